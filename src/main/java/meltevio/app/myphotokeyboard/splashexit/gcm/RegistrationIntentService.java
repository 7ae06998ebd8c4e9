/*
 * Gets a GCM registration token for the app's sender id, hands it to TokenJSONParser to send to
 * the server, and subscribes it to each topic. It then records the outcome in the
 * SENT_TOKEN_TO_SERVER preference: any exception along the way stores false instead of true.
 */
package meltevio.app.myphotokeyboard.splashexit.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;

public class RegistrationIntentService extends IntentService implements TokenJSONParser.TokenListener {

    private static final String TAG = "RegIntentService";

    /**
     * Each name is subscribed as "/topics/" followed by the name.
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network, which is acceptable here because onHandleIntent runs
            // on the IntentService worker thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Registration Token received");
            sendRegistrationToServer(token);
            subscribeTopics(token);
            // The flag is set as soon as both calls return; OnTokenReceived does not change it.
            Utils.setPrefBoolean(this, Utils.SENT_TOKEN_TO_SERVER, true);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            Utils.setPrefBoolean(this, Utils.SENT_TOKEN_TO_SERVER, false);
        }


    }


    private void sendRegistrationToServer(String token) {

        TokenJSONParser jsonParser = new TokenJSONParser();
        jsonParser.InsertToken(RegistrationIntentService.this, token);
    }

    /**
     * A failed subscribe throws IOException, which reaches the catch in onHandleIntent and stores
     * false.
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void OnTokenReceived(boolean success) {
        this.stopSelf();
    }
}
