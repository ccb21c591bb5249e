/*
 * Runs the app's screens one after another under Robolectric. Each pass builds the activity named
 * by the current Intent and pumps the main looper in 10 ms steps until another activity is
 * requested or the app rests. It then draws the window's decor view into a bitmap and writes it as
 * a PNG. If the wait produced no Intent, clicking a view whose text is exactly "Agree and Start"
 * supplies the next one; when neither does, the loop ends. rests() checks both the main looper and
 * the AsyncTask pool, so background work keeps the wait going.
 */
package info.lanletec.newsfeedutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (README, "Start"): Robolectric plays the device. It starts the stand-in
 * servers, launches the manifest's launcher activity, taps "Agree and Start", follows every
 * activity the app starts until the app rests, and saves each screen reached as
 * target/screens/N-Name.png. Runs only with -Dstart=true:
 * mvn -o -q test -Dtest=StartApp -Dstart=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Assume rather than assert, so an ordinary test run reports this as skipped, not failed,
        // when the property is absent.
        Assume.assumeTrue(Boolean.getBoolean("start"));
        AppFixture.startBackend();
        AppFixture.startYouTube();
        Application app = RuntimeEnvironment.getApplication();
        Path screens = Files.createDirectories(Paths.get("target", "screens"));
        // The manifest's launcher intent; if it were null the loop would end before any screen.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; next != null; n++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the window is laid
            // out before it is drawn below.
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            // Until the app starts another screen, or has rested a second with no work running.
            for (int ms = 0; next == null && ms < 60000 && !(ms > 1000 && rests()); ms += 10) {
                // idleFor only advances the paused looper's clock, so the real sleep gives
                // AsyncTask threads wall time to finish; the 60000 ms cap ends the wait even if
                // the app never rests.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                next = shadowOf(app).getNextStartedActivity();
            }
            View window = screen.getWindow().getDecorView();
            // The xhdpi qualifier has density 2, so a 360x640 dp screen gives a 720x1280 pixel
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            // Only the activity's own window is drawn; dialogs have windows of their own and do
            // not appear in the PNG.
            window.draw(new Canvas(bitmap));
            // For example, a third screen of type ActivitySplashScreen becomes
            // 3-ActivitySplashScreen.png, overwriting any file of that name.
            Path png = screens.resolve(n + "-" + type.getSimpleName() + ".png");
            try (OutputStream out = Files.newOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
            System.out.println(n + ". " + type.getSimpleName() + " \"" + (bar != null ? bar.getTitle() : screen.getTitle()) + "\" -> " + png);
            ArrayList<View> views = new ArrayList<>();
            // A TextView matches when its text contains the search text, ignoring case, so the
            // exact comparison below is needed to pick the button.
            window.findViewsWithText(views, "Agree and Start", View.FIND_VIEWS_WITH_TEXT);
            for (View agree : views) {
                // The next == null guard clicks at most the first exact match, and none at all if
                // the wait already produced an Intent.
                if (next == null && "Agree and Start".contentEquals(((TextView) agree).getText())) {
                    agree.performClick();
                    // The Intent is read at once, with no idling, so only an activity started
                    // directly by the click is followed.
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
        }
    }

    /**
     * True when no pool thread is running a task and the main looper has nothing due now; messages
     * queued for later do not prevent this.
     */
    private static boolean rests() {
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle();
    }
}
