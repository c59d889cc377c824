/*
 * Settings screen whose rows mostly share one onClick switch that opens other screens or outside
 * apps: premium, store rating, email feedback, share, policy page, subscription management and
 * language choice. The consent row has its own handler, which asks ConsentManager to show the
 * consent form. AppPrefs decides visibility: the consent row appears only if consent was shown
 * before, and the premium row is hidden when isAllowed is true. Back goes through App's
 * interstitial ad before the screen finishes.
 */
package uet.video.compressor.convertor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import consent.ConsentManager;

import com.google.android.ump.FormError;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // back
        findViewById(R.id.img_back).setOnClickListener(this);

        // premium
        findViewById(R.id.btn_premium).setOnClickListener(this);
        findViewById(R.id.btn_manager_subscription).setOnClickListener(this);

        // feedback
        findViewById(R.id.rate_app).setOnClickListener(this);
        findViewById(R.id.send_feedback).setOnClickListener(this);
        findViewById(R.id.share_app).setOnClickListener(this);
        findViewById(R.id.private_policy).setOnClickListener(this);

        // language
        findViewById(R.id.btn_choose_language).setOnClickListener(this);

        ConstraintLayout btnManageConsent = findViewById(R.id.btn_manage_consent);
        // The consent row is hidden unless AppPrefs reports that consent was shown.
        btnManageConsent.setVisibility(AppPrefs.isConsentShown(getApplicationContext()) ? View.VISIBLE : View.GONE);
        btnManageConsent.setOnClickListener(this::onManageConsentClick);

        // Users for whom AppPrefs.isAllowed is true do not see the premium entry.
        if (AppPrefs.isAllowed(getApplicationContext())) {
            findViewById(R.id.btn_premium).setVisibility(View.GONE);
        }

    }

    /**
     * Shows the consent form error message, if there is one.
     */
    private void showResultToast(final FormError error) {
        // The consent callback may pass a null error, which shows nothing.
        if (error != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void onManageConsentClick(View view) {
        ConsentManager consentManager = ConsentManager.getInstance(getApplicationContext());
        // showResultToast is passed as the callback, so any form error reaches the user as a short
        // toast.
        consentManager.requestConsent(this, this::showResultToast);
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // finish runs only when the ad helper calls back.
                App.getInstance().showInterstitialAd(this, () -> finish());
                break;

            case R.id.btn_premium:
                startActivity(new Intent(this, PremiumActivity.class));
                break;

            case R.id.rate_app:
                // The market scheme is tried first; if no app handles it,
                // ActivityNotFoundException falls back to the web store page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.send_feedback:
                // ACTION_SENDTO with mailto data limits the targets to email apps; any failure to
                // start one shows a toast.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "[Video Compressor] Feedback:");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "There is no email app", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.share_app:
                String shareLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Compressor & Converter");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);

                // The chooser lets the user pick the app that receives the store link; this call
                // is not wrapped in a try block.
                startActivity(Intent.createChooser(sendIntent, "Choose"));
                break;


            case R.id.private_policy:
                try {
                    // Any failure to open a browser is caught, shown as a toast and logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/video-compressor-convertor/")));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Cant open the browser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;

            case R.id.btn_manager_subscription:
                try {
                    // Opens the store's subscription page for this package, with the same toast
                    // and log on failure.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + getPackageName())));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Cant open the browser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;

            case R.id.btn_choose_language:
                startActivity(new Intent(this, ChangeLanguageActivity.class));
                break;
        }
    }
}
