/*
 * Stores a single ObjectTheme as JSON with Gson under "key_theme" in the private preferences file
 * "keyboard_share_name". Access goes through one lazily created shared instance.
 */
package meltevio.app.myphotokeyboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import meltevio.app.myphotokeyboard.item.ObjectTheme;

public class ShareThemeSave {

    /**
     * Created on the first getmIntance call; the context from that call is kept for the instance's
     * lifetime.
     */
    public static ShareThemeSave mIntance;

    private Context mContext;

    private SharedPreferences mSharedPreferences;

    /**
     * Later calls return the existing instance and ignore the context they pass.
     */
    public static ShareThemeSave getmIntance(Context mContext) {
        if (mIntance == null) {
            mIntance = new ShareThemeSave(mContext);
        }
        return mIntance;
    }

    private ShareThemeSave(Context mContext) {
        this.mContext = mContext;
        this.mSharedPreferences = mContext.getSharedPreferences("keyboard_share_name", Context.MODE_PRIVATE);
    }

    public ObjectTheme getObjectTheme() {
        ObjectTheme objectTheme;
        String strTheme = mSharedPreferences.getString("key_theme", "");
        // A missing or empty entry saves a default theme and returns a separate default object, so
        // later reads find stored JSON.
        if (!strTheme.equals("")) {
            Type type = new TypeToken<ObjectTheme>() {
            }.getType();
            objectTheme = new Gson().fromJson(strTheme, type);
        } else {
            saveData(new ObjectTheme());
            objectTheme = new ObjectTheme();
        }
        return objectTheme;
    }

    public void saveData(ObjectTheme objectTheme) {
        String strTheme = new Gson().toJson(objectTheme);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate getObjectTheme sees the new value.
        mSharedPreferences.edit().putString("key_theme", strTheme).apply();
    }
}
