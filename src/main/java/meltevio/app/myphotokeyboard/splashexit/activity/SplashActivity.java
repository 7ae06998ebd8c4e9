/*
 * Shows the splash list of apps in a grid, starts HomeActivity from its start control and turns
 * back into a trip to ExitActivity. cachedAppList and showApps are package-level helpers that
 * ExitActivity reuses. The first rebuilds a list from the JSON kept in preferences. The second
 * binds a list and its adapter to a grid and makes a tap open the tapped app's link. The network
 * receiver is registered on resume and removed on pause, and setNetworkdetail picks the live or
 * the cached list.
 */
package meltevio.app.myphotokeyboard.splashexit.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import meltevio.app.myphotokeyboard.HomeActivity;
import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.adapter.AppList_AdapterExit1;
import meltevio.app.myphotokeyboard.splashexit.global.PreferencesUtils;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;
import meltevio.app.myphotokeyboard.splashexit.parser.AppListJSONParser;
import meltevio.app.myphotokeyboard.splashexit.receiver.NetworkChangeReceiver;

/**
 * The screen after skip: the splash apps in a grid, a start control that opens the keyboard's
 * home screen, and back that opens the exit screen.
 */
public class SplashActivity extends AppCompatActivity {
    private GridView rvApplist;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    /**
     * The app list cached under key ("splash1_json" or "exit_json"); empty when nothing readable is
     * cached.
     */
    static ArrayList<AppList> cachedAppList(Context context, String key) {
        try {
            // A key that was never stored reads as "", which new JSONObject rejects with a
            // JSONException, so a first run with no cache ends in the empty list below; a stored
            // answer without a "data" array ends the same way.
            JSONObject object = new JSONObject(PreferencesUtils.getInstance(context).getPrefString(key));
            ArrayList<AppList> appList = new AppListJSONParser().SetAppListPropertiesFromJSONArray(object.getJSONArray("data"));
            if (appList != null) {
                return appList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh empty list rather than null, so callers can hand it straight to an adapter and
        // get an empty grid.
        return new ArrayList<>();
    }

    /**
     * Fills the grid; a tap opens the app's link, or tells that there is no network.
     */
    static void showApps(final Activity activity, GridView grid, final ArrayList<AppList> appList, BaseAdapter adapter) {
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The network is checked when a row is tapped, not when the list is shown: a
                // cached list can still appear offline, but its links open only once there is a
                // connection.
                if (!Utils.CheckNet(activity)) {
                    Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // position indexes the list captured here, which matches the rows only because
                    // both setNetworkdetail methods build the adapter from that same list.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rvApplist = (GridView) findViewById(R.id.rvApplist);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen by itself; the way out goes
        // through ExitActivity.
        startActivity(new Intent(this, ExitActivity.class));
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
     * Online, the splash list SkipActivity fetched; offline, the one cached in preferences.
     */
    public void setNetworkdetail() {
        ArrayList<AppList> appList = Utils.CheckNet(this) ? Utils.splashAppLists : cachedAppList(this, "splash1_json");
        showApps(this, rvApplist, appList, new AppList_AdapterExit1(this, appList));
    }
}
