/*
 * Posts the push token as a JSON body with Volley and turns the outcome into a single yes or no
 * for the caller's TokenListener.
 */
package meltevio.app.myphotokeyboard.splashexit.gcm;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import meltevio.app.myphotokeyboard.splashexit.global.Utils;

/**
 * Sends the push token to the app's server, Utils.strURL + "/app_link/token/" + APP_ID, and
 * reports to the context, which must implement TokenListener, whether the server took it.
 */
public class TokenJSONParser {

  public void InsertToken(final Context context, String token) {
    // The cast comes before the try, so a context that does not implement TokenListener throws
    // ClassCastException to the caller instead of reporting false.
    final TokenListener tokenListener = (TokenListener) context;
    try {
      String strURL = Utils.strURL + "/app_link/token/" + Utils.APP_ID;
      JSONObject body = new JSONObject();
      body.put(Utils.TOKEN, token);
      JsonObjectRequest objrequest = new JsonObjectRequest(Request.Method.POST, strURL, body,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            // optString gives "" for a missing status and "true" for either a JSON true or the
            // text "true", so only those two answers count as success.
            tokenListener.OnTokenReceived("true".equals(response.optString("status")));
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Log.e("Error", "Error: " + error.getMessage());
            tokenListener.OnTokenReceived(false);
          }
        });
      Volley.newRequestQueue(context).add(objrequest);
    } catch (Exception ex) {
      ex.printStackTrace();
      // A failure while building or queueing the request, such as a rejected JSON value, also
      // reports false.
      tokenListener.OnTokenReceived(false);
    }
  }

  public interface TokenListener {
    void OnTokenReceived(boolean success);
  }
}
