/*
 * Drives HomeActivity through its three states by faking what the system reports: a list of
 * enabled input methods, either empty or holding the manifest's keyboard service, and the default
 * input method setting. assertShown checks which of the two panels is visible. Each test taps the
 * controls of its state and reads either the started intent or the picker flag. The last test
 * changes the setting and broadcasts the change, to see the open screen switch.
 */
package meltevio.app.myphotokeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The setup steps of HomeActivity. Each test plays the system's part: whether this keyboard is
 * enabled, and which input method is the default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityTest.ShadowPicker.class)
public class HomeActivityTest {

    /**
     * The default input method setting in its flattened component form: with this value the screen
     * shows its entries, and with OTHER it shows the setup steps.
     */
    private static final String MINE = "meltevio.app.myphotokeyboard/.KeyboardService";
    private static final String OTHER = "com.example.other/.OtherKeyboard";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The flag is static, so it is cleared before each test.
        ShadowPicker.shown = false;
    }

    /**
     * Enables the keyboard the manifest declares (or none), sets the default input method and
     * opens HomeActivity.
     */
    private HomeActivity open(boolean enabled, String defaultKeyboard) throws Exception {
        List<InputMethodInfo> enabledList = new ArrayList<>();
        if (enabled) {
            // The first service that answers the input method interface is the manifest's
            // keyboard; GET_META_DATA is needed because InputMethodInfo reads the service's
            // meta-data.
            ResolveInfo declared = context.getPackageManager().queryIntentServices(
                    new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
            enabledList.add(new InputMethodInfo(context, declared));
        }
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(enabledList);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultKeyboard);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void assertShown(HomeActivity home, boolean steps) {
        // One panel or the other is visible: layout1 holds the setup steps, layout2 the entries.
        assertEquals(steps ? View.VISIBLE : View.GONE, home.findViewById(R.id.layout1).getVisibility());
        assertEquals(steps ? View.GONE : View.VISIBLE, home.findViewById(R.id.layout2).getVisibility());
    }

    @Test
    public void notEnabledShowsStepOneWhichOpensInputMethodSettings() throws Exception {
        HomeActivity home = open(false, OTHER);
        assertShown(home, true);
        // Only the pending step reacts to taps.
        assertTrue(home.findViewById(R.id.ivFirstStep).isClickable());
        assertFalse(home.findViewById(R.id.ivSecondStep).isClickable());
        // Step two is not done yet, so it must not show as completed.
        assertEquals(R.mipmap.second_step, shadowOf(((ImageView) home.findViewById(R.id.ivSecondStep)).getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.ivFirstStep).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void enabledNotDefaultShowsStepTwoWhichShowsThePicker() throws Exception {
        HomeActivity home = open(true, OTHER);
        assertShown(home, true);
        // Step one is done, so it no longer takes taps, and step two does.
        assertFalse(home.findViewById(R.id.ivFirstStep).isClickable());
        assertTrue(home.findViewById(R.id.ivSecondStep).isClickable());

        home.findViewById(R.id.ivSecondStep).performClick();
        // The shadow stands in for the system picker, so the flag is the only sign that the tap
        // asked for it.
        assertTrue(ShadowPicker.shown);
    }

    @Test
    public void enabledAndDefaultShowsTheFourEntriesEachOpeningItsScreen() throws Exception {
        HomeActivity home = open(true, MINE);
        assertShown(home, false);

        int[] entries = {R.id.ivSelectTheme, R.id.ivSelectFont, R.id.ivSelectLang, R.id.ivSelectSettings};
        Class<?>[] screens = {ActivityTheme2.class, SelectFontActivity.class, SelectLangActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // entries and screens run in parallel, and each tap's intent is taken off the started
            // queue at once, so each control is checked against its own screen.
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pickingThisKeyboardSwitchesToTheEntries() throws Exception {
        HomeActivity home = open(true, OTHER);
        home.findViewById(R.id.ivSecondStep).performClick();

        // Here the test acts as the user's choice in the picker: it makes this keyboard the
        // default and sends the broadcast for a changed input method, which HomeActivity must
        // receive while it is open.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, MINE);
        context.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        // The broadcast is delivered only when the main looper runs.
        shadowOf(getMainLooper()).idle();
        assertShown(home, false);
    }

    /**
     * The system's input method picker: notes that it was asked to show.
     */
    @Implements(InputMethodManager.class)
    public static class ShadowPicker extends ShadowInputMethodManager {
        /**
         * Static because Robolectric creates the shadow, so the tests read the flag through the
         * class; extending ShadowInputMethodManager keeps setEnabledInputMethodInfoList working
         * for open.
         */
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }
}
