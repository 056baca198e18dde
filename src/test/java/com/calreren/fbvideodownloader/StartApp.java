/*
 * Starts the app against local media rather than the real services. The MediaServer must be
 * running before fbservice.url is set, because the port only exists once the server has started.
 * The property must in turn be in place before the activity is built. The screen is drawn and its
 * texts are listed only after the main looper is idled, so that work posted during start-up has
 * already run.
 */
package com.calreren.fbvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.io.File;
import java.io.FileOutputStream;

import standin.MediaServer;

/**
 * The start, not a test (the test run leaves it out): the host's part. Starts the stand-in server
 * on stubs/media with the app pointed at it, then the launcher activity that the manifest names,
 * created, started and resumed as Android does; writes target/screen-main.png and prints the
 * texts on screen. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server binds a free loopback port, so every URL below is built from getPort and not
        // from a fixed number.
        MediaServer server = new MediaServer(new File("stubs/media"));
        System.setProperty("fbservice.url", "http://localhost:" + server.getPort() + "/api/dl/");
        System.out.println("Stand-in server on stubs/media: http://localhost:" + server.getPort()
                + " (Instagram links: http://www.instagram.com:" + server.getPort() + "/p/<shortcode>/)");

        // The launcher is found as Android finds it, from the manifest's launcher entry, and not
        // by naming a class. If the manifest has no such entry, launch is null and the next line
        // throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible in turn, so the decor view is
        // laid out and has a size before the bitmap is made from it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // This runs whatever setup posted to the main looper before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's own size, which the w360dp-h640dp qualifiers fix. Real
        // drawing onto it needs GraphicsMode NATIVE.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream does not create folders, so target/ must already exist under the
        // working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " is " + (activity.isFinishing() ? "finishing" : "running") + "; texts on screen:");
        printTexts(screen);
        server.stop();
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE ends the walk at that point, so
     * none of its children are printed, even visible ones.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Buttons and other TextView subclasses print here too. An empty field prints its hint
            // instead, and one with no hint prints "[hint] null".
            System.out.println("  " + (textView.length() > 0 ? textView.getText() : "[hint] " + textView.getHint()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
