/*
 * Home screen that routes each feature button to its screen, mostly from the callback of an
 * interstitial ad. onCreate wires the buttons, may open the premium screen on certain app-open
 * counts, asks for notification permission on Android 13 and up, may build the update dialog, and
 * starts loading an interstitial. Back opens an exit dialog whose layout gets its own banner
 * container. loadBanner runs again on every resume.
 */
package uet.video.compressor.convertor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

import dialog.UpdateDialog;

import androidx.core.content.ContextCompat;

import com.permissionx.guolindev.PermissionX;

import app.billing.AppFlags;
import app.billing.AppPrefs;
import app.billing.LocaleUtils;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.AppOpenManager;
import uet.video.compressor.convertor.R;

public class MainScreen extends BaseActivity {
    private FrameLayout adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        // Clears AppOpenManager.isAdShowing whenever this screen is created.
        AppOpenManager.isAdShowing = false;
        findViewById(R.id.imvPremium).setOnClickListener(this::onPremiumClick);
        // Every feature button except premium routes through showInterstitialAd before its screen
        // starts.
        findViewById(R.id.btn_compressVideo).setOnClickListener(this::onCompressVideoClick);
        findViewById(R.id.btn_compressImage).setOnClickListener(this::onCompressPhotoClick);
        findViewById(R.id.btn_videoToMp3).setOnClickListener(this::onVideoToMp3Click);
        findViewById(R.id.llHistory).setOnClickListener(this::onHistoryClick);
        findViewById(R.id.btn_convertVideo).setOnClickListener(this::onConvertVideoClick);
        findViewById(R.id.btn_cropVideo).setOnClickListener(this::onCropVideoClick);
        findViewById(R.id.btn_slowMotion).setOnClickListener(this::onSlowMotionClick);
        findViewById(R.id.imvSetting).setOnClickListener(this::onSettingsClick);
        findViewById(R.id.btn_trim_video).setOnClickListener(this::onTrimVideoClick);
        findViewById(R.id.btn_flip_video).setOnClickListener(this::onFlipVideoClick);
        findViewById(R.id.btn_reverse_video).setOnClickListener(this::onReverseVideoClick);
        findViewById(R.id.btn_mute_video).setOnClickListener(this::onMuteVideoClick);
        adContainer = findViewById(R.id.adView);
        ((TextView) findViewById(R.id.txtAppVersion)).setText("3.5.0");
        // The filter button is always hidden on this screen.
        findViewById(R.id.btn_filter).setVisibility(View.GONE);
        // The premium button is hidden when AppPrefs.isAllowed reports true.
        if (AppPrefs.isAllowed(getApplicationContext())) {
            findViewById(R.id.imvPremium).setVisibility(View.GONE);
        }

        // The premium screen opens by itself only when AppPrefs.isAllowed is false, the app has
        // been opened more than once, and AppFlags.enabled is still false.
        if (!AppPrefs.isAllowed(getApplicationContext()) && AppPrefs.getOpenAppTimes(getApplicationContext()) > 1 && !AppFlags.enabled) {
            // Only open counts 2, 4, 5, 7, 9 and 12 trigger it; a count of 3 or 6 does not.
            if (AppPrefs.getOpenAppTimes(getApplicationContext()) == 2 || AppPrefs.getOpenAppTimes(getApplicationContext()) == 4 || AppPrefs.getOpenAppTimes(getApplicationContext()) == 5 ||
                    AppPrefs.getOpenAppTimes(getApplicationContext()) == 7 || AppPrefs.getOpenAppTimes(getApplicationContext()) == 9 || AppPrefs.getOpenAppTimes(getApplicationContext()) == 12) {
                // Set before launching, so later creations of this screen in which the flag is
                // still true skip the premium screen.
                AppFlags.enabled = true;
                startActivity(new Intent(MainScreen.this, PremiumActivity.class));
            }
        }

        // The runtime notification permission is requested only on Android 13 and up, and only
        // when it is not already granted.
        if (LocaleUtils.isAndroid13Plus() && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            PermissionX.init(this).permissions(Manifest.permission.POST_NOTIFICATIONS).request((all, grantedList, deniedList) -> handlePermissionResult(all, grantedList, deniedList));
        }

        // The update dialog is built when App.versionCode is greater than 142.
        if (142L < App.versionCode) {
            new UpdateDialog(this);
        }
        // Starts loading an interstitial while the screen opens.
        App.getInstance().loadInterstitialAd();
    }

    private static void handlePermissionResult(final boolean all, final List<String> grantedList, final List<String> deniedList) {
    }

    private void onCompressVideoClick(View view) {
        Intent intent = new Intent(this, CompressVideoActivity.class);
        // Starts the compress screen with FLAG_ACTIVITY_NEW_TASK and a fromMain extra of true,
        // from the ad callback.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromMain", true);
        App.getInstance().showInterstitialAd(this, () -> launchIntent(intent));
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    private void onCompressPhotoClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchCompressPhoto);
    }

    private void launchCompressPhoto() {
        startActivity(new Intent(this, CompressPhotoActivity.class));
    }

    private void onVideoToMp3Click(View view) {
        App.getInstance().showInterstitialAd(this, this::launchVideoToMp3);
    }

    private void launchVideoToMp3() {
        startActivity(new Intent(this, EmptyActivityForVideo2Mp3.class));
    }

    /**
     * The premium screen opens directly, with no interstitial first.
     */
    private void onPremiumClick(View view) {
        startActivity(new Intent(this, PremiumActivity.class));
    }

    /**
     * Each remaining feature handler shows an interstitial and starts its target screen from the
     * ad's callback through a matching launch method.
     */
    private void onTrimVideoClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchTrimVideo);
    }

    private void onFlipVideoClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchFlipVideo);
    }

    private void onReverseVideoClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchReverseVideo);
    }

    private void onMuteVideoClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchMuteVideo);
    }

    private void onHistoryClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchHistory);
    }

    private void onSettingsClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchSettings);
    }

    private void onConvertVideoClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchConvertVideo);
    }

    private void onCropVideoClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchCropVideo);
    }

    private void onSlowMotionClick(View view) {
        App.getInstance().showInterstitialAd(this, this::launchSlowMotion);
    }

    private void launchTrimVideo() {
        startActivity(new Intent(this, EmptyActivity.class));
    }

    private void launchFlipVideo() {
        startActivity(new Intent(this, EmptyActivityForFlipVideo.class));
    }

    private void launchReverseVideo() {
        startActivity(new Intent(this, EmptyActivityForReverseVideo.class));
    }

    private void launchMuteVideo() {
        startActivity(new Intent(this, EmptyActivityForMuteVideo.class));
    }

    private void launchHistory() {
        startActivity(new Intent(this, HistoryActivity.class));
    }

    private void launchConvertVideo() {
        startActivity(new Intent(this, ConvertVideoActivity.class));
    }

    private void launchSettings() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void launchCropVideo() {
        startActivity(new Intent(this, EmptyActivityForCropVideo.class));
    }

    private void launchSlowMotion() {
        startActivity(new Intent(this, EmptyActivityForSlowMotion.class));
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        View dialogView = LayoutInflater.from(MainScreen.this).inflate(R.layout.dialog_exit, null);
        // Not cancelable, so back presses and outside taps do not close it; only the confirm and
        // cancel buttons do.
        AlertDialog alertDialog = new AlertDialog.Builder(MainScreen.this).setView(dialogView).setCancelable(false).create();

        if (alertDialog.getWindow() != null) {
            // A transparent window background lets the dialog layout's own shape show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Calls hideAdBanner while the dialog sets up its own banner container; the cancel button
        // calls showAdBanner to undo it.
        hideAdBanner();
        FrameLayout dialogAdContainer = dialogView.findViewById(R.id.dialogAdView);
        initBanner(dialogAdContainer);
        dialogView.findViewById(R.id.confirm).setOnClickListener(v -> {
            alertDialog.dismiss();
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity.
            finishAffinity();
        });

        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> {
            alertDialog.dismiss();
            showAdBanner();
        });

        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // loadBanner runs with the banner_home string on every resume; exceptions are ignored.
            loadBanner(adContainer, getString(R.string.banner_home));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions, final @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2309 is handled here; a grant opens the photo compressor.
        if (requestCode == 2309) {
            // An empty result array, as when the request is interrupted, counts as denied and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.startActivity(new Intent(this, CompressPhotoActivity.class));
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.txt_permission_not_granted), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
