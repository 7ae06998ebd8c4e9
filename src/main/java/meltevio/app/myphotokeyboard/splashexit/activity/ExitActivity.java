/*
 * Shows the exit list of apps in a grid and offers three ways out: leave the whole app, go back,
 * or open TabActivity for more apps. A NetworkChangeReceiver built with this activity is
 * registered for connectivity changes on each resume and removed on each pause. setNetworkdetail
 * fills the grid from the live list when online or from the cached one when offline, using the
 * helpers it shares with SplashActivity.
 */
package meltevio.app.myphotokeyboard.splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.adapter.AppList_AdapterExit2;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;
import meltevio.app.myphotokeyboard.splashexit.receiver.NetworkChangeReceiver;

/**
 * The exit screen: the exit apps in a grid, a control that opens the tabs of more apps, and the
 * choice to leave the app or stay.
 */
public class ExitActivity extends AppCompatActivity {
    private GridView rvApplist;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        rvApplist = (GridView) findViewById(R.id.rvApplist);
        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this screen and the activities beneath it in the task that
                // share its affinity, such as SplashActivity, so the app is left at once.
                finishAffinity();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this screen closes, which uncovers the screen that opened it.
                finish();
            }
        });
        findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExitActivity.this, TabActivity.class));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always runs before onPause, so the receiver registered there exists here, and
        // each registration is matched by one removal.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        // A new receiver is made on each resume, because the previous one was unregistered in
        // onPause.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online, the exit list SkipActivity fetched; offline, the one cached in preferences.
     */
    public void setNetworkdetail() {
        ArrayList<AppList> appList = Utils.CheckNet(this) ? Utils.exitAppLists : SplashActivity.cachedAppList(this, "exit_json");
        SplashActivity.showApps(this, rvApplist, appList, new AppList_AdapterExit2(this, appList));
    }
}
