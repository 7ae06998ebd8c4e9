/*
 * Works through the queue of low-priority app notifications and handles taps on them. An intent
 * with "isSend" reloads the saved queue and shows its first item. A tap with priority 0 opens the
 * first item's store link, removes that item, saves the queue, and sets an alarm to show the next
 * item after its "militime" delay. A tap with any other priority cancels that notification and
 * opens the link passed in the extras. All work runs under MyGcmListenerService's class lock,
 * because the queue is shared with that service.
 */
package meltevio.app.myphotokeyboard.splashexit.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;

public class NotificationService extends IntentService {

    private AlarmManager manager;
    private MyBroadcastReceiver myBroadcastReceiver;

    public NotificationService() {
        super("NotificationService");
    }

    /**
     * Same download as in MyGcmListenerService; it returns null on any IOException.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * When the preference read is not null, replaces the shared list with a new list built from
     * the stored "GCMList" JSON, so the in-memory copy matches what was last saved.
     */
    private void getGCMList() {
        Gson gson = new Gson();
        String json = Utils.getPrefString(this, "GCMList");
        if (json != null) {
            MyGcmListenerService.listGcmModels = new ArrayList<>();
            GCMModel[] GCMModels = gson.fromJson(json, GCMModel[].class);
            MyGcmListenerService.listGcmModels.addAll(Arrays.asList(GCMModels));
        }

    }

    /**
     * Writes the shared list back after the first item is removed, so the listener service reads
     * the shortened queue.
     */
    private void saveList() {
        Gson gson = new Gson();
        String json = gson.toJson(MyGcmListenerService.listGcmModels);
        Utils.setPrefString(this, "GCMList", json);
    }

    /**
     * Unlike the listener's version, the tap intent here carries no extras. A tap therefore
     * arrives with priority 0 and no "isSend", which sends it down the queue branch.
     */
    private void sendNotification(GCMModel gcmModel) {


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        remoteViews.setImageViewBitmap(R.id.ivAppImage,
                getBitmapFromURL(gcmModel.getIcon()));

        remoteViews.setTextViewText(R.id.txtAppName, gcmModel.getAppname());
        remoteViews.setTextViewText(R.id.txtAppDescription, gcmModel.getMessage());
        Intent intent = new Intent(this, NotificationService.class);
        PendingIntent pIntent = PendingIntent.getService(this, gcmModel.getPriority(), intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder1 = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_bell_1)
                .setTicker("demo")
                .setSound(alarmSound)
                .setContentIntent(pIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContent(remoteViews);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 matches the id the listener uses for queued items, so each new item replaces the
        // previous one and cancelNotification(0) removes it.
        mNotificationManager.notify(0, mBuilder1.build());
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm that broadcasts the alarm action millis from now; 60000
     * fires in one minute. Request code 0 with the same action makes each call reuse the
     * PendingIntent, replacing any earlier pending alarm.
     */
    public void SetAlarm(long millis) {
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("meltevio.app.myphotokeyboard.alarm.ACTION"), 0);
        manager = (AlarmManager) (this.getSystemService(Context.ALARM_SERVICE));
        Log.e("size 6", "setAlarm");
        manager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + millis, pi);

    }

    public void cancelNotification(int iPriority) {
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(iPriority);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The queue is shared with MyGcmListenerService, which runs on its own threads.
        if (intent != null) synchronized (MyGcmListenerService.class) {
            boolean isSend = intent.getBooleanExtra("isSend", false);
            if (isSend) {
                // The list is reloaded from preferences because this may run in a process where
                // the static list was never filled.
                getGCMList();
                if (MyGcmListenerService.listGcmModels != null && MyGcmListenerService.listGcmModels.size() > 0) {
                    sendNotification(MyGcmListenerService.listGcmModels.get(0));
                }
                stopSelf();
            } else {
                // A missing extra defaults to 0, so taps from sendNotification's intent count as
                // queue taps.
                int iPriority = intent.getIntExtra("priority", 0);
                Log.e("priority", " " + iPriority);
                Log.e("priority1", " " + intent.getStringExtra("playlink"));
                if (iPriority == 0) {
                    getGCMList();
                    Log.e("size 5", " " + MyGcmListenerService.listGcmModels.size());
                    if (MyGcmListenerService.listGcmModels.size() > 0) {

                        // The first item is the one on screen, so its link is the one opened.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(MyGcmListenerService.listGcmModels.get(0).getPlaylink()));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        MyGcmListenerService.listGcmModels.remove(0);
                        saveList();

                        cancelNotification(iPriority);
                        Log.e("size 1", " " + MyGcmListenerService.listGcmModels.size());
                        if (MyGcmListenerService.listGcmModels.size() > 0) {
                            // The next item's militime is parsed as a delay, so "3600000" sets the
                            // alarm one hour ahead. A non-numeric value throws
                            // NumberFormatException.
                            SetAlarm(Long.parseLong(MyGcmListenerService.listGcmModels.get(0).getMilitime()));

                            stopSelf();

                        } else {
                            cancelNotification(0);
                            stopSelf();
                        }

                    }else{
                        cancelNotification(0);
                        stopSelf();
                    }
                } else {
                    // A high-priority tap uses the link from the extras and leaves the queue
                    // untouched.
                    cancelNotification(iPriority);

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("playlink")));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);


                }
            }
        } else {
            stopSelf();
        }

    }
}
