/*
 * Checks the home screen with Robolectric. Each test builds MainScreen and then reads either the
 * next started intent or the latest dialog from ShadowDialog. Before each test, setUp clears
 * AppFlags.enabled and drains the main looper, so the App's startup fetch has finished before any
 * activity is built. The tests steer what home does by writing App's static fields lastAdTime and
 * versionCode, and the open count in the "VIDEO_COMPRESSOR" preferences. Those values pick between
 * the premium offer, the interstitial route and the update dialog.
 */
package uet.video.compressor.convertor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.billing.AppFlags;
import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.MainScreen;
import uet.video.compressor.convertor.activity.PremiumActivity;

/** Home screen: its buttons, the exit dialog, the premium offer and the update dialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Set before any activity is built, so every test starts with the flag off.
        AppFlags.enabled = false;
        idle(); // App's own remote config fetch ends (version_code 0)
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainScreen home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsItsFeatureButtonsAndVersion() {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Version label, the three main feature labels, a visible premium icon and a hidden filter
        // button are what a default home shows.
        assertEquals("3.5.0", text(home, R.id.txtAppVersion));
        assertEquals("Compress Video", text(home, R.id.btn_compressVideo));
        assertEquals("Compress Photo", text(home, R.id.btn_compressImage));
        assertEquals("Video to MP3", text(home, R.id.btn_videoToMp3));
        assertEquals(View.VISIBLE, home.findViewById(R.id.imvPremium).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_filter).getVisibility());
        // a first open offers no premium screen and no update
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachHomeButtonStartsItsScreenThroughTheInterstitial() {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Each entry pairs a button id with the simple name of the activity it must start, inside
        // the app's activity package.
        Object[][] routes = {{R.id.btn_compressVideo, "CompressVideoActivity"},
                {R.id.btn_compressImage, "CompressPhotoActivity"}, {R.id.btn_videoToMp3, "EmptyActivityForVideo2Mp3"},
                {R.id.llHistory, "HistoryActivity"}, {R.id.btn_convertVideo, "ConvertVideoActivity"},
                {R.id.btn_cropVideo, "EmptyActivityForCropVideo"}, {R.id.btn_slowMotion, "EmptyActivityForSlowMotion"},
                {R.id.imvSetting, "SettingActivity"}, {R.id.btn_trim_video, "EmptyActivity"},
                {R.id.btn_flip_video, "EmptyActivityForFlipVideo"}, {R.id.btn_reverse_video, "EmptyActivityForReverseVideo"},
                {R.id.btn_mute_video, "EmptyActivityForMuteVideo"}, {R.id.imvPremium, "PremiumActivity"}};
        for (Object[] route : routes) {
            // with no ad shown lately, the tap shows the loaded interstitial and the screen opens
            // when the blank ad closes
            App.lastAdTime = 0;
            assertTrue(home.findViewById((Integer) route[0]).performClick());
            // Idling lets the interstitial show and close, and lets its callback start the screen,
            // before the intent is read.
            idle();
            // Taking the intent removes it, so each round sees only the screen its own tap
            // started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull("no screen for " + route[1], started);
            assertEquals("uet.video.compressor.convertor.activity." + route[1], started.getComponent().getClassName());
        }
        // The interstitial was last shown over home, so the taps went through the ad and did not
        // open screens directly.
        assertSame(home, FullScreenAd.getLastShownActivity(InterstitialAd.class));
    }

    @Test
    public void backOpensTheExitDialogAndConfirmClosesTheApp() {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Back does not finish home; it shows the exit dialog.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        // the dialog shows its own banner in place of the home one, which Cancel brings back
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialogAdView).getVisibility());
        // Cancel dismisses the dialog and leaves home running.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        home.onBackPressed();
        // A fresh dialog is shown on the second back. Its Confirm dismisses it and finishes home.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.confirm).performClick();
        assertFalse(again.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void theSecondOpenOffersThePremiumScreenOnce() {
        // App.onCreate counted this process's open as the first; count the second one
        app.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).edit().putInt("open_app_times", 2).commit();
        // With an open count of 2, this home starts PremiumActivity during setup.
        ActivityController<MainScreen> first = Robolectric.buildActivity(MainScreen.class).setup();
        Intent offered = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), offered.getComponent().getClassName());

        // A second home built after the offer starts nothing, so the offer is not repeated.
        MainScreen again = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theUpdateDialogOpensTheStorePageOrCloses() {
        // the remote version_code reaching App.versionCode is tested in shell/RemoteConfigTest
        App.versionCode = 150;
        // A remote versionCode of 150 makes home show the update dialog during setup.
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnUpdate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Update closes the dialog and opens the store page for the app's package through a market
        // URI with ACTION_VIEW.
        assertEquals("market://details?id=uet.video.compressor.convertor", store.getDataString());

        // Another home shows the dialog again, since Update did not stop it from coming back;
        // Close only dismisses it.
        Robolectric.buildActivity(MainScreen.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.btnClose).performClick();
        assertFalse(again.isShowing());
    }
}
