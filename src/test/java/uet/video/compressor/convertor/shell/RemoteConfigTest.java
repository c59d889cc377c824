/*
 * updateDialogOnHome fetches remote config, drains the main looper so the fetch's posted work
 * runs, and then builds home. It returns home's dialog only if that dialog is showing and holds
 * btnUpdate. The test calls it once with no settings file and once after pointing
 * remoteconfig.settings at a file holding version_code=150. The @After method clears the property
 * and resets the static App.versionCode to 0, so neither value reaches later tests.
 */
package uet.video.compressor.convertor.shell;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.MainScreen;

/** The remote version_code, served by the Remote Config stand-in's settings file, drives home's update dialog. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void reset() {
        System.clearProperty("remoteconfig.settings");
        App.versionCode = 0;
    }

    private static Dialog updateDialogOnHome() {
        App.getInstance().fetchRemoteConfig();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MainScreen.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog that is showing but has no btnUpdate is some other dialog, so it counts as no
        // update dialog.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.btnUpdate) != null ? latest : null;
    }

    @Test
    public void remoteVersionCode150ShowsTheUpdateDialogAndTheDefault0DoesNot() throws Exception {
        assertTrue(updateDialogOnHome() == null);

        File settings = folder.newFile("remote-config.properties");
        Files.write(settings.toPath(), Collections.singletonList("version_code=150"));
        System.setProperty("remoteconfig.settings", settings.getPath());
        assertNotNull(updateDialogOnHome());
    }
}
