/*
 * Shows a full-screen screen with two spinning images, a grid of promoted apps and a skip button.
 * The skip button opens SplashActivity and then shows an AdMob interstitial if one has finished
 * loading. The interstitial is created and loaded in onCreate, and it is loaded again each time it
 * closes. App lists and tab lists arrive through the parser listener callbacks and are stored in
 * static fields of Utils, where other screens can read them; when offline, the grid is filled from
 * JSON cached in preferences. The network receiver is registered in onResume and unregistered in
 * onPause, so those two calls must stay paired.
 */
package meltevio.app.myphotokeyboard.splashexit.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.adapter.AppList_AdapterExit;
import meltevio.app.myphotokeyboard.splashexit.gcm.RegistrationIntentService;
import meltevio.app.myphotokeyboard.splashexit.global.PreferencesUtils;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;
import meltevio.app.myphotokeyboard.splashexit.modal.TabList;
import meltevio.app.myphotokeyboard.splashexit.parser.AppListJSONParser;
import meltevio.app.myphotokeyboard.splashexit.parser.TabAppListJSONParser;
import meltevio.app.myphotokeyboard.splashexit.receiver.NetworkChangeReceiver;

public class SkipActivity extends AppCompatActivity implements AppListJSONParser.AppListListener,
        TabAppListJSONParser.TabListListener {
    /**
     * Component of the vendor's auto-start settings screen. onCreate sets it just before calling
     * ShowDialog, and it is read only when the dialog's OK button is tapped.
     */
    String autoStartPackage, autoStartActivity;

    private InterstitialAd mInterstitialAd;
    private ImageView btn_skip;
    private GridView rvApplist;
    private PreferencesUtils pref;
    private AppListJSONParser objAppListJSONParser;
    private TabAppListJSONParser objTabAppListJSONParser;
    /**
     * Chained in ShowDialog: the end of zoomin starts zoomout, and zoomout's end does nothing, so
     * the text zooms in and out once.
     */
    private Animation zoomin, zoomout;
    /**
     * Both repeat without end, so onDestroy must cancel them.
     */
    private ObjectAnimator firstImageAnimator, secondImageAnimator;

    /**
     * A new instance is created on each onResume and unregistered in onPause, so onPause relies on
     * onResume having run first.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    private AppList_AdapterExit objAppListAdapter;
    ImageView firstImage, secondImage;
    private TextView textView;

    /**
     * Builds a translucent dialog that cannot be cancelled, so back presses and outside taps
     * cannot close it and the OK button is the only way out.
     */
    private void ShowDialog(SkipActivity skipActivity) {
        final Dialog dialog = new Dialog(skipActivity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_permission);
        dialog.setCancelable(false);

        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        textView = (TextView) dialog.findViewById(R.id.textView);
        textView.startAnimation(zoomin);
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                textView.startAnimation(zoomout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        TextView text = (TextView) dialog.findViewById(R.id.txtDescription2);
        // The description2 string is a format pattern, and the app name fills its placeholder.
        String description2 = String.format(getString(R.string.description2), getString(R.string.app_name));
        text.setText(description2);

        dialog.findViewById(R.id.txtOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever happens during the launch, the finally block dismisses the dialog and
                // stores isPermission as true. onCreate therefore never shows the dialog again,
                // even if the settings screen could not be opened.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(autoStartPackage, autoStartActivity));
                    intent.putExtra("extra_pkgname", getPackageName());
                    // Starts the screen only when the package manager resolves at least one
                    // activity for this explicit component, so on a device without it nothing
                    // opens.
                    if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } finally {
                    dialog.dismiss();
                    Utils.setPrefBoolean(SkipActivity.this,"isPermission",true);
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }


    /**
     * Keeps the previous Utils.exitAppLists when the result is null or empty, unlike
     * OnAppListReceived, which replaces its list with an empty one.
     */
    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> exitAppLists) {
        if (exitAppLists != null && exitAppLists.size() > 0) {
            Utils.exitAppLists = exitAppLists;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one afterwards
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_skip);
        // Loading starts here so that an ad may be ready by the time skip is tapped. If none is
        // loaded by then, showAdmobIntrestitial does nothing.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
        objTabAppListJSONParser = new TabAppListJSONParser();
        objAppListJSONParser = new AppListJSONParser();

        pref = PreferencesUtils.getInstance(SkipActivity.this);

        bindView();

        btn_skip = (ImageView) findViewById(R.id.btn_skip);

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // SplashActivity is started first, and the ad is shown only if it has finished
                // loading, so a tap with no ad ready just moves on. This activity is not finished
                // here.
                Intent intent = new Intent(SkipActivity.this, SplashActivity.class);

                startActivity(intent);
                showAdmobIntrestitial();
            }
        });

        // Stored in a static field so that any code reading Utils.APP_NAME gets this app's name.
        Utils.APP_NAME = this.getResources().getString(R.string.app_name);

        // On these vendors, ask the user once to allow auto start for the app
        if (!Utils.getPrefBoolean(SkipActivity.this, "isPermission") ) {

            // Manufacturers are matched case-insensitively against four vendors. Any other vendor
            // gets no dialog, and isPermission stays unset.
            if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
            {
                autoStartPackage = "com.miui.securitycenter";
                autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                ShowDialog(SkipActivity.this);
            }
            else if("oppo".equalsIgnoreCase(Build.MANUFACTURER))
            {
                autoStartPackage = "com.coloros.safecenter";
                autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                ShowDialog(SkipActivity.this);
            }
            else if("vivo".equalsIgnoreCase(Build.MANUFACTURER))
            {
                autoStartPackage = "com.vivo.permissionmanager";
                autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                ShowDialog(SkipActivity.this);
            }
            else if("huawei".equalsIgnoreCase(Build.MANUFACTURER))
            {
                autoStartPackage = "com.huawei.systemmanager";
                autoStartActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                ShowDialog(SkipActivity.this);
            }
        }

    }

    /**
     * Also looks up the grid view, which setRecyclerView fills once app data is available.
     */
    private void bindView() {

        firstImage = (ImageView) findViewById(R.id.img1);
        secondImage = (ImageView) findViewById(R.id.img2);
        rvApplist = (GridView) findViewById(R.id.rvApplist);

        // Each image turns once about its vertical axis every 2000 ms, easing in and out, and
        // repeats until onDestroy. Both start together and stay in step.
        firstImageAnimator = ObjectAnimator.ofFloat(firstImage, "rotationY", 0, 360f);
        firstImageAnimator.setDuration(2000);
        firstImageAnimator.setRepeatCount(ValueAnimator.INFINITE);
        firstImageAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        firstImageAnimator.start();

        secondImageAnimator = ObjectAnimator.ofFloat(secondImage, "rotationY", 0, 360f);
        secondImageAnimator.setDuration(2000);
        secondImageAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondImageAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        secondImageAnimator.start();
    }

    /**
     * Cancels the endless rotations so that they do not keep running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstImageAnimator.cancel();
        secondImageAnimator.cancel();
    }

    /**
     * A null or empty result replaces the shared list with an empty one and still rebuilds the
     * grid, which then shows but is empty.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> splashAppLists) {
        if (splashAppLists != null && splashAppLists.size() > 0) {
            Utils.splashAppLists = splashAppLists;
        } else {
            Utils.splashAppLists = new ArrayList<>();
        }
        setRecyclerView(Utils.splashAppLists);

    }

    public void privacypolicy(View view) {

        // WebActivity opens only when the network check passes and a privacy link is set, for
        // example by showMoreApps from cached JSON. Otherwise the same no-connection toast
        // appears, even when only the link is missing.
        if (Utils.CheckNet(SkipActivity.this) && !TextUtils.isEmpty(Utils.privacyPolicy)) {
            Intent intent = new Intent(SkipActivity.this, WebActivity.class);
            startActivity(intent);
        } else
            Toast.makeText(SkipActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * When online, it sends a push token if one has not been sent yet and shows any app list
     * already held in Utils at once. It then always requests a fresh splash list, whose arrival
     * through OnAppListReceived redraws the grid. Exit and tab lists are requested only while
     * their shared lists are empty. When offline, it falls back to cached JSON. It is not called
     * from within this class.
     */
    public void setNetworkdetail() {
        if (Utils.CheckNet(this)) {
            requestToken();
            if (Utils.splashAppLists.size() > 0) {
                setRecyclerView(Utils.splashAppLists);
            }
            requestAppList();
            if (Utils.exitAppLists.size() > 0) {
            } else {
                requestAppListExit();
            }

            if (Utils.tabAppList.size() > 0) {
            } else {
                requestTabList();
            }
        } else {
            showMoreApps();
        }

    }

    private void requestAppListExit() {
        objAppListJSONParser.SelectAllAppsExit(this, Utils.strURLExitHalf);
    }

    private void requestTabList() {
        objTabAppListJSONParser.SelectAllTabApps(this);
    }

    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(this, Utils.strURLSplashHalf);
    }

    private void requestToken() {
        // The registration service is started on each call until the sentTokenToServer preference
        // becomes true.
        if (!Utils.getPrefBoolean(SkipActivity.this, "sentTokenToServer")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Fills a GridView despite the name. Each call replaces both the adapter and the click
     * listener. The listener captures appList, so a clicked position indexes the list passed in
     * this call.
     */
    private void setRecyclerView(final ArrayList<AppList> appList) {
rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppList_AdapterExit(this, appList);
        rvApplist.setAdapter(objAppListAdapter);


        rvApplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Connectivity is checked at click time because the grid may have been built from
                // cached data while offline.
                if (isOnline()) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse(appList.get(position).getAppUrl()));

                    try {
                        // If no installed app can handle the VIEW intent for the app URL, the
                        // exception is caught and a toast is shown instead.
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SkipActivity.this,
                                "You don't have Google Play installed", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(SkipActivity.this, "No internet connection",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only when the active network is connected or connecting and either the Wi-Fi or
     * the mobile network also reports connected or connecting. For example, an active link that is
     * neither Wi-Fi nor mobile gives false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Offline fallback: shows the app list cached in preferences
    private void showMoreApps() {
        // An empty value means nothing is cached, and the grid is left as it is.
        String app_json = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(app_json)) {
            try {
                JSONObject object = new JSONObject(app_json);
                // optString returns an empty string for a missing key, so each link is overwritten
                // only when the cache has a non-empty value.
                if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                    Utils.accountLink = object.optString("ac_link");
                }
                if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                    Utils. privacyPolicy = object.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing. The exception is caught below, which
                // leaves the grid unchanged while the links read above stay updated.
                JSONArray jArray = object.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> itemAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(itemAppList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Only onAdClosed adds behaviour: it loads a new ad so that a later skip tap can show one. The
     * other overrides just call through.
     */
    private void initAdmobInterstitial(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }


    private void loadAdmobInterstitial() {
        // Does nothing until initAdmobInterstitial has created the ad.
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Stores the tab list in Utils.tabAppList, which TabActivity reads; this screen shows no tabs.
     * An empty result becomes an empty list, so setNetworkdetail requests the list again on its
     * next call.
     */
    @Override
    public void OnTabListReceived(ArrayList<TabList> tabAppList) {
        if (tabAppList != null && tabAppList.size() > 0) {
            Utils.tabAppList = tabAppList;
        } else {
            Utils.tabAppList = new ArrayList<>();
        }
    }
}
