package meltevio.app.myphotokeyboard.utilities;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the theme screen.
 */
public class MethodUltilts {

    public MethodUltilts(Context mContext) {
    }

    /**
     * The paths "folder/name" of the files in that assets folder, in the order the asset manager
     * lists them, which is the same on every call. An unreadable folder gives an empty list.
     */
    public List<String> getAllBackground(Context context, String folder) {
        List<String> list = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                list.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
