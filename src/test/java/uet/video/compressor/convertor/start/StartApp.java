/*
 * Starts from the package's launch intent and builds each started activity, drains the main
 * looper, then takes the next intent that activity started. It stops when an activity starts
 * nothing or after 20 hops. The decor view of the last screen is walked for visible texts, and so
 * is any dialog showing on top. The screen is then drawn onto a white bitmap and saved as a PNG.
 * NATIVE graphics gives a real rendering, and w360dp-h640dp at xhdpi (2x) fixes the screen at
 * 720x1280 pixels.
 */
package uet.video.compressor.convertor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.billing.AppPrefs;
import testsupport.TestMedia;

/**
 * The README's start command (-Dtest=StartApp; the build's test run leaves it out): registers the host parts, lets
 * Robolectric boot App from the manifest, launches the manifest's launcher activity, follows the
 * screens it starts until one waits for the user, then prints that screen's visible texts and
 * writes its screenshot to target/start-screen.png (-Dstart.png=... for another path).
 * -Dstart.later=true starts as a later run (language already chosen), which lands on home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestMedia.registerHostParts();
        // Boolean.getBoolean reads the system property start.later, and any value other than true,
        // in any letter case, counts as false.
        if (Boolean.getBoolean("start.later")) {
            AppPrefs.setLanguageSet(app, true);
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> path = new ArrayList<>();
        Activity screen = null;
        // The 20-hop cap ends the walk even if screens keep starting one another.
        for (int hop = 0; launch != null && hop < 20; hop++) {
            // asSubclass throws ClassCastException if the component named by the intent is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent on lets each screen see the extras the previous one sent.
            screen = Robolectric.buildActivity(type, launch).setup().get();
            path.add(type.getSimpleName());
            shadowOf(Looper.getMainLooper()).idle();
            // Pops the next started intent; null ends the loop, leaving screen as the one waiting
            // for the user.
            launch = shadowOf(screen).getNextStartedActivity();
        }

        System.out.println("Started: " + String.join(" -> ", path));
        System.out.println("Waiting for the user on " + screen.getClass().getSimpleName() + "; visible texts:");
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // Only the latest dialog is checked, so an older dialog still showing beneath it is not
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top; visible texts:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // A relative path, including the default, resolves against the working directory.
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        writeScreenshot(root, png);
        System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels print too, while empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writeScreenshot(View root, File png) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling white first keeps transparent areas from coming out transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // getAbsoluteFile gives a bare name such as start.png a parent directory; without it,
        // getParentFile would return null.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
