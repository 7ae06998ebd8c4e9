/*
 * Static helpers that read and write boolean, int and String values in the app's private
 * SharedPreferences file, which is named after the package name. Every call reopens that file from
 * the given Context and keeps it in the shared static fields. Each setter writes through apply, so
 * the disk write happens asynchronously while later reads in the process already see the new
 * value.
 */
package meltevio.app.myphotokeyboard.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefrences {
    /**
     * Overwritten by every call, so it holds whichever file the most recent call opened.
     */
    public static SharedPreferences sharedPreferences;
    public static android.content.SharedPreferences.Editor ed;

    public static boolean getBoolPref(Context mContext, String key) {
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // A key that was never set reads as true, not false.
        return sharedPreferences.getBoolean(key, true);
    }

    public static void setBoolPref(Context mContext, String key, boolean value) {
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        ed = sharedPreferences.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    public static int getPref(Context mContext, String key) {
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // A key that was never set reads as 0.
        return sharedPreferences.getInt(key, 0);
    }

    public static void setPref(Context mContext, String key, int value) {
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        ed = sharedPreferences.edit();
        ed.putInt(key, value);
        ed.apply();
    }

    public static String getStringPref(Context mContext, String key) {
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // A key that was never set yields the file name font20.ttf.
        return sharedPreferences.getString(key, "font20.ttf");
    }

    public static void setStringPref(Context mContext, String key, String value) {
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        ed = sharedPreferences.edit();
        ed.putString(key, value);
        ed.apply();
    }

}
