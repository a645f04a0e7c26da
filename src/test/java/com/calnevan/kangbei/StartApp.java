package com.calnevan.kangbei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README), not part of the test run: starts the stand-in server with the app's
 * server setting pointing at it, launches the launcher activity (activity.WelcomeActivity) as a
 * phone does, lets the splash's 3-second timer lead on into the screen it starts
 * (activity.MainActivity), then prints the texts that screen shows and writes a PNG of it to
 * target/start.png. Run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity splash = open(launch);
        System.out.println("启动: " + splash.getClass().getName());
        Activity screen = open(TestApp.waitFor(() -> shadowOf(splash).getNextStartedActivity()));
        TestApp.settle();
        // Picasso fetches the pictures on its own threads, hands them on in batches and fades
        // them in, timed by Android's clock, which Robolectric moves only when told to: once the
        // server has been quiet a while, move the clock on a little, and give Picasso's threads
        // half a second to answer.
        for (int i = 0; i < 3; i++) {
            TestApp.waitFor(() -> TestApp.server().quiet(500));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            long until = System.currentTimeMillis() + 500;
            TestApp.waitFor(() -> System.currentTimeMillis() > until);
        }
        System.out.println("屏幕: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return TestApp.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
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
