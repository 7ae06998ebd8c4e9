package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Google's push listener service (no push service is reachable here). As the push
 * host does, each started intent's extras are handed to onMessageReceived(from, data) off the main
 * thread; "from" is the extra of that name.
 */
public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle data = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
                onMessageReceived(data.getString("from"), data);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
