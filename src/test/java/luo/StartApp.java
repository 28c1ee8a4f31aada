/*
 * Follows the app from its launcher activity to the screen it settles on, building each activity
 * from its intent's component class name and running it to resumed. After the permission prompt is
 * answered, the main looper is advanced a second at a time, and every started activity of this
 * package is launched in turn. The previous activity is destroyed if it was finishing and only
 * stopped otherwise. SurfaceViews on the final screen get surfaces through the holders of
 * ShadowComposedSurfaceView and are drawn onto the window bitmap at their window positions.
 */
package luo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import luo.shadows.ShadowComposedSurfaceView;
import luo.shadows.ShadowLegacyGpsLocationManager;

/**
 * Starts the app as the system would (no test): resolves the launcher intent from the manifest,
 * launches that activity, grants fine location at the prompt as the user would, lets the splash
 * open the next screen, then prints the resumed activity with the texts it shows and saves its
 * window as target/start.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = { ShadowLegacyGpsLocationManager.class, ShadowComposedSurfaceView.class })
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the query to the app's own package yields only its launcher activities; the
        // first match is used, and an empty result throws.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app, found.get(0).activityInfo.name);
        System.out.println("launcher: " + launcher.getComponent().getClassName());

        ActivityController<? extends Activity> screen = launch(launcher);
        ShadowActivity.PermissionsRequest prompt = shadowOf(screen.get()).getLastRequestedPermission();
        // No prompt means the first activity asked for no permission.
        if (prompt != null) {
            // The user taps "Allow" on the system prompt, which then returns to the app.
            shadowOf(app).grantPermissions(prompt.requestedPermissions);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported as granted.
            int[] results = new int[prompt.requestedPermissions.length];
            // Pausing before the result and resuming after it follows the order in which the
            // system dialog covers the activity.
            screen.pause();
            screen.get().onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
            screen.resume();
            System.out.println("granted: " + String.join(", ", prompt.requestedPermissions));
        }
        Intent next;
        while (true) {
            // Advancing the clock by a second lets delayed posts, such as a splash timer, run
            // before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            next = shadowOf(app).getNextStartedActivity();
            // The loop ends when nothing further was started, or the intent has no component, or
            // it is aimed at another package.
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                break;
            }
            // Read before launching the next activity, so the flag belongs to the screen being
            // left.
            boolean finished = screen.get().isFinishing();
            ActivityController<? extends Activity> opened = launch(next);
            if (finished) {
                screen.pause().stop().destroy();
            } else {
                screen.pause().stop();
            }
            screen = opened;
        }
        Activity shown = screen.get();
        View root = shown.getWindow().getDecorView();
        // The window manager gives each SurfaceView its surface; their drawing threads then run
        // in real time.
        List<SurfaceView> surfaces = new ArrayList<>();
        findSurfaces(root, surfaces);
        for (SurfaceView s : surfaces) {
            holder(s).create(s.getWidth(), s.getHeight());
        }
        // Thirty rounds of 100 ms, on the looper clock and in real time alike, give the surface
        // drawing threads and the main thread about 3 s.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        System.out.println("resumed: " + shown.getClass().getName() + " \"" + shown.getTitle() + "\"");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        int[] at = new int[2];
        for (SurfaceView s : surfaces) {
            s.getLocationInWindow(at);
            // Surface content is not part of the decor view's draw, so each holder's bitmap is
            // composed onto the canvas at the view's position in the window, then destroyed.
            holder(s).compose(canvas, at[0], at[1]);
            holder(s).destroy();
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window " + root.getWidth() + "x" + root.getHeight() + " saved to target/start.png");
        screen.pause().stop().destroy();
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("starting: " + type.getName());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ShadowComposedSurfaceView.BitmapHolder holder(SurfaceView view) {
        // The cast holds because the test config installs ShadowComposedSurfaceView.
        return (ShadowComposedSurfaceView.BitmapHolder) view.getHolder();
    }

    private static void findSurfaces(View view, List<SurfaceView> found) {
        if (view instanceof SurfaceView) {
            found.add((SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSurfaces(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped with their whole subtree, and TextViews with empty text
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
