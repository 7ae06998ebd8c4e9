/*
 * Handles incoming push messages that carry an "apps" JSON array of app promotions. When the
 * message priority is "high", each entry is shown at once as its own ongoing notification, with an
 * id taken from a static counter. For any other priority, the entries are appended to a queue that
 * lives in the static list and is mirrored to the "GCMList" preference; only the first queued item
 * is shown, and NotificationService moves through the rest. The queue is read and written under
 * this class's lock, which NotificationService also takes. Messages without a priority are
 * ignored.
 */
package meltevio.app.myphotokeyboard.splashexit.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Ids for high-priority notifications start at 1, so they never collide with id 0, which
     * queued items use. Each high entry post-increments the counter: two entries get ids 1 and 2
     * and leave it at 3. The counter starts again from 1 in a new process.
     */
    public static int notificationCount = 1;

    /**
     * In-memory copy of the low-priority queue, which NotificationService also replaces and edits;
     * item 0 is the one being shown.
     */
    public static ArrayList<GCMModel> listGcmModels = new ArrayList<>();

    /**
     * Downloads and decodes an image on the calling thread, returning null on any IOException.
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
     * Stores the whole list as JSON under "GCMList", so NotificationService and later processes
     * see the same queue.
     */
    private void saveList() {
        Gson gson = new Gson();
        String json = gson.toJson(listGcmModels);
        Utils.setPrefString(this, "GCMList", json);
    }

    /**
     * The item's priority serves as both the PendingIntent request code and the notification id.
     * High entries therefore each get their own notification, while queued entries (priority 0)
     * all share id 0 and replace one another.
     */
    private void sendNotificationLow(GCMModel gcmModel) {


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        remoteViews.setImageViewBitmap(R.id.ivAppImage,
                getBitmapFromURL(gcmModel.getIcon()));
        remoteViews.setTextViewText(R.id.txtAppName, gcmModel.getAppname());
        remoteViews.setTextViewText(R.id.txtAppDescription, gcmModel.getMessage());
        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("priority", gcmModel.getPriority());
        intent.putExtra("playlink", gcmModel.getPlaylink());
        // PendingIntents that differ only in extras count as equal, so a distinct request code per
        // item keeps each item's playlink; FLAG_ONE_SHOT lets the tap fire once.
        PendingIntent pIntent = PendingIntent.getService(this, gcmModel.getPriority(), intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder1 = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_bell_1)
                .setTicker(getString(R.string.app_name))
                .setSound(alarmSound)
                .setContentIntent(pIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContent(remoteViews);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(gcmModel.getPriority(), mBuilder1.build());
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A message with no "priority" key does nothing.
        String  priority = data.getString("priority");
        if (priority != null) {
            if (priority.equals("high")) {
                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {
                        // If the JSON is malformed or an entry lacks a key, control jumps to the
                        // catch; entries shown before that point stay on screen, and the remaining
                        // ones are dropped.
                        JSONArray array = new JSONArray(data.getString("apps"));
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {

                                GCMModel model = new GCMModel();

                                model.setMessage(array.getJSONObject(i).getString("message"));
                                model.setBanner("http://appserver.example/dj/images/" + array.getJSONObject(i).getString("banner_url"));
                                model.setIcon(array.getJSONObject(i).getString("icon_url"));
                                model.setPlaylink(array.getJSONObject(i).getString("play_link"));
                                model.setAppname(array.getJSONObject(i).getString("app_name"));
                                // Post-increment: this entry gets the current value, and the next
                                // entry gets one more.
                                model.setPriority(notificationCount++);

                                sendNotificationLow(model);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else synchronized (MyGcmListenerService.class) {
                // The queue saved in preferences is read first, as it may hold items that a
                // restarted process no longer has in memory.
                String json = Utils.getPrefString(this, "GCMList");
                // An empty stored string keeps whatever list is already in memory; otherwise the
                // stored queue replaces it, so two saved items give a list of size 2 before new
                // entries are appended.
                if (!json.equals("")) {
                    listGcmModels = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, GCMModel[].class)));
                }
                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {
                        JSONArray array = new JSONArray(data.getString("apps"));
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {

                                GCMModel model = new GCMModel();

                                model.setMessage(array.getJSONObject(i).getString("message"));
                                model.setBanner("http://appserver.example/dj/images/" + array.getJSONObject(i).getString("banner_url"));
                                model.setIcon(array.getJSONObject(i).getString("icon_url"));
                                model.setPlaylink(array.getJSONObject(i).getString("play_link"));
                                model.setAppname(array.getJSONObject(i).getString("app_name"));

                                // The delay is taken once per message, so every entry from this
                                // message shares it; NotificationService later parses it as
                                // milliseconds to wait before showing the next item.
                                model.setMilitime(data.getString("militime"));
                                // Priority 0 marks a queued item; NotificationService uses it to
                                // treat a tap as a queue tap, and the notification id becomes 0.
                                model.setPriority(0);
                                listGcmModels.add(model);

                                // Saving after each addition keeps the preference matching the
                                // list even if a later entry fails to parse.
                                saveList();
                                // Only an item that becomes the sole entry is shown. For example,
                                // with an empty queue and three entries, the first is shown at
                                // size 1, and the entries at sizes 2 and 3 wait for
                                // NotificationService.
                                if(listGcmModels.size()==1){
                                    sendNotificationLow(model);
                                }

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Log.e("size 3", " " + listGcmModels.size());
            }
        }
    }
}
