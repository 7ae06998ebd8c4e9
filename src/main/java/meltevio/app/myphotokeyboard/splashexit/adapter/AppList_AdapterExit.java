/*
 * Supplies rows for a list-style widget from a list of AppList entries. Each row shows the entry's
 * name, a Glide-loaded image and a blinking install label. getView reuses a recycled row when one
 * is passed in and reads its child views from the ViewHolder kept in the row's tag. It inflates
 * list_appstore_exit only when no row is given. The constructor keeps the caller's list reference,
 * so getCount follows whatever that list holds.
 */
package meltevio.app.myphotokeyboard.splashexit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;

public class AppList_AdapterExit extends BaseAdapter {
    int screenWidth;
    ArrayList<AppList> appList = new ArrayList<AppList>();
    private Activity activity;
    private LayoutInflater inflater = null;


    public AppList_AdapterExit(Activity activity, ArrayList<AppList> appLists) {
        this.activity = activity;
        this.appList = appLists;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself rather than the AppList at it, so
        // callers wanting the entry must index their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;

        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;


        // A null row means there is nothing to recycle. The row is inflated, its three child views
        // are looked up once, the blink animation is attached to the install label, and the holder
        // is stored as the tag so later reuse skips the lookups.
        if (v == null) {
            LayoutInflater obj = LayoutInflater.from(activity);
            v = obj.inflate(R.layout.list_appstore_exit, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.logoImage = (ImageView) v.findViewById(R.id.imglogo);
            viewHolder.nameText = (TextView) v.findViewById(R.id.txtname);
            viewHolder.installText = (TextView) v.findViewById(R.id.txtInstall);
            Animation anim = AnimationUtils.loadAnimation(activity,
                    R.anim.blink);
            viewHolder.installText.setAnimation(anim);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // The name is set on every call, recycled rows included, so a reused row never keeps the
        // previous entry's name. A position outside the list makes ArrayList.get throw.
        viewHolder.nameText.setText(appList.get(position).getAppName());


        // The launcher icon shows until the image arrives, then the image cross-fades in,
        // center-cropped. Loading into the recycled ImageView lets Glide replace a request still
        // pending for the row's previous entry.
        Glide.with(activity).load(appList.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(viewHolder.logoImage);
        System.gc();


        return v;
    }

    /**
     * Holds one row's child views so a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        ImageView logoImage;
        TextView nameText;
        TextView installText;
    }


}
