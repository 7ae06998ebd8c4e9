/*
 * Lists language names as plain text beside radio buttons, reusing the font row layout. The
 * checked row is the index stored under "lpos", which is read again on every bind. A tap on a
 * radio button saves the language name under "selectedLang" and its index under "lpos", then
 * refreshes the list so the old check clears.
 */
package meltevio.app.myphotokeyboard.adapter;

import android.app.Activity;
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

public class ListLangAdapters extends BaseAdapter {

    private List<String> listLang;
    private LayoutInflater layoutInflater;
    private Activity mContext;
    /**
     * This field is package-private and holds the last "lpos" value read or written. getView
     * overwrites it each time.
     */
    int selectedPosition;

    public ListLangAdapters(Activity context, List<String> listLang) {
        this.mContext = context;
        this.listLang = listLang;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listLang.size();
    }

    @Override
    public Object getItem(int i) {
        return listLang.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // The layout and ids are the font list's. Only the text handling differs, with no
            // custom typeface here.
            view = layoutInflater.inflate(R.layout.item_list_font, viewGroup, false);
            holder = new ViewHolder();
            holder.langName = (TextView) view.findViewById(R.id.tv_font);
            holder.mainLayout = (LinearLayout) view.findViewById(R.id.loutMain);
            holder.radioButton = (RadioButton) view.findViewById(R.id.radio_font);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Fetching "lpos" per row means a choice saved in one row's click is seen by every row on
        // the next redraw.
        selectedPosition = Prefrences.getPref(mContext, "lpos");

        holder.langName.setText(listLang.get(position));

        // Each branch sets the check explicitly, because a recycled row may still hold the check
        // of another position.
        if (position== selectedPosition) {
            holder.radioButton.setChecked(true);
        }else{
            holder.radioButton.setChecked(false);
        }


        // The tag carries the row index into the click handler. For example, a tap on row 0 stores
        // the first list entry and sets "lpos" to 0.
        holder.radioButton.setTag(position);
        // The listener is replaced on each bind, so a reused button always reports its current
        // row.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sClickedItem = listLang.get(position);
                Prefrences.setStringPref(mContext, "selectedLang", sClickedItem);
                selectedPosition = (Integer) view.getTag();
                Prefrences.setPref(mContext, "lpos", selectedPosition);
                // notifyDataSetChanged rebinds the visible rows, and each one re-reads "lpos" to
                // show the single new choice.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        TextView langName;
        LinearLayout mainLayout;
        RadioButton radioButton;
    }
}
