/*
 * Shows a grid of asset images through Glide, with one index marked by a check icon. The marked
 * index is first read from the "STYLE" preference and afterwards moved by setPositionSelected.
 * updateDataChanges swaps in a new list of asset-relative paths, and both methods ask the grid to
 * redraw.
 */
package meltevio.app.myphotokeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;

public class BackgroundFromAssetsAdapter1 extends BaseAdapter {

    private List<String> listBackground;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private int selectedPosition;
    private int mPosition;

    public BackgroundFromAssetsAdapter1(List<String> listBackground, Context context, int position) {
        this.listBackground = listBackground;
        this.mContext = context;
        this.mPosition = position;
        layoutInflater = LayoutInflater.from(mContext);
        // The "STYLE" value is read only once, at construction. Later preference writes do not
        // reach this adapter unless setPositionSelected is called.
        selectedPosition = Utils.getPref(mContext, "STYLE");
    }

    @Override
    public int getCount() {
        return listBackground.size();
    }

    @Override
    public Object getItem(int i) {
        return listBackground.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The returned id is the position itself, so it is tied to list order, not to the entry.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // A fresh cell caches its two image views in a ViewHolder set as the tag. A recycled cell
        // takes them back from that tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_gridview_background_fromassets, viewGroup, false);
            holder.backgroundImage = (ImageView) view.findViewById(R.id.imgGvBackgroundFromAssets);
            holder.chooseIcon = (ImageView) view.findViewById(R.id.imChoose);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load("file:///android_asset/" + listBackground.get(i)).into(holder.backgroundImage);
        // Both branches must run so that a reused view drops or gains the icon for its new
        // position.
        if (selectedPosition == i) {
            holder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIcon.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        ImageView backgroundImage;
        ImageView chooseIcon;
    }

    public void setPositionSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The selected index survives the list swap and then marks whatever entry sits at that index.
     */
    public void updateDataChanges(List<String> listBackground) {
        this.listBackground = listBackground;
        notifyDataSetChanged();
    }
}
