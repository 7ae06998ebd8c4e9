package meltevio.app.myphotokeyboard.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared holder of the cached server answers ("splash1_json", "exit_json"), kept in a private
 * preferences file of the application.
 */
public class PreferencesUtils {
    private static PreferencesUtils instance;
    private SharedPreferences sharedPreferences;

    private PreferencesUtils(Context context) {
        sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("splash_exit_cache", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtils(context);
        }
        return instance;
    }

    /**
     * A missing key reads as "".
     */
    public String getPrefString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
