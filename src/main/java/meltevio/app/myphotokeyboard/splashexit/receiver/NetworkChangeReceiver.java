/*
 * Forwards each received broadcast to the screen the receiver was built with. onReceive checks the
 * stored Context against four activity types and calls that activity's setNetworkdetail method.
 */
package meltevio.app.myphotokeyboard.splashexit.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import meltevio.app.myphotokeyboard.splashexit.activity.ExitActivity;
import meltevio.app.myphotokeyboard.splashexit.activity.SkipActivity;
import meltevio.app.myphotokeyboard.splashexit.activity.SplashActivity;
import meltevio.app.myphotokeyboard.splashexit.activity.TabActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    /**
     * Set only by the one-argument constructor; otherwise it stays null.
     */
    Context activity;

    /**
     * With this constructor activity is null, so every instanceof test in onReceive fails and a
     * broadcast does nothing.
     */
    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming context and intent are never read; only the stored activity picks which
        // setNetworkdetail runs, and any other Context type is ignored.
        if (activity instanceof SkipActivity) {
            ((SkipActivity) activity).setNetworkdetail();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).setNetworkdetail();
        } else if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).setNetworkdetail();
        } else if (activity instanceof TabActivity) {
            ((TabActivity) activity).setNetworkdetail();
        }

    }
}
