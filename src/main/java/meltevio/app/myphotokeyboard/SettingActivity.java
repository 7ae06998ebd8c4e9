/*
 * Reflects two stored booleans, "sound_enable" and "vibration_enable", read through Prefrences, in
 * two switches. Any later toggle writes the new state straight back under the same key.
 */
package meltevio.app.myphotokeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import meltevio.app.myphotokeyboard.utilities.Prefrences;

public class SettingActivity extends AppCompatActivity {

    SwitchCompat soundSwitch, vibrationSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        soundSwitch = (SwitchCompat) findViewById(R.id.switchSound);
        vibrationSwitch = (SwitchCompat) findViewById(R.id.switchVibration);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // These key strings must stay identical to the ones written in the listeners below, or
        // toggles would not persist.
        boolean isSoundEnable = Prefrences.getBoolPref(this, "sound_enable");
        boolean isVibrationEnable = Prefrences.getBoolPref(this, "vibration_enable");

        if (isSoundEnable) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }
        if (isVibrationEnable) {
            vibrationSwitch.setChecked(true);
        } else {
            vibrationSwitch.setChecked(false);
        }

        // The listeners are attached only after the initial setChecked calls, so setting the
        // starting state does not trigger a write.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSoundON) {
                // The stored value always equals the switch's new checked state.
                if (isSoundON) {
                    Prefrences.setBoolPref(SettingActivity.this, "sound_enable", true);
                } else {
                    Prefrences.setBoolPref(SettingActivity.this, "sound_enable", false);
                }
            }
        });
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isVibrationOn) {
                if (isVibrationOn) {
                    Prefrences.setBoolPref(SettingActivity.this, "vibration_enable", true);
                } else {
                    Prefrences.setBoolPref(SettingActivity.this, "vibration_enable", false);
                }
            }
        });
    }

}
