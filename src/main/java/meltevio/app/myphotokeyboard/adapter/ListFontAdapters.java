/*
 * Lists font file names from the assets fonts folder, drawing each name in its own typeface next
 * to a radio button. The checked row comes from the "fpos" int preference, which is read again on
 * every getView call. Tapping a radio button saves the font name under "selectedFont" and its
 * index under "fpos", then redraws so only that row stays checked. The preference is therefore the
 * state that all rows share.
 */
package meltevio.app.myphotokeyboard.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.utilities.Prefrences;

public class ListFontAdapters extends BaseAdapter {

    private List<String> listFont;
    private LayoutInflater layoutInflater;
    private Activity mContext;
    /**
     * This field is package-private and mirrors the stored "fpos" index. It is overwritten on each
     * bind.
     */
    int selectedPosition;

    public ListFontAdapters(Activity context, List<String> listFont) {
        this.mContext = context;
        this.listFont = listFont;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listFont.size();
    }

    @Override
    public Object getItem(int i) {
        return listFont.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_list_font, viewGroup, false);
            holder = new ViewHolder();
            holder.fontName = (TextView) view.findViewById(R.id.tv_font);
            holder.mainLayout = (LinearLayout) view.findViewById(R.id.loutMain);
            holder.radioButton = (RadioButton) view.findViewById(R.id.radio_font);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reading the preference on every bind keeps each row in line with the last saved choice,
        // even one made by a click in another row.
        selectedPosition = Prefrences.getPref(mContext, "fpos");
        // Each bind builds a Typeface from assets/fonts/ plus the entry. List entries must
        // therefore be file names inside that folder.
        holder.fontName.setTypeface(
                Typeface.createFromAsset(mContext.getAssets(),
                        "fonts/" + listFont.get(position)));

        // Both checked states are set because a recycled row keeps the check of its earlier
        // position.
        if (position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        // The position is stored in the button's tag so the click handler can read it back. For
        // example, tapping row 3 saves the name at index 3 and sets "fpos" to 3.
        holder.radioButton.setTag(position);
        // A new listener replaces the old one on each bind, so a recycled button acts for its
        // current position.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sClickedItem = listFont.get(position);
                Prefrences.setStringPref(mContext, "selectedFont", sClickedItem);
                selectedPosition = (Integer) view.getTag();
                Prefrences.setPref(mContext, "fpos", selectedPosition);
                // The redraw runs getView again for the visible rows. They re-read "fpos", which
                // unchecks the previously checked row.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        TextView fontName;
        LinearLayout mainLayout;
        RadioButton radioButton;
    }
}
