/*
 * Runs the app's launch under Robolectric as a single test that asserts nothing. StubServerRule
 * serves the requests, and MainActivity is built with the launcher intent. The main looper is then
 * driven until that activity finishes or five seconds pass. If it started another activity while
 * finishing, that one is built in its place. The visible texts of the resulting window are
 * printed, and the window is drawn into a PNG.
 */
package com.velvafen.smart_logistics_driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.smart_logistics_driver.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The README's start command (not one of the tests): starts the stand-in server on a free loopback
 * port, launches the launcher activity, follows it to the screen it hands over to, prints that
 * screen's texts and saves it as target/StartApp.png.
 *
 *     mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * The rule's before() runs ahead of start(), so the server and the engine URLs are ready
     * before launch.
     */
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void start() throws Exception {
        // Only its component name is printed; the activity built below is always MainActivity,
        // given this intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Stand-in server: " + server.base + "\nLaunching " + launch.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Each pass idles the main looper and then sleeps 10 ms, so results posted from request
        // threads can arrive; an activity that never finishes simply remains after five seconds.
        for (long end = System.currentTimeMillis() + 5000; !shown.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the latest toast is printed.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Both conditions matter: if an activity started another but kept running, it stays the
        // screen shown.
        if (shown.isFinishing() && next != null) {
            System.out.println("Handed over to " + next.getComponent().getClassName());
            // The class is loaded by name from the recorded intent, so any target activity can be
            // built, and it receives that intent's extras.
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        System.out.println("On the screen (" + shown.getClass().getSimpleName() + "):");
        View root = shown.getWindow().getDecorView();
        print(root);
        // Uses the decor view's laid-out size; the qualifier gives a 360x640 dp screen at xhdpi
        // (2x), about 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist; try-with-resources closes the stream even if
        // compress throws.
        try (FileOutputStream out = new FileOutputStream("target/StartApp.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/StartApp.png");
    }

    static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field that has a hint prints the hint, marked "(hint)".
            boolean hint = text.getText().length() == 0 && text.getHint() != null;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (hint ? "(hint) " + text.getHint() : text.getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
