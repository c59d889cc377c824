/*
 * Walks the first-run flow with Robolectric, building each screen from the intent the previous one
 * started, so the tests pass splash, the onboarding steps, the language list and home in order.
 * The helpers share the main looper. open checks that the intent targets the expected class, then
 * builds and idles the activity; next idles and then takes the next started intent; tap clicks a
 * view and then calls next. Language rows are found by scrolling the list, because only laid-out
 * rows exist as children. After the flow, the tests read the stored language and flag through
 * LocaleUtils and AppPrefs.
 */
package uet.video.compressor.convertor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.billing.AppPrefs;
import app.billing.LocaleUtils;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.ChangeLanguageActivity;
import uet.video.compressor.convertor.activity.ChangeLanguageFirstOpen;
import uet.video.compressor.convertor.activity.MainScreen;
import uet.video.compressor.convertor.activity.SplashActivity;
import uet.video.compressor.convertor.activity.Step1Activity;
import uet.video.compressor.convertor.activity.Step2Activity;
import uet.video.compressor.convertor.activity.Step3Activity;

/** Start: splash, onboarding and the first-run language choice. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Application context that every test uses to read and preset the stored language and the
     * language-set flag.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Runs the screen the intent names until it starts the next one, and returns that intent. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the previous screen started a different activity, so each hop of the
        // flow is checked in order.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume; idling then runs work it
        // posted, such as ad callbacks, before the caller checks anything.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent next(Activity activity) {
        // Idling first lets navigation posted to the main looper happen. getNextStartedActivity
        // removes the intent it returns, so a later call sees only intents started after it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent tap(Activity activity, int id) {
        // performClick returns true only when a click listener is attached, so an unwired button
        // fails here and not at a later check.
        assertTrue(activity.findViewById(id).performClick());
        return next(activity);
    }

    /** The language list's row of that name, scrolled into view as a user would. */
    private static View row(Activity screen, String name) {
        // Each call scans again from position 0 and returns the child laid out now, so a row
        // fetched earlier may be a recycled view.
        RecyclerView list = screen.findViewById(R.id.languageRecyclerView);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // RecyclerView only lays out rows near the visible window; scrolling to each position
            // and idling puts that row among the children before they are compared by their
            // flag_name text.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.flag_name)).getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(View row) {
        // The row shows its checked state only through its image, so the test compares the
        // resource id that image's drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.check)).getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    @Test
    public void aFirstStartOnboardsInTheChosenLanguage() {
        // Built without an intent, as a launcher start; with nothing stored yet, the splash then
        // starts Step1.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent step1 = next(splash);
        assertTrue(splash.isFinishing());
        Intent languages = tap(open(Step1Activity.class, step1), R.id.btnContinue);

        ChangeLanguageFirstOpen choose = open(ChangeLanguageFirstOpen.class, languages);
        // the native ad Splash preloaded is shown at once
        assertTrue(((ViewGroup) choose.findViewById(R.id.adContainer2)).getChildAt(0) instanceof NativeAdView);
        // The first-open list holds 21 languages.
        assertEquals(21, ((RecyclerView) choose.findViewById(R.id.languageRecyclerView)).getAdapter().getItemCount());
        // English is pre-checked on a fresh start. Clicking Português moves the check mark, so
        // only one row stays checked.
        assertTrue(checked(row(choose, "English")));
        assertFalse(checked(row(choose, "Português")));
        row(choose, "Português").performClick();
        assertTrue(checked(row(choose, "Português")));
        assertFalse(checked(row(choose, "English")));

        Intent step2 = tap(choose, R.id.btn_confirm);
        Step2Activity second = open(Step2Activity.class, step2);
        // Step2 already shows Portuguese text, so confirming applies the pick before onboarding
        // goes on.
        assertEquals("Continuar", text(second, R.id.btnContinue));
        Intent step3 = tap(second, R.id.btnContinue);
        Intent home = tap(open(Step3Activity.class, step3), R.id.btnContinue);
        MainScreen main = open(MainScreen.class, home);

        assertEquals("pt", LocaleUtils.getSavedLanguage(app));
        assertTrue(AppPrefs.isLanguageSet(app));
        assertEquals("Comprimir vídeo", text(main, R.id.btn_compressVideo));
    }

    @Test
    public void aLaterStartGoesStraightHomeInTheSavedLanguage() {
        // Presets the stored state left by a finished first run, so the splash skips onboarding.
        AppPrefs.setLanguageSet(app, true);
        LocaleUtils.saveLanguage(app, "fr");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainScreen main = open(MainScreen.class, next(splash));
        // Home's resource configuration uses the saved locale, not only the stored code.
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theSettingsLanguageListAppliesTheChoiceOnConfirmAndReopensHome() {
        ChangeLanguageActivity choose = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        row(choose, "Deutsch").performClick();
        // A click in the settings list only moves the check; the stored language stays "en" until
        // confirm.
        assertEquals("en", LocaleUtils.getSavedLanguage(app));
        Intent home = tap(choose, R.id.btn_confirm);
        assertTrue(choose.isFinishing());
        MainScreen main = open(MainScreen.class, home);
        // Confirm stores "de", and the home screen it reopens already shows German text.
        assertEquals("de", LocaleUtils.getSavedLanguage(app));
        assertEquals("Video komprimieren", text(main, R.id.btn_compressVideo));
    }

    @Test
    public void confirmWithNothingNewlyPickedKeepsTheSavedLanguage() {
        // The first-open list pre-checks a saved language instead of English.
        LocaleUtils.saveLanguage(app, "de");
        ChangeLanguageFirstOpen choose = Robolectric.buildActivity(ChangeLanguageFirstOpen.class).setup().get();
        // with no preloaded ad, a loading dialog covered the load until the ad arrived
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.loading_root));
        // The dialog was created and then dismissed by the time setup and idling ended.
        assertFalse(loading.isShowing());
        assertTrue(((ViewGroup) choose.findViewById(R.id.adContainer2)).getChildAt(0) instanceof NativeAdView);
        assertTrue(checked(row(choose, "Deutsch")));
        Intent step2 = tap(choose, R.id.btn_confirm);
        assertEquals(Step2Activity.class.getName(), step2.getComponent().getClassName());
        // Confirming without a new pick still goes on to Step2 and leaves "de" stored.
        assertEquals("de", LocaleUtils.getSavedLanguage(app));
    }
}
