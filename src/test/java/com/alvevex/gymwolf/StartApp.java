/*
 * Starts the app for viewing rather than checking anything. A BackendServer listens on the port
 * from the app's URL resource, and the launcher activity that the package manager reports is
 * built, shown and drawn into a fixed-size bitmap. The visible texts are then printed by walking
 * the view tree. The server is stopped in finally even when launching or drawing throws.
 */
package com.alvevex.gymwolf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubserver.BackendServer;

/**
 * The start command (see README), not a test: starts the backend stand-in where R.string.URL
 * points, then the app as the host would: the manifest's Application (Robolectric made it) and
 * its launcher activity. Saves a screenshot to target/start-screen.png and prints the texts on
 * the screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uri.getPort gives -1 for a URL without an explicit port.
        BackendServer server = BackendServer.start(Uri.parse(app.getString(R.string.URL)).getPort());
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class is taken from the launch intent rather than named, so the app
            // opens on the screen its manifest declares.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            // Lets work posted during startup run before the screen is measured and drawn.
            ShadowLooper.idleMainLooper();

            View root = activity.getWindow().getDecorView();
            // Measuring and laying out at exactly 480 by 800 sizes the decor view to match the
            // bitmap; without this it would draw with no size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect. The target
                // directory must already exist relative to the working directory.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + launcher.getSimpleName() + " (target/start-screen.png):");
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that skips an invisible or gone view together with all its children and
     * prints each non-empty text with a two-space indent.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
