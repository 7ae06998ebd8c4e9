/*
 * Feeds a grid of background thumbnails whose list entries are paths relative to the app's assets
 * folder, loaded with Glide. A check icon marks the index taken from the "BG" preference. Callers
 * swap the list with updateDataChanges and move the marker with setPositionSelected, and both
 * calls trigger a redraw.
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

public class BackgroundFromAssetsAdapter extends BaseAdapter {

    private List<String> listBackground;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private int selectedPosition;
    private int mPosition;

    public BackgroundFromAssetsAdapter(List<String> listBackground, Context context, int position) {
        this.listBackground = listBackground;
        this.mContext = context;
        this.mPosition = position;
        layoutInflater = LayoutInflater.from(mContext);
        // The initial selection is read once here. Later changes come only from
        // setPositionSelected, not from the preference.
        selectedPosition = Utils.getPref(mContext, "BG");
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
        // Ids are simply positions, so the same id can name a different entry after
        // updateDataChanges.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // New cells get their image and icon views cached in a tagged ViewHolder, and recycled
        // cells reuse that tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_gridview_background_fromassets, viewGroup, false);
            holder.backgroundImage = (ImageView) view.findViewById(R.id.imgGvBackgroundFromAssets);
            holder.chooseIcon = (ImageView) view.findViewById(R.id.imChoose);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load("file:///android_asset/" + listBackground.get(i)).into(holder.backgroundImage);
        // Both visibility branches are set because a recycled view keeps the icon state of the
        // position it showed before.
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
     * Only the list reference is replaced and selectedPosition is kept. After the swap, the marker
     * points at the same index in the new list.
     */
    public void updateDataChanges(List<String> listBackground) {
        this.listBackground = listBackground;
        notifyDataSetChanged();
    }
}
