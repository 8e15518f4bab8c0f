/*
 * Launches the manifest's launcher activity from its launch Intent under Robolectric with native
 * graphics and a fixed 360×640 dp xhdpi screen. It then prints the visible quote and saves the
 * window as target/screenshot.png.
 */
package com.quaritix.yogibhajanq;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * Starts the app: the manifest's launcher activity under Robolectric, as Android would. Prints the
 * visible quote and writes target/screenshot.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The class comes from the manifest's launcher entry rather than being named here.
        // asSubclass fails unless that class is MainActivity or extends it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        // Posted work must finish before the quote view exists to be found.
        shadowOf(Looper.getMainLooper()).idle();

        TextView quote = activity.findViewById(R.id.txtQuote);
        assertNotNull("no quote shown", quote);
        System.out.println("Quote: " + quote.getText());

        // At xhdpi (2×), the 360×640 dp screen is 720×1280 px, which bounds the decor view and so
        // the image size.
        Bitmap shot = Util.getBitmapFromView(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
