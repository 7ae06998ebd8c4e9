package meltevio.app.myphotokeyboard.splashexit;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import meltevio.app.myphotokeyboard.splashexit.global.PreferencesUtils;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the server stand-in on data, points the app at it and clears what an earlier test left in
 * the app's statics.
 */
public final class StandInServer {

    static AppServer start(String data) throws Exception {
        AppServer server = new AppServer(0, new File(data));
        Utils.strURL = server.url() + "/dj/service";
        Utils.strTabURL = server.url() + "/exit/exit";
        Utils.splashAppLists = new ArrayList<>();
        Utils.exitAppLists = new ArrayList<>();
        Utils.tabAppList = new ArrayList<>();
        Utils.privacyPolicy = "";
        org.robolectric.util.ReflectionHelpers.setStaticField(PreferencesUtils.class, "instance", null);
        return server;
    }

    /** Runs the main looper until condition holds, as the app's background work answers. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
