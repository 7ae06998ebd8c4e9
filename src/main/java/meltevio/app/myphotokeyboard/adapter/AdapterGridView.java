/*
 * Binds a list of ItemTheme entries to grid cells. Each cell's swatch is painted with the color
 * resource its item supplies, the item's name is shown, and one cell is marked with a check icon.
 * The marked index starts from the "COLOR" preference read through Utils. After that it changes
 * only through setPositionSelected, which redraws the grid.
 */
package meltevio.app.myphotokeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.item.ItemTheme;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;

public class AdapterGridView extends ArrayAdapter<ItemTheme> {
    private Context context;
    private ArrayList<ItemTheme> arrChooseTheme;
    private int mPosition;
    private String code;
    private int selectedPosition;

    public AdapterGridView(Context context, int resource,
                           ArrayList<ItemTheme> arrList, String code) {
        super(context, resource, arrList);
        this.arrChooseTheme = arrList;
        this.context = context;
        this.code = code;
        // getView compares selectedPosition with adapter positions, so the stored value acts as an
        // index into arrList. A value outside the list marks no cell.
        selectedPosition = Utils.getPref(context, "COLOR");
    }

    class ViewHolder {
        ImageView chooseIcon;
        TextView themeColor;
        TextView themeName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are recycled. A new cell is inflated and its child views are looked up once, then
        // cached in a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_theme, parent, false);
            viewHolder.themeColor = (TextView) convertView.findViewById(R.id.imTheme);
            viewHolder.chooseIcon = (ImageView) convertView.findViewById(R.id.imChoose);
            viewHolder.themeName = (TextView) convertView.findViewById(R.id.tvThemes);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getIdTheme is treated as a color resource id and resolved to a color through the context
        // resources. The swatch is a TextView with that background.
        viewHolder.themeColor.setBackgroundColor(context.getResources().getColor(arrChooseTheme.get(position).getIdTheme()));
        viewHolder.themeName.setText(arrChooseTheme.get(position).getName());
        // Both branches are needed because a recycled view may still show the icon from its
        // previous position. For example, with selectedPosition 2, cell 2 shows the icon and a
        // view reused for cell 5 hides it.
        if (selectedPosition == position) {
            viewHolder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chooseIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only the in-memory marker changes here. The "COLOR" preference is not written, so storing
     * the choice is up to the caller.
     */
    public void setPositionSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
