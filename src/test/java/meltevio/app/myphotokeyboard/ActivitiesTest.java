/*
 * Starts each activity the package manager lists from the manifest, each through an explicit
 * intent and a full setup. The test fails if any of them throws while being created, started or
 * resumed.
 */
package meltevio.app.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void everyDeclaredActivityOpensThroughItsIntent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A lower bound on the declared count, so the loop cannot pass by finding too few
        // activities.
        assertTrue(activities.length >= 11);
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(context, info.name);
            // asSubclass throws if a declared class is not an Activity.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Robolectric.buildActivity(type, intent).setup().get();
        }
    }
}
