package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.os.Bundle;

import consent.ConsentManager;

import app.billing.AppPrefs;
import app.billing.LocaleUtils;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

/**
 * Launcher. Gathers ad consent, starts the app-open ad manager and preloads the native and
 * interstitial ads, then opens the onboarding on a first run (no language set yet) or the home
 * screen on later runs.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is put in force for the screens this start opens.
        LocaleUtils.applyLocale(getApplicationContext(), LocaleUtils.getSavedLanguage(getApplicationContext()), false);
        setContentView(R.layout.splash_screen);
        ConsentManager.getInstance(getApplicationContext()).gatherConsent(this, error -> onConsentGathered());
    }

    private void onConsentGathered() {
        if (isFinishing()) {
            return;
        }
        App.getInstance().initAppOpenManager();
        App.getInstance().loadNativeAd();
        App.getInstance().loadInterstitialAd();
        if (!AppPrefs.isLanguageSet(getApplicationContext())) {
            startActivity(new Intent(this, Step1Activity.class));
        } else {
            startActivity(new Intent(this, MainScreen.class));
        }
        finish();
    }
}
