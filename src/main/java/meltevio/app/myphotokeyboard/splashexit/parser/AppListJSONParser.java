/*
 * Fetches the splash and exit lists of promoted apps with Volley GET requests and turns each
 * response's "data" array into AppList objects. Both fetch methods share one lazily created
 * request queue and build their URL from Utils. They deliver the result by casting the given
 * context to AppListListener, so that context must implement it. The splash fetch also copies the
 * privacy and account links into Utils, while the exit fetch only hands its raw response to
 * preferences. Every failure path reports null to the matching callback instead of throwing.
 */
package meltevio.app.myphotokeyboard.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import meltevio.app.myphotokeyboard.splashexit.global.PreferencesUtils;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;

public class AppListJSONParser {
  // One queue for the process, also used by TabAppListJSONParser, so its dispatcher threads are
  // started once.
  private static RequestQueue requestQueue;
  AppListListener appListListener;
  private PreferencesUtils pref;

  /**
   * Creates the queue on the first call from the application context, so the queue does not keep
   * the caller's activity alive. Later calls return that same queue whatever context they pass.
   */
  static RequestQueue getRequestQueue(Context context) {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
    return requestQueue;
  }

  /**
   * Builds the URL as Utils.strURL + type + "/" + APP_ID. With type Utils.strURLSplashHalf that
   * gives ".../dj/service/app_link/photo_tool_apps_splash/463". All calls share one request
   * queue.
   */
  public void SelectAllApps(final Context context, final String type) {
    pref = PreferencesUtils.getInstance(context);
    try {
      RequestQueue requestQueue = getRequestQueue(context);

      String strURL = Utils.strURL + type + "/" + Utils.APP_ID;

      // Volley delivers to the listener or the error listener on the main thread, so the cast and
      // callback below run there.
      JsonObjectRequest objrequest = new JsonObjectRequest(Request.Method.GET, strURL, new JSONObject(),
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              Log.e("reponse v splash", response.toString());
              // The raw response is handed to PreferencesUtils under splash1_json before any field
              // is read, so it is passed on even when parsing below fails.
              pref.setPrefString("splash1_json", response.toString());
              if (response != null) {
                // getString throws when privacy_link or ac_link is missing; the catch then reports
                // null, and data is never parsed.
                Utils.privacyPolicy = response.getString("privacy_link");
                Utils.accountLink = response.getString("ac_link");
                Log.i("v", "onResponse: " + Utils.privacyPolicy);

                JSONArray jsonArray = response.getJSONArray("data");
                if (jsonArray != null) {
                  appListListener = (AppListListener) context;
                  appListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray));
                }
              } else {
                appListListener = (AppListListener) context;
                appListListener.OnAppListReceived(null);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
              appListListener = (AppListListener) context;
              appListListener.OnAppListReceived(null);
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Log.e("Error", "Error: " + error.getMessage());
            appListListener = (AppListListener) context;
            appListListener.OnAppListReceived(null);
          }
        });
      requestQueue.add(objrequest);
    } catch (Exception ex) {
      ex.printStackTrace();
      appListListener = (AppListListener) context;
      appListListener.OnAppListReceived(null);
    }
  }

  public void SelectAllAppsExit(final Context context, final String type) {
    pref = PreferencesUtils.getInstance(context);
    try {
      RequestQueue requestQueue = getRequestQueue(context);

      String strURL = Utils.strURL + type + "/" + Utils.APP_ID;

      JsonObjectRequest objrequest = new JsonObjectRequest(Request.Method.GET, strURL, new JSONObject(),
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              Log.e("reponse v exit", response.toString());
              if (response != null) {
                // Unlike the splash fetch, this hands the response over under exit_json only after
                // the null check, and no links are read.
                pref.setPrefString("exit_json", response.toString());
                JSONArray jsonArray = response.getJSONArray("data");
                if (jsonArray != null) {
                  appListListener = (AppListListener) context;
                  // Results go to OnAppListReceivedExit, so one listener can tell the exit list
                  // from the splash list.
                  appListListener.OnAppListReceivedExit(SetAppListPropertiesFromJSONArray(jsonArray));
                }
              } else {
                appListListener = (AppListListener) context;
                appListListener.OnAppListReceivedExit(null);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
              appListListener = (AppListListener) context;
              appListListener.OnAppListReceivedExit(null);
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Log.e("Error", "Error: " + error.getMessage());
            appListListener = (AppListListener) context;
            appListListener.OnAppListReceivedExit(null);
          }
        });
      requestQueue.add(objrequest);
    } catch (Exception ex) {
      ex.printStackTrace();
      appListListener = (AppListListener) context;
      appListListener.OnAppListReceivedExit(null);
    }
  }

  /**
   * Builds one AppList per element from application_name, application_link and icon_link. An empty
   * array gives an empty list. A missing key or a non-object element anywhere gives null instead
   * of a partial list; for example, two elements where the second lacks icon_link return null, not
   * one app.
   */
  public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jArr) {
    ArrayList<AppList> appLists = new ArrayList<>();
    try {
      for (int i = 0; i < jArr.length(); i++) {
        AppList appList = new AppList();
        appList.setAppName(jArr.getJSONObject(i).getString("application_name"));
        appList.setAppUrl(jArr.getJSONObject(i).getString("application_link"));
        appList.setAppImage(jArr.getJSONObject(i).getString("icon_link"));
        appLists.add(appList);
      }
    } catch (Exception ex) {
      appLists = null;
    }
    return appLists;
  }

  /**
   * Implemented by the context passed to the fetch methods; each request ends in exactly one call,
   * with null on any failure.
   */
  public interface AppListListener {
    void OnAppListReceived(ArrayList<AppList> appLists);

    void OnAppListReceivedExit(ArrayList<AppList> appLists);
  }

}
