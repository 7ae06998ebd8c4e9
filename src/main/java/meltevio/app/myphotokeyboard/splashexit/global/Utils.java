/*
 * Holds process-wide state and small helpers for the splash and exit app lists: static lists for
 * other code to fill, the pieces that request URLs are built from, the links copied in from the
 * splash response, and wrappers around SharedPreferences. The preference helpers use two files.
 * Int values go to the file named by the package name, while boolean and string values go to the
 * file named by the app_name string resource. A key written with setPref therefore cannot be read
 * back with getPrefBoolean or getPrefString.
 */
package meltevio.app.myphotokeyboard.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;
import meltevio.app.myphotokeyboard.splashexit.modal.TabList;

public class Utils {
  public static ArrayList<AppList> splashAppLists = new ArrayList<>();
  public static ArrayList<AppList> exitAppLists = new ArrayList<>();
  public static String appLink = "https://play.google.com/store/app/details?id=";
  public static ArrayList<TabList> tabAppList = new ArrayList<>();
  public static final String TOKEN = "token";
  public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
  public static final String TAB_JSON = "tab_json";
  public static String APP_ID = "463";
  /**
   * Base for the app-list requests; AppListJSONParser appends a path such as strURLSplashHalf,
   * then "/" and APP_ID.
   */
  public static String strURL = "https://service.example/dj/service";
  public static String strURLSplashHalf = "/app_link/photo_tool_apps_splash";
  public static String strURLExitHalf = "/app_link/photo_tool_apps_exit";
  public static String strTabURL = "https://service.example/exit/exit";
  /**
   * Empty until a splash response is parsed, when AppListJSONParser sets them from the response's
   * privacy_link and ac_link values.
   */
  public static String privacyPolicy = "";
  public static String accountLink = "";
  public static boolean dialog = true;
  public static String APP_NAME = "Face App Lock Screen";


  /**
   * Returns true only when an active network exists and reports itself connected; no active
   * network gives false.
   */
  public static Boolean CheckNet(Context ctx) {
    ConnectivityManager connectivityManager =
      (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  /**
   * Reads from the package-name file and returns 1, not 0, when the key was never set.
   */
  public static int getPref(Context ctx, String keyname) {
    return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE)
      .getInt(keyname, 1);
  }

  public static boolean getPrefBoolean(Context context, String key) {
    // A null context returns false without touching preferences, the same value a missing key
    // gives.
    if (context != null) {

      return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean(key, false);
    } else {
      return false;
    }
  }

  public static String getPrefString(Context context, String key) {
    if (context != null) {
      return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getString(key, "");
    } else {
      return "";
    }
  }

  public static void setPref(Context context, String key, int value) {
    SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
    prefsPrivateEditor.putInt(key, value);
    prefsPrivateEditor.apply();
  }

  public static void setPrefBoolean(Context context, String key, boolean value) {
    SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
    prefsPrivateEditor.putBoolean(key, value);
    // commit writes synchronously on the calling thread and its boolean result is ignored, unlike
    // apply in setPref.
    prefsPrivateEditor.commit();
  }

  public static void setPrefString(Context context, String key, String value) {
    SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
    prefsPrivateEditor.putString(key, value);
    prefsPrivateEditor.commit();
  }

}
