/*
 * Fills list rows from AppList entries, showing the name, a Glide-loaded image and a blinking
 * install label in the list_appstore_exit2 layout. Recycled rows carry their ViewHolder as a tag,
 * so only new rows are inflated. The adapter keeps the list given to its constructor and sizes
 * itself from it on each getCount call.
 */
package meltevio.app.myphotokeyboard.splashexit.adapter;

import android.app.Activity;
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

public class AppList_AdapterExit2 extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private ArrayList<AppList> appLists = new ArrayList<>();
	private Activity activity;

	public AppList_AdapterExit2(Activity activity, ArrayList<AppList> lstAppLists) {
		this.activity = activity;
		this.appLists = lstAppLists;
	}

	@Override
	public int getCount() {
		return appLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Both this and getItemId return the position, not the AppList stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;

		// Views are looked up and the blink animation attached only for a fresh row. A recycled
		// row reuses the holder saved in its tag.
		if (view == null) {
			LayoutInflater obj = LayoutInflater.from(activity);
			view = obj.inflate(R.layout.list_appstore_exit2, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.logoImage = (ImageView) view.findViewById(R.id.imglogo);
			viewHolder.nameText = (TextView) view.findViewById(R.id.txtname);
			viewHolder.installText = (TextView) view.findViewById(R.id.txtInstall);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.blink);
			viewHolder.installText.setAnimation(anim);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Set on every bind so recycled rows show the current entry.
		viewHolder.nameText.setText(appLists.get(position).getAppName());

		// The launcher icon is a placeholder until the image loads and cross-fades in.
		Glide.with(activity).load(appLists.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(viewHolder.logoImage);
		System.gc();

		return view;
	}

	static class ViewHolder {
		ImageView logoImage;
		TextView nameText;
		TextView installText;
	}


}
