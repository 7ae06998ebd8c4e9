package meltevio.app.myphotokeyboard.item;

/**
 * The keyboard's background: a cropped photo file (background), an image under assets (isAssets),
 * a style drawable "theme_1" to "theme_7" (isDrawable), or else a colour text such as "#ffff0000".
 * mPath_bg holds the file path or the asset path.
 */
public class BackgroundKeyboard {
    private boolean background;
    private boolean isAssets;
    private boolean isDrawable;
    private String mPath_bg;
    private String mColor_bg;
    private String mStyleKeyboard;

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isAssets() {
        return isAssets;
    }

    public void setIsAssets(boolean isAssets) {
        this.isAssets = isAssets;
    }

    public boolean isDrawable() {
        return isDrawable;
    }

    public void setIsDrawable(boolean isDrawable) {
        this.isDrawable = isDrawable;
    }

    public String getmPath_bg() {
        return mPath_bg;
    }

    public void setmPath_bg(String mPath_bg) {
        this.mPath_bg = mPath_bg;
    }

    public String getmColor_bg() {
        return mColor_bg;
    }

    public void setmColor_bg(String mColor_bg) {
        this.mColor_bg = mColor_bg;
    }

    public String getmStyleKeyboard() {
        return mStyleKeyboard;
    }

    public void setmStyleKeyboard(String mStyleKeyboard) {
        this.mStyleKeyboard = mStyleKeyboard;
    }
}
