package com.aldazo.vadiutor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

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
import java.net.URI;
import java.time.Duration;

import stubserver.StubServer;
import unnamed.ApiConfig;

/**
 * The start host (README, "Start"), run only when selected with -Dtest=AppStart: starts the
 * backend replacement, then the manifest's launcher activity under the app's Application, runs
 * the main looper until the screen settles, saves a PNG of each screen it reaches under
 * target/screens/ and prints the activity shown. It follows the activities the app starts and
 * taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The build points vadiutor.api at this machine; the server takes that port.
        StubServer server = StubServer.start(URI.create(ApiConfig.BASE_API).getPort());
        System.setProperty("vadiutor.docs.api", server.baseUrl() + "api2/");
        System.setProperty("vadiutor.update.api", server.baseUrl() + "api/");
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File("target/screens");
            dir.mkdirs();
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                settle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                boolean dialogShown = dialog != null && dialog.isShowing();
                File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
                save(activity, dialogShown ? dialog : null, png);
                System.out.println("AppStart: screen " + screen + ": " + activity.getClass().getName()
                        + (dialogShown ? " with " + dialog.getClass().getSimpleName() : "") + " -> " + png.getAbsolutePath());
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, a tenth of a second at a time, until nothing is left to run for a second. */
    private static void settle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 150 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quiet = shadowOf(Looper.getMainLooper()).isIdle()
                    && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() == 0 ? quiet + 1 : 0;
        }
    }

    private static void save(Activity activity, Dialog dialog, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
