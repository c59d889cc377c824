package uet.video.compressor.convertor.shell;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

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
import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.activity.MainScreen;
import uet.video.compressor.convertor.activity.PremiumActivity;
import uet.video.compressor.convertor.activity.SplashActivity;

/** J16 / issue 3: the app-open ad shows when the app returns to the foreground, never over splash or premium. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * ProcessLifecycleOwner is a process singleton that Robolectric keeps from the first test's
     * application: bring it to a fresh process's state (stopped) and attach it to this test's one.
     */
    private static void freshProcess(App app) {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        for (int i = 0; i < 50 && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED); i++) {
            owner.activityPaused$lifecycle_process_release();
            owner.activityStopped$lifecycle_process_release();
            idle();
        }
        owner.attach$lifecycle_process_release(app);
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
        freshProcess(app);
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

        ActivityController<PremiumActivity> premium = Robolectric.buildActivity(PremiumActivity.class).setup();
        leave(home, premium);
        premium.start().resume();
        idle();
        assertNotSame(premium.get(), FullScreenAd.getLastShownActivity(AppOpenAd.class));

        leave(premium);
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).create().start();
        idle();
        assertNotSame(again.get(), FullScreenAd.getLastShownActivity(AppOpenAd.class));
    }
}
