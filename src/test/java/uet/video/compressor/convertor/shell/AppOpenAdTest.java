package uet.video.compressor.convertor.shell;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.billing.AppPrefs;
import testsupport.TestMedia;
import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.activity.MainScreen;
import uet.video.compressor.convertor.activity.PremiumActivity;
import uet.video.compressor.convertor.activity.SplashActivity;

/**
 * The app-open ad shows when the app returns to the foreground, never over splash or premium. The
 * process lifecycle is a process singleton, so the build runs this class in a JVM of its own (pom).
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void leave(ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop();
        }
        idle();
    }

    @Test
    public void appOpenAdShowsOnReturnToHomeButNotOverPremiumOrSplash() {
        App app = (App) RuntimeEnvironment.getApplication();
        TestMedia.registerHostParts();
        AppPrefs.setLanguageSet(app, true);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ActivityController<MainScreen> home = Robolectric.buildActivity(MainScreen.class).setup();
        splash.pause().stop().destroy();
        idle();

        leave(home);
        home.start().resume();
        idle();
        assertSame(home.get(), FullScreenAd.getLastShownActivity(AppOpenAd.class));

        // the home screen opens Premium, then the user leaves the app and comes back to it
        home.pause();
        ActivityController<PremiumActivity> premium = Robolectric.buildActivity(PremiumActivity.class).setup();
        home.stop();
        leave(premium);
        premium.start().resume();
        idle();
        assertNotSame(premium.get(), FullScreenAd.getLastShownActivity(AppOpenAd.class));

        leave(premium);
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).create().start();
        idle();
        assertNotSame(again.get(), FullScreenAd.getLastShownActivity(AppOpenAd.class));
    }
}
