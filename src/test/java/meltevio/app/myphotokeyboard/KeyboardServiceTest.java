/*
 * Drives KeyboardService under Robolectric the way the system would: open() creates the service,
 * starts input on a real EditText's input connection, then builds and starts the input view. key()
 * then finds key views by label so that clicks edit the field directly. Tests store font,
 * language, background and sound or vibration settings before or between openings and check that
 * the keyboard follows them. setUp clears the ShareThemeSave singleton and the click counter so
 * that nothing carries over from another test. ShadowClickSound takes over AudioManager's sound
 * playback so that key clicks can be counted.
 */
package meltevio.app.myphotokeyboard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import meltevio.app.myphotokeyboard.item.BackgroundKeyboard;
import meltevio.app.myphotokeyboard.item.ObjectTheme;
import meltevio.app.myphotokeyboard.utilities.Prefrences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * KeyboardService created as the system creates it, typing into a real field's input connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardServiceTest.ShadowClickSound.class)
public class KeyboardServiceTest {

    private Context context;
    private EditText field;
    private EditorInfo info;
    /**
     * The input view from the latest open(); key() and background() read it, so they only work
     * after open().
     */
    private LinearLayout keyboard;

    @Before
    public void setUp() {
        // ShareThemeSave keeps a static instance, so clearing it stops a theme object from an
        // earlier test from leaking into this one.
        ShareThemeSave.mIntance = null;
        // clicks is static and would otherwise keep counting across tests.
        ShadowClickSound.clicks = 0;
        context = RuntimeEnvironment.getApplication();
        field = new EditText(context);
        // The same EditorInfo goes to onCreateInputConnection, doStartInput and onStartInputView,
        // so the options set on the field reach the service through it.
        info = new EditorInfo();
    }

    /**
     * Plays the system's part: creates the service, starts input on the field and opens the keyboard.
     */
    private KeyboardService open() {
        // create() only runs onCreate; the service has no input connection until doStartInput
        // below.
        KeyboardService service = Robolectric.buildService(KeyboardService.class).create().get();
        // doStartInput is not public, so it is called by reflection on InputMethodService; the
        // connection comes from the field itself, so committed text lands in the field's text, and
        // the false argument marks a fresh start rather than a restart.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
                from(InputConnection.class, field.onCreateInputConnection(info)),
                from(EditorInfo.class, info), from(boolean.class, false));
        // The cast relies on the input view being a LinearLayout of rows, which key() also
        // assumes.
        keyboard = (LinearLayout) service.onCreateInputView();
        // Called after the view exists, as the system does; the background test calls it again to
        // make the service apply newly stored settings.
        service.onStartInputView(info, false);
        return service;
    }

    /**
     * Scans every row for a key whose text equals label exactly and returns the first match, or
     * null when the current layout has no such key, which the language test relies on.
     */
    private TextView key(String label) {
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                // Every child of a row is cast to TextView, so a non-text child would throw
                // ClassCastException here.
                if (((TextView) row.getChildAt(k)).getText().toString().equals(label)) {
                    return (TextView) row.getChildAt(k);
                }
            }
        }
        return null;
    }

    /**
     * The colour of the background image (the images here are each one colour).
     */
    private int background() {
        // Valid only while the background is a BitmapDrawable; colour and resource backgrounds are
        // checked through ColorDrawable or the shadow instead.
        return ((BitmapDrawable) keyboard.getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void typesHiDeletesALetterAndEnterSendsTheFieldsAction() {
        // A one-element array lets the anonymous listener record the action code; it stays 0 if no
        // editor action arrives.
        final int[] actions = {0};
        field.setSingleLine();
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, android.view.KeyEvent event) {
                actions[0] = action;
                // Returning true marks the action as handled.
                return true;
            }
        });
        open();
        key("h").performClick();
        key("i").performClick();
        key("space").performClick();
        // Each click commits through the field's connection: h, i and space give "hi ".
        assertEquals("hi ", field.getText().toString());

        // The two deletions remove the space and then the i, leaving "h".
        key("⌫").performClick();
        key("⌫").performClick();
        assertEquals("h", field.getText().toString());
        key("↵").performClick();
        // Enter must deliver the field's DONE option to the listener rather than insert text.
        assertEquals(EditorInfo.IME_ACTION_DONE, actions[0]);
    }

    @Test
    public void keysUseTheStoredFontAndLanguage() {
        // The preferences are written before open(), so they are in place when the service builds
        // and starts its view.
        Prefrences.setStringPref(context, "selectedFont", "font3.otf");
        Prefrences.setStringPref(context, "selectedLang", "Gujarati");
        open();
        // The absence of a Latin q key shows that the Gujarati layout replaced the default one.
        assertNull(key("q"));
        // The key's typeface must equal one loaded from fonts/ plus the stored file name.
        assertEquals(Typeface.createFromAsset(context.getAssets(), "fonts/font3.otf"), key("ક").getTypeface());

        key("ક").performClick();
        // The Gujarati key commits its own label into the field.
        assertEquals("ક", field.getText().toString());
    }

    @Test
    public void backgroundFollowsTheStoredColourAssetStyleAndPhotoEachOpening() throws Exception {
        KeyboardService service = open();
        // With nothing stored, the background is a plain ColorDrawable of theme_default.
        assertEquals(ContextCompat.getColor(context, R.color.theme_default), ((ColorDrawable) keyboard.getBackground()).getColor());

        // Stored as ActivityTheme2 stores each choice, then the keyboard opens again.
        ShareThemeSave themes = ShareThemeSave.getmIntance(context);
        // theme and stored are kept and changed across the steps below, and each saveData writes
        // the whole object, so flags set in earlier steps stay set unless they are cleared.
        ObjectTheme theme = themes.getObjectTheme();
        BackgroundKeyboard stored = theme.getBackgroundKeyboard();
        stored.setmColor_bg("#ffc62828");
        themes.saveData(theme);
        // Calling onStartInputView again without rebuilding the view is how a new opening is
        // simulated, so the service must reread the saved theme here.
        service.onStartInputView(info, false);
        // The stored string "#ffc62828" must become the ARGB int 0xffc62828.
        assertEquals(0xffc62828, ((ColorDrawable) keyboard.getBackground()).getColor());

        stored.setIsAssets(true);
        stored.setmPath_bg("bg_theme/bg_2.png");
        themes.saveData(theme);
        service.onStartInputView(info, false);
        // With the assets flag set and an asset path stored, the background is that image,
        // compared by its first pixel.
        assertEquals(BitmapFactory.decodeStream(context.getAssets().open("bg_theme/bg_2.png")).getPixel(0, 0), background());

        // isAssets is cleared before the style is chosen; the name theme_3 must resolve to the
        // drawable resource of that name, read back from the shadow.
        stored.setIsAssets(false);
        stored.setIsDrawable(true);
        stored.setmStyleKeyboard("theme_3");
        themes.saveData(theme);
        service.onStartInputView(info, false);
        assertEquals(R.drawable.theme_3, shadowOf(keyboard.getBackground()).getCreatedFromResId());

        // A cropped photo leaves the style flag set.
        File photo = new File(context.getFilesDir(), "cropped_1");
        // Copies an asset image into the files directory so that the stored path points at a real
        // file.
        Files.copy(context.getAssets().open("bg_theme/bg_3.png"), photo.toPath());
        // isDrawable is still true from the previous step, yet the background flag with a file
        // path must win, so the photo's pixel is shown.
        stored.setBackground(true);
        stored.setmPath_bg(photo.getPath());
        themes.saveData(theme);
        service.onStartInputView(info, false);
        assertEquals(BitmapFactory.decodeFile(photo.getPath()).getPixel(0, 0), background());
    }

    @Test
    public void backgroundChangesWhenActivityTheme2SendsCustomName() {
        // The keyboard is opened first so that its service is running when the theme screen sends
        // its broadcast.
        open();
        ActivityTheme2 themeScreen = Robolectric.buildActivity(ActivityTheme2.class).setup().get();
        ((GridView) themeScreen.findViewById(R.id.gvColor)).performItemClick(null, 3, 3);
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // background is checked.
        shadowOf(getMainLooper()).idle();
        // Tapping grid position 3 must give the bg_clay_blue colour resource.
        assertEquals(ContextCompat.getColor(context, R.color.bg_clay_blue), ((ColorDrawable) keyboard.getBackground()).getColor());
    }

    @Test
    public void clickSoundAndVibrationFollowTheSettings() {
        open();
        // Robolectric's Vibrator shadow reports whether vibrate was called.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The settings are changed between clicks without reopening, so the service must read them
        // on each click.
        Prefrences.setBoolPref(context, "sound_enable", true);
        Prefrences.setBoolPref(context, "vibration_enable", false);
        key("a").performClick();
        // One click with sound on plays exactly one keypress effect.
        assertEquals(1, ShadowClickSound.clicks);
        assertFalse(shadowOf(vibrator).isVibrating());

        Prefrences.setBoolPref(context, "sound_enable", false);
        Prefrences.setBoolPref(context, "vibration_enable", true);
        key("a").performClick();
        // The count stays at 1 because, with sound off, the second click plays no keypress effect.
        assertEquals(1, ShadowClickSound.clicks);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    /**
     * The system's audio service: counts the key click sounds it is asked to play.
     */
    @Implements(AudioManager.class)
    public static class ShadowClickSound extends ShadowAudioManager {
        /**
         * Static so that the test can read and reset it without a reference to the shadow
         * instance; setUp sets it to zero.
         */
        static int clicks;

        /**
         * Replaces the real playSoundEffect; only FX_KEYPRESS_STANDARD is counted, so other effect
         * types leave the count unchanged.
         */
        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            if (effectType == AudioManager.FX_KEYPRESS_STANDARD) {
                clicks++;
            }
        }
    }
}
