/*
 * Drives PremiumActivity against TestStore, which takes its plan prices from a properties file and
 * its purchase outcome from the static TestStore.setPaid flag. Before each test, a price file is
 * written to a temporary folder and the billing.settings property is pointed at it. After each
 * test, both are cleared, so every test starts unpaid with no price file. The tests check that
 * each price reaches its card and that a card click moves the selection mark and the quoted price.
 * They also check that an unpaid purchase stays locked with no dialog, and that a paid one thanks
 * the user, hides the premium entries and finishes on the dialog's button.
 */
package uet.video.compressor.convertor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.billing.AppPrefs;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.MainScreen;
import uet.video.compressor.convertor.activity.PremiumActivity;
import uet.video.compressor.convertor.activity.SettingActivity;

/** The premium screen on the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void storeListsPrices() throws Exception {
        File prices = folder.newFile("billing.properties");
        // Each value is expected verbatim on the matching card: for example, one_year=21.99 USD
        // must show as 21.99 USD in yearlyPriceText.
        Files.write(prices.toPath(), Arrays.asList("weekly_2=2.49 USD", "montly_2=5.49 USD", "one_year=21.99 USD",
                "lifetime_2=34.99 USD", "lifetime_no_discount=69.99 USD"));
        // Set before any test builds the premium screen, so the prices are in place when the
        // screen loads.
        System.setProperty("billing.settings", prices.getPath());
    }

    @After
    public void resetStore() {
        System.clearProperty("billing.settings");
        // The paid flag is static on TestStore, so without this reset one test's successful
        // purchase would carry into the next.
        TestStore.setPaid(false);
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PremiumActivity openPremium() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void premiumListsThePlanPricesAndACardSelectsItsPlan() {
        PremiumActivity activity = openPremium();

        assertEquals("2.49 USD", text(activity, R.id.weeklyPriceText));
        assertEquals("5.49 USD", text(activity, R.id.monthlyPriceText));
        assertEquals("21.99 USD", text(activity, R.id.yearlyPriceText));
        assertEquals("34.99 USD", text(activity, R.id.lifetimePriceText));
        assertEquals("69.99 USD", text(activity, R.id.bPriceNoDiscount));
        // Yearly is the plan selected when the screen opens, so the description starts by quoting
        // its price.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yearlySelectedIcon).getVisibility());
        assertTrue(text(activity, R.id.planDescriptionText).contains("21.99 USD"));

        activity.findViewById(R.id.monthlyCard).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.monthlySelectedIcon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.yearlySelectedIcon).getVisibility());
        assertTrue(text(activity, R.id.planDescriptionText).contains("5.49 USD"));
    }

    @Test
    public void buyingAsAnUnpaidUserLeavesPremiumLocked() {
        PremiumActivity activity = openPremium();

        // In this test the description text serves as the buy trigger for the selected plan.
        activity.findViewById(R.id.planDescriptionText).performClick();
        idle();

        assertFalse(AppPrefs.isAllowed(activity));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes either when no dialog was ever shown or when the last one shown has closed.
        assertTrue(latest == null || !latest.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidPurchaseShowsThankYouAndHidesThePremiumEntries() {
        TestStore.setPaid(true);
        PremiumActivity activity = openPremium();

        // Unlike the monthly card click in the first test, this click ends in a purchase, and with
        // TestStore paid that purchase succeeds.
        activity.findViewById(R.id.lifetimeCard).performClick();
        idle();

        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertTrue(AppPrefs.isAllowed(activity));

        // Settings and home are built only after the purchase, so they start with access already
        // allowed and must hide their premium entries.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.btn_premium).getVisibility());
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.imvPremium).getVisibility());

        thanks.findViewById(R.id.btnFinish).performClick();
        // The dialog's finish button closes the premium screen itself, not just the dialog.
        assertTrue(activity.isFinishing());
    }
}
