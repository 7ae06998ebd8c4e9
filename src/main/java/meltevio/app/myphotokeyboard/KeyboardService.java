package meltevio.app.myphotokeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import meltevio.app.myphotokeyboard.item.BackgroundKeyboard;
import meltevio.app.myphotokeyboard.utilities.Prefrences;

/**
 * The keyboard itself. Its keys are the letters of the language stored by SelectLangActivity, in
 * the font stored by SelectFontActivity, over the background stored by ActivityTheme2, with the
 * click sound and vibration switched in SettingActivity.
 */
public class KeyboardService extends InputMethodService {

    // One string per row, one key per character.
    private static final String[] ENGLISH = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String[] HINDI = {"अआइईउऊएऐओऔ", "कखगघचछजझटठ", "डढणतथदधनपफ",
            "बभमयरलवशसह", "ािीुूेैोौं्"};
    private static final String[] GUJARATI = {"અઆઇઈઉઊએઐઓઔ", "કખગઘચછજઝટઠ", "ડઢણતથદધનપફ",
            "બભમયરલવશસહ", "ાિીુૂેૈોૌં્"};

    // The tag of the delete key; every other key's tag is the text it types.
    private static final String DELETE = "";

    private LinearLayout keyboardView;
    private BroadcastReceiver themeReceiver;

    /**
     * Plays the click sound and vibrates as the settings say, then types the key's text or, for
     * the delete key, deletes the character before the cursor.
     */
    private final View.OnClickListener keyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A volume of -1 plays the click at the system's key click volume.
            if (Prefrences.getBoolPref(KeyboardService.this, "sound_enable")) {
                ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, -1f);
            }
            if (Prefrences.getBoolPref(KeyboardService.this, "vibration_enable")) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
            }
            String text = (String) view.getTag();
            if (text.equals(DELETE)) {
                getCurrentInputConnection().deleteSurroundingText(1, 0);
            } else if (text.equals("\n")) {
                // Sends the field's action (such as search or send) if it has one, else a new line.
                sendKeyChar('\n');
            } else {
                getCurrentInputConnection().commitText(text, 1);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ActivityTheme2 sends "custom_name" each time it saves a new background.
        themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (keyboardView != null) {
                    setKeyboardBackground();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver, new IntentFilter("custom_name"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    /**
     * An empty column of rows; onStartInputView fills it.
     */
    @Override
    public View onCreateInputView() {
        keyboardView = new LinearLayout(this);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        return keyboardView;
    }

    /**
     * Keys and background are read again each time the keyboard opens, so changes made in the
     * app's screens show the next time.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        addKeys();
        setKeyboardBackground();
    }

    /**
     * The letter rows of the stored language (English when none is stored), then delete, space
     * and enter.
     */
    private void addKeys() {
        keyboardView.removeAllViews();
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + Prefrences.getStringPref(this, "selectedFont"));
        String lang = Prefrences.getStringPref(this, "selectedLang");
        String[] rows = ENGLISH;
        if (lang.equals("Hindi")) {
            rows = HINDI;
        } else if (lang.equals("Gujarati")) {
            rows = GUJARATI;
        }
        for (String letters : rows) {
            LinearLayout row = addRow();
            for (int i = 0; i < letters.length(); i++) {
                String letter = letters.substring(i, i + 1);
                addKey(row, letter, letter, font, 1);
            }
        }
        LinearLayout row = addRow();
        addKey(row, "⌫", DELETE, font, 2);
        addKey(row, "space", " ", font, 5);
        addKey(row, "↵", "\n", font, 2);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(this);
        keyboardView.addView(row);
        return row;
    }

    /**
     * A key of the given width share; its tag is the text it types.
     */
    private void addKey(LinearLayout row, String label, String text, Typeface font, float weight) {
        TextView key = new TextView(this);
        key.setText(label);
        key.setTag(text);
        key.setTypeface(font);
        key.setTextColor(Color.WHITE);
        key.setTextSize(20);
        key.setGravity(Gravity.CENTER);
        // The keyboard plays its own click sound, only when "sound_enable" holds.
        key.setSoundEffectsEnabled(false);
        key.setOnClickListener(keyListener);
        row.addView(key, new LinearLayout.LayoutParams(0, (int) (48 * getResources().getDisplayMetrics().density), weight));
    }

    /**
     * The stored background: a photo first (its style flag may be left over from an earlier
     * choice), then an asset image, then a style, else the colour or the default colour.
     */
    private void setKeyboardBackground() {
        BackgroundKeyboard background = ShareThemeSave.getmIntance(this).getObjectTheme().getBackgroundKeyboard();
        if (background.isBackground()) {
            keyboardView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(background.getmPath_bg())));
        } else if (background.isAssets()) {
            try {
                InputStream image = getAssets().open(background.getmPath_bg());
                keyboardView.setBackground(Drawable.createFromStream(image, null));
                image.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (background.isDrawable()) {
            keyboardView.setBackgroundResource(getResources().getIdentifier(background.getmStyleKeyboard(), "drawable", getPackageName()));
        } else if (background.getmColor_bg() != null) {
            keyboardView.setBackgroundColor(Color.parseColor(background.getmColor_bg()));
        } else {
            keyboardView.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_default));
        }
    }
}
