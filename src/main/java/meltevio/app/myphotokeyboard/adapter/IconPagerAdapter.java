/*
 * Lets a pager ask for an icon per index and a page count.
 */
package meltevio.app.myphotokeyboard.adapter;

/**
 * Icon pager adapter
 */
public interface IconPagerAdapter {
    Object getIconResId(int index);
    int getCount();
}
