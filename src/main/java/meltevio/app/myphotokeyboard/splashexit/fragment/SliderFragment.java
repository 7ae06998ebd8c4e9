/*
 * Builds a pager page that shows one banner image, loaded with Glide, and opens the banner app's
 * store page when tapped. createInstance puts the image address and the package name in the
 * fragment's arguments. onCreateView reads them back from there to load the picture and to build
 * the link.
 */
package meltevio.app.myphotokeyboard.splashexit.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;

/**
 * A tab's banner in TabActivity's banner pager; a tap opens the banner app's store page.
 */
public class SliderFragment extends Fragment {
    private static final String BANNER_IMAGE = "BannerImage";
    private static final String BANNER_PACKAGE = "BannerPackage";

    public static SliderFragment createInstance(String bannerImage, String bannerPackage) {
        // The values go through setArguments rather than fields, because the system recreates
        // fragments with the empty constructor and restores only their arguments.
        SliderFragment fragment = new SliderFragment();
        Bundle args = new Bundle();
        args.putString(BANNER_IMAGE, bannerImage);
        args.putString(BANNER_PACKAGE, bannerPackage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        ImageView banner = new ImageView(getActivity());
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The launcher icon shows until the banner image has loaded.
        Glide.with(this).load(args.getString(BANNER_IMAGE)).placeholder(R.mipmap.ic_launcher).into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The link is Utils.appLink followed by the package name; if no installed app
                    // can open it, the toast below shows instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.appLink + args.getString(BANNER_PACKAGE))));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        return banner;
    }
}
