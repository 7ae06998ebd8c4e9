/*
 * Runs a two-step keyboard setup screen and then a menu for picking a theme, font, language or
 * settings. Step one is enabling this app's input method in system settings. Step two is making it
 * the default keyboard. onResume checks both conditions and decides which step is clickable and
 * blinking, or hides the steps and shows the menu. Theme and font taps show a stored AdColony
 * interstitial, and language and settings taps show the AdMob one. A receiver registered on the
 * first step-two tap updates the screen when the default keyboard changes, and onDestroy
 * unregisters it.
 */
package meltevio.app.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Step buttons: each one's image switches between a pending and a completed mipmap as setup
     * progresses.
     */
    ImageView firstStepImage, secondStepImage;
    ImageView backButton;
    /**
     * The four menu entries inside contentScroll, all routed to this activity's onClick.
     */
    View selectThemeLayout, selectFontLayout, selectLangLayout, selectSettingsLayout;
    /**
     * In every state that onResume sets, exactly one of stepsLayout and contentScroll is visible.
     */
    LinearLayout stepsLayout;
    ScrollView contentScroll;
    private InterstitialAd interstitialAdFB;
    /**
     * Stays null until the second step is tapped, so onDestroy unregisters only when it was
     * created.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Last AdColony interstitial delivered by onRequestFilled; null until a request is filled.
     */
    private AdColonyInterstitial ad;
    private AdColonyAdOptions ad_options;
    private AdColonyInterstitialListener listener;
    private final String ATAG = "AdColony";
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Looks up this app's uid and asks AppOpsManager whether usage-stats access is allowed; a
     * missing package gives false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // Starts allowed, so the result is true whenever the op is not checked.
            int mode = AppOpsManager.MODE_ALLOWED;
            // OPSTR_GET_USAGE_STATS exists from Lollipop on, so the op is only queried above
            // KitKat; older devices take the branch that marks both steps done.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            } else {
                firstStepImage.setImageResource(R.mipmap.first_step_completed);
                secondStepImage.setImageResource(R.mipmap.second_step_completed);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs mInterstitialAdMob to exist already, which onCreate ensures by calling
     * createAdmobFullAd first.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The close callback loads a new ad, so a later showAdmobInterstitial call can find one ready.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return mInterstitialAd;
    }

    /**
     * When nothing is loaded yet, the tap simply opens its screen without an ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * The default input method setting holds a component id that begins with the package name.
     * Only that prefix is compared. For example, "meltevio.app.myphotokeyboard/.Service" matches
     * on its first 29 characters.
     */
    public boolean checkDefaultKeyboardIsMine() {
        final String packageName = getPackageName();
        int myChars = packageName.length();
        // regionMatches is case-sensitive and returns false when the stored id is shorter than the
        // package name.
        final String defaultKeyboard = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return defaultKeyboard.regionMatches(0, packageName, 0, myChars);
    }

    /**
     * Configures AdColony with the app and zone ids, builds ad_options, and creates the listener
     * without requesting an ad; onResume makes the request, so this must run first.
     */
    public void initadcolony() {

        AdColony.configure(this, new AdColonyAppOptions().setUserID("unique_user_id"),
                getResources().getString(R.string.APP_ID), getResources().getString(R.string.ZONE_ID));
        AdColonyUserMetadata metadata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation(AdColonyUserMetadata.USER_EDUCATION_BACHELORS_DEGREE)
                .setUserGender(AdColonyUserMetadata.USER_MALE);
        ad_options = new AdColonyAdOptions()
                .setUserMetadata(metadata);
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Stored so showadcolony can show it and onResume can check whether it has
                // expired.
                HomeActivity.this.ad = ad;
                Log.d(ATAG, "onRequestFilled");
            }

            @Override
            public void onExpiring(final AdColonyInterstitial ad) {
                // Requests a replacement for the same zone; `this` passes the listener itself back
                // in.
                AdColony.requestInterstitial(getResources().getString(R.string.ZONE_ID), this, HomeActivity.this.ad_options);
                Log.d(ATAG, "onExpiring");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.d(ATAG, "onOpened");
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // An unfilled request leaves ad unchanged, possibly null, so showadcolony then
                // does nothing.
                Log.d(ATAG, "onRequestNotFilled");
            }

        };
    }

    /**
     * Queries the enabled list on each call; it returns true if any entry belongs to this package
     * and false for an empty list.
     */
    public boolean isInputMethodEnabled() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> listOfInputs = manager.getEnabledInputMethodList();
        String packageName = getPackageName();


        for (InputMethodInfo inputMethodInfo : listOfInputs) {
            if (inputMethodInfo.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivFirstStep:

                if (!isInputMethodEnabled()) {
                    // Request code 7 has no result handling; onResume re-evaluates the steps when
                    // the user returns from settings.
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 7);
                } else {
                    // Already enabled, so step one is shown as done and step two as pending.
                    firstStepImage.setImageResource(R.mipmap.first_step_completed);
                    secondStepImage.setImageResource(R.mipmap.second_step);
                }
                break;

            case R.id.ivSecondStep:
                // Listens for default keyboard changes so the steps update after the user chooses
                // from the picker dialog. One receiver is registered until onDestroy.
                if (mReceiver == null) {
                    mReceiver = new InputMethodChangeReceiver();
                    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
                    registerReceiver(mReceiver, intentFilter);
                }

                // Already the default keyboard, so setup is finished and the menu replaces the
                // steps.
                if (checkDefaultKeyboardIsMine()) {
                    firstStepImage.setImageResource(R.mipmap.first_step_completed);
                    secondStepImage.setImageResource(R.mipmap.second_step_completed);
                    stepsLayout.setVisibility(View.GONE);
                    contentScroll.setVisibility(View.VISIBLE);
                } else {
                    firstStepImage.setImageResource(R.mipmap.first_step_completed);
                    secondStepImage.setImageResource(R.mipmap.second_step);
                    InputMethodManager inputMethodManager;

                    inputMethodManager = (InputMethodManager) getApplicationContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    // shows the default input method picker
                    inputMethodManager.showInputMethodPicker();
                }
                break;

            // Each menu entry starts its screen first and then shows an ad only if one is ready:
            // AdColony for theme and font, AdMob for language and settings.
            case R.id.ivSelectTheme:
                startActivity(new Intent(HomeActivity.this, ActivityTheme2.class));
                showadcolony();
                break;

            case R.id.ivSelectFont:
                startActivity(new Intent(HomeActivity.this, SelectFontActivity.class));
                showadcolony();


                break;
            case R.id.ivSelectLang:
                startActivity(new Intent(HomeActivity.this, SelectLangActivity.class));
                showAdmobInterstitial();
                break;

            case R.id.ivSelectSettings:
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                showAdmobInterstitial();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_home);

        firstStepImage = (ImageView) findViewById(R.id.ivFirstStep);
        secondStepImage = (ImageView) findViewById(R.id.ivSecondStep);

        selectThemeLayout = findViewById(R.id.ivSelectTheme);
        selectFontLayout = findViewById(R.id.ivSelectFont);
        selectLangLayout = findViewById(R.id.ivSelectLang);
        selectSettingsLayout = findViewById(R.id.ivSelectSettings);
        stepsLayout = (LinearLayout) findViewById(R.id.layout1);
        contentScroll = (ScrollView) findViewById(R.id.layout2);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run before onResume, which uses listener and ad_options; the AdMob ad is created
        // and its first load started here.
        initadcolony();

        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        // All six tap targets share the switch in onClick.
        firstStepImage.setOnClickListener(this);
        secondStepImage.setOnClickListener(this);
        selectThemeLayout.setOnClickListener(this);
        selectFontLayout.setOnClickListener(this);
        selectLangLayout.setOnClickListener(this);
        selectSettingsLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a new interstitial when none is stored or the stored one has expired; a fill
        // arrives later through the listener.
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(getResources().getString(R.string.ZONE_ID), listener, ad_options);
        }
        // Three states: both steps done shows the menu with both buttons disabled; not enabled
        // makes step one clickable and blinking; enabled but not default does the same for step
        // two.
        if (isInputMethodEnabled() && checkDefaultKeyboardIsMine()) {
            firstStepImage.setImageResource(R.mipmap.first_step_completed);
            secondStepImage.setImageResource(R.mipmap.second_step_completed);
            firstStepImage.setClickable(false);
            secondStepImage.setClickable(false);
            firstStepImage.clearAnimation();
            secondStepImage.clearAnimation();
            stepsLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        } else if (!isInputMethodEnabled()) {

            firstStepImage.setClickable(true);
            secondStepImage.setClickable(false);
            firstStepImage.setImageResource(R.mipmap.first_step);
            // Blinking marks the step the user should tap next.
            viewAnim(firstStepImage);

            secondStepImage.clearAnimation();
            secondStepImage.setImageResource(R.mipmap.second_step);

            stepsLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
        } else if (isInputMethodEnabled() && !checkDefaultKeyboardIsMine()) {
            firstStepImage.setClickable(false);
            secondStepImage.setClickable(true);

            viewAnim(secondStepImage);
            firstStepImage.clearAnimation();

            firstStepImage.setImageResource(R.mipmap.first_step_completed);
            secondStepImage.setImageResource(R.mipmap.second_step);

            stepsLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a step-two tap, so the null check avoids unregistering
        // one that was never registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    public void showadcolony() {
        // the interstitial is only set once a request has been filled
        if (ad != null) {
            ad.show();
        }

    }

    /**
     * Loads blinkbtn and overrides it to reverse forever at 1000 ms per pass; it runs until
     * clearAnimation is called on the view.
     */
    public void viewAnim(ImageView viewAnim) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blinkbtn);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        viewAnim.startAnimation(animation);
    }

    /**
     * An inner class, so it reaches the activity's views and getPackageName. It applies the same
     * prefix test as checkDefaultKeyboardIsMine and switches to the menu on a match; otherwise the
     * screen is unchanged.
     */
    public class InputMethodChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final String packageName = getPackageName();

            // The filter registers only this action, but the action is still checked before the
            // lookup.
            if (action.equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                int myChars = packageName.length();
                final String defaultKeyboard = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                if (defaultKeyboard.regionMatches(0, packageName, 0, myChars)) {
                    firstStepImage.setImageResource(R.mipmap.first_step_completed);
                    secondStepImage.setImageResource(R.mipmap.second_step_completed);
                    firstStepImage.setClickable(false);
                    secondStepImage.setClickable(false);
                    secondStepImage.clearAnimation();
                    stepsLayout.setVisibility(View.GONE);
                    contentScroll.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
