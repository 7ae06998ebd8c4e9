/*
 * Whenever this receiver gets a broadcast, it starts NotificationService with "isSend" set to
 * true, which makes that service show the first item of the saved notification queue.
 */
package meltevio.app.myphotokeyboard.splashexit.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    Context context;

    public MyBroadcastReceiver() {
    }

    public MyBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context.getApplicationContext(), NotificationService.class);
        i.putExtra("isSend", true);
        context.startService(i);

    }
}
