/*
 * Feeds a RecyclerView with AppList entries in one of two layouts chosen by the orientation
 * string. "1" uses list_appstore2 with a random star rating; any other value uses list_appstore1
 * without one. onCreateViewHolder, the ViewHolder constructor and onBindViewHolder all repeat the
 * same orientation check, so they agree on which views exist. A tap on a row's card opens that
 * entry's URL, and resetAppList swaps the contents in place and redraws.
 */
package meltevio.app.myphotokeyboard.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;

public class TabListAdapter extends RecyclerView.Adapter<TabListAdapter.ViewHolder> {

	ArrayList<AppList> appList = new ArrayList<>();
	Context context;

	LayoutInflater inflater;
	View itemLayout;
	/**
	 * Must not be null, because every layout decision calls equals on it. Only the exact string
	 * "1" selects the rated layout.
	 */
	private String orientation = "1";

	public TabListAdapter(Context context, ArrayList<AppList> lstAppLists, String orient) {
		this.context = context;
		this.appList = lstAppLists;
		this.orientation = orient;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getItemCount() {
		return appList.size();
	}


	@Override
	public void onBindViewHolder(ViewHolder viewHolderObj, final int position) {
		viewHolderObj.nameText.setText(appList.get(position).getAppName());

		Glide.with(context).load(appList.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(viewHolderObj.logoImage);

		// ivStar and txtRating are looked up only for the rated layout and stay null otherwise, so
		// this branch must keep the same guard.
		if (orientation.equals("1")) {
			// Generate a random between 4.3 and 4.8, the ratings that have a star image.
			double randomValue = 4.3 + (4.8 - 4.3) * new Random().nextDouble();

			// This will have 1 decimal place, e.g. 4.8
			String value = String.format(Locale.US, "%.1f", randomValue);


			// Locale.US keeps the decimal point a dot so the formatted string can match these
			// cases. The value is drawn again on every bind, so a row's rating changes when it is
			// rebound.
			switch (value) {
				// For example, a nextDouble of 0.4 gives 4.3 + 0.5 × 0.4 = 4.5, formatted as
				// "4.5", and lands in that case. The range [4.3, 4.8) rounds to 4.3 through 4.8,
				// so one of these six cases always matches.
				case "4.3":
					viewHolderObj.ratingText.setText("4.3");
					viewHolderObj.starImage.setImageResource(R.drawable.fstar4_3);
					break;

				case "4.4":
					viewHolderObj.ratingText.setText("4.4");
					viewHolderObj.starImage.setImageResource(R.drawable.fstar4_4);
					break;

				case "4.5":
					viewHolderObj.ratingText.setText("4.5");
					viewHolderObj.starImage.setImageResource(R.drawable.fstar4_5);
					break;

				case "4.6":
					viewHolderObj.ratingText.setText("4.6");
					viewHolderObj.starImage.setImageResource(R.drawable.fstar4_6);
					break;
				case "4.7":
					viewHolderObj.ratingText.setText("4.7");
					viewHolderObj.starImage.setImageResource(R.drawable.fstar4_7);
					break;
				case "4.8":
					viewHolderObj.ratingText.setText("4.8");
					viewHolderObj.starImage.setImageResource(R.drawable.fstar4_8);
					break;
			}


		}


	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		// The chosen layout must contain card_view, because the holder constructor sets a click
		// listener on it straight away.
		if (orientation.equals("1"))
			itemLayout = inflater.inflate(R.layout.list_appstore2, parent, false);
		else
			itemLayout = inflater.inflate(R.layout.list_appstore1, parent, false);


		return new ViewHolder(itemLayout);
	}

	/**
	 * Clears and refills the list the adapter already holds, which is the constructor's list, so
	 * the caller's list changes too. Passing that same list in would clear it before the copy and
	 * leave it empty.
	 */
	public void resetAppList(ArrayList<AppList> lstAppLists) {
		appList.clear();
		appList.addAll(lstAppLists);

		notifyDataSetChanged();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView logoImage, starImage;
		TextView nameText;
		TextView ratingText, installText;
		LinearLayout cardView;

		public ViewHolder(View itemView) {
			super(itemView);
			logoImage = (ImageView) itemView.findViewById(R.id.imglogo);
			nameText = (TextView) itemView.findViewById(R.id.txtname);
			// In the unrated layout these two fields stay null.
			if (orientation.equals("1")) {
				starImage = (ImageView) itemView.findViewById(R.id.ivStar);
				ratingText = (TextView) itemView.findViewById(R.id.txtRating);
			}
			installText = (TextView) itemView.findViewById(R.id.txtInstall);

			cardView = (LinearLayout) itemView.findViewById(R.id.card_view);

			// getAdapterPosition is read when the click happens, not at bind time, so the click
			// follows the row's current place in the list.
			cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// ACTION_VIEW is sent to whatever app handles the URL. If none does,
						// startActivity throws ActivityNotFoundException and a toast is shown
						// instead.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
