/*
 * When the instance ID token is refreshed, starts RegistrationIntentService to fetch and register
 * a new token, unless the "sentTokenToServer" preference is already true.
 */
package meltevio.app.myphotokeyboard.splashexit.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import meltevio.app.myphotokeyboard.splashexit.global.Utils;

public class MyInstanceIDListenerService extends InstanceIDListenerService {


    private void requestToken() {
        if (!Utils.getPrefBoolean(this, "sentTokenToServer")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    @Override
    public void onTokenRefresh() {
        requestToken();
    }
}
