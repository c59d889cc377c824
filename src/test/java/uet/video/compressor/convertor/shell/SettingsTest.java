/*
 * click taps a view, drains the main looper and returns the next activity the screen started, or
 * null when it started none. The first test walks every row and checks the component, or the
 * action and data, of the intent each row fires, then checks that back finishes the screen. The
 * second test checks that the manage-consent row stays hidden until AppPrefs records consent as
 * shown. It then checks that tapping the row with a network raises no toast, and that with the
 * active network removed the tap reports the error as a toast.
 */
package uet.video.compressor.convertor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.billing.AppPrefs;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.PremiumActivity;
import uet.video.compressor.convertor.activity.SettingActivity;

/** The settings screen's rows, and its consent entry on the UMP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity pops the intent off Robolectric's queue, so each call sees only
        // what the preceding click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachSettingsRowFiresItsIntentOrScreen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String pkg = activity.getPackageName();

        assertEquals(PremiumActivity.class.getName(), click(activity, R.id.btn_premium).getComponent().getClassName());
        assertEquals("uet.video.compressor.convertor.activity.ChangeLanguageActivity",
                click(activity, R.id.btn_choose_language).getComponent().getClassName());

        Intent rate = click(activity, R.id.rate_app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        Intent feedback = click(activity, R.id.send_feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:", feedback.getDataString());

        Intent chooser = click(activity, R.id.share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the text intent in a chooser, and the inner intent carries the store link as
        // EXTRA_TEXT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, shared.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("https://policy.example/video-compressor-convertor/",
                click(activity, R.id.private_policy).getDataString());
        assertEquals("https://play.google.com/store/account/subscriptions?package=" + pkg,
                click(activity, R.id.btn_manager_subscription).getDataString());

        // Back starts nothing, so the returned intent is ignored and only finishing is checked.
        click(activity, R.id.img_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manageConsentShowsOnceConsentWasGatheredAndReportsAnErrorAsToast() {
        // Built before consent is recorded, so the row must be hidden.
        SettingActivity before = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, before.findViewById(R.id.btn_manage_consent).getVisibility());

        AppPrefs.setConsentShown(before, true);
        // A second screen is built so that it starts with consent already recorded.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View row = activity.findViewById(R.id.btn_manage_consent);
        assertEquals(View.VISIBLE, row.getVisibility());

        click(activity, R.id.btn_manage_consent);
        // With Robolectric's default active network, the tap shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Removing the active network makes the consent request fail, and its message is shown
        // verbatim as the toast.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(activity, R.id.btn_manage_consent);
        assertEquals("Error making request: no network connection.", ShadowToast.getTextOfLatestToast());
    }
}
