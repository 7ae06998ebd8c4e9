/*
 * Checks the font, language and settings screens against the preferences file named after the
 * package. On the font and language screens, a tapped row's radio becomes the only checked one,
 * its name and position are stored, and a reopened screen shows the same choice. Each Robolectric
 * test starts from empty preferences, so row 0 checked is the screen's default.
 */
package meltevio.app.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoiceScreensTest {

    private static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    }

    private static GridView open(Class<? extends Activity> screen, int gridId) {
        GridView g = Robolectric.buildActivity(screen).setup().get().findViewById(gridId);
        // Runs the posted work so the grid has laid out its rows before they are read.
        shadowOf(getMainLooper()).idle();
        return g;
    }

    /** Which visible rows have their radio checked. */
    private static String checked(GridView g) {
        // Joins the indices of the checked rows as digits: "0" is row 0 alone, "" is none, and
        // "25" is rows 2 and 5; the indices count visible children from the top.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            if (((Checkable) g.getChildAt(i).findViewById(R.id.radio_font)).isChecked()) {
                s.append(i);
            }
        }
        return s.toString();
    }

    /** Taps row's radio, checks what is stored and that the check moved, there and on reopening. */
    private static GridView choose(Class<? extends Activity> screen, int gridId, int row,
                               String nameKey, String posKey, String name) {
        GridView g = open(screen, gridId);
        assertEquals("0", checked(g));
        g.getChildAt(row).findViewById(R.id.radio_font).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(name, prefs().getString(nameKey, null));
        assertEquals(row, prefs().getInt(posKey, -1));
        // The check must have moved: "" + row, such as "5", shows that the tapped row alone is
        // checked.
        assertEquals("" + row, checked(g));
        // A fresh screen must read the stored position back and check the same row.
        assertEquals("" + row, checked(open(screen, gridId)));
        return g;
    }

    @Test
    public void fontTapIsStoredAndChecked() {
        // Row 5 holds the sixth font, stored by file name as "font6.otf", with position 5 under
        // "fpos".
        GridView g = choose(SelectFontActivity.class, R.id.gridFont, 5, "selectedFont", "fpos", "font6.otf");
        assertEquals(20, g.getCount());
        Set<Typeface> faces = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // getView with no recycled view builds each row anew, including rows that are off
            // screen.
            Typeface face = ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tv_font)).getTypeface();
            assertNotEquals(Typeface.DEFAULT, face);
            faces.add(face);
        }
        // Twenty distinct faces show that no two rows share a typeface.
        assertEquals(20, faces.size());
    }

    @Test
    public void languageTapIsStoredAndChecked() {
        GridView g = choose(SelectLangActivity.class, R.id.gridLang, 2, "selectedLang", "lpos", "Gujarati");
        assertEquals(3, g.getCount());
        assertEquals("Gujarati", ((TextView) g.getChildAt(2).findViewById(R.id.tv_font)).getText().toString());
    }

    @Test
    public void switchesStartOnStoreTheirStateAndShowItOnReopening() {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat sound = a.findViewById(R.id.switchSound);
        SwitchCompat vibration = a.findViewById(R.id.switchVibration);
        // With nothing stored, both switches start on, so a missing key reads as on.
        assertTrue(sound.isChecked() && vibration.isChecked());
        sound.performClick();
        // getAll returns the stored object, so false here shows that a boolean was written, not
        // text; the untouched vibration key stays absent.
        assertEquals(false, prefs().getAll().get("sound_enable"));
        assertFalse(prefs().contains("vibration_enable"));

        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        sound = a.findViewById(R.id.switchSound);
        vibration = a.findViewById(R.id.switchVibration);
        assertFalse(sound.isChecked());
        assertTrue(vibration.isChecked());
        vibration.performClick();
        sound.performClick();
        assertEquals(false, prefs().getAll().get("vibration_enable"));
        assertEquals(true, prefs().getAll().get("sound_enable"));
    }
}
