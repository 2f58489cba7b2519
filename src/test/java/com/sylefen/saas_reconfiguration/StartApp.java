/*
 * Walks the app's activity chain one screen at a time. Each round builds the activity named by the
 * last started intent, waits, prints its visible texts and saves its picture, then takes the next
 * started activity for the following round. The walk ends when no activity was started or after
 * the twelfth screen, and the server is stopped in finally even if a screen fails.
 */
package com.sylefen.saas_reconfiguration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.modules.login.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StandInServer;

/**
 * The start: runs the app from its launcher in Robolectric against the server stand-in on
 * stubs/server/data, follows each activity it starts, and prints every screen (its activity and
 * visible texts) with a PNG of it under target/screens/. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            File screens = new File("target/screens");
            screens.mkdirs();
            Intent next = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
            for (int screen = 1; next != null && screen <= 12; screen++) {
                // The started intent's class name is loaded and must name an Activity subclass, or
                // asSubclass throws ClassCastException.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                settle();
                System.out.println("== screen " + screen + ": " + type.getName());
                for (String text : visibleTexts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
                    System.out.println("   " + text);
                }
                // %02d pads the number so the files sort in visit order; for example, screen 3 of
                // WelcomeActivity becomes 03-WelcomeActivity.png.
                save(activity, new File(screens, String.format("%02d-%s.png", screen, type.getSimpleName())));
                // This is null when the screen started nothing, which ends the loop.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets requests to the stand-in come back and splash delays pass. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 100 ms real sleep plus 500 ms of looper time give about 3 s for replies
        // from other threads to arrive and 15 s of main-looper time for delayed posts such as
        // splash timers.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static List<String> visibleTexts(View view, List<String> texts) {
        // A view that is not VISIBLE drops its whole subtree; texts are gathered depth first, and
        // empty ones are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that is not yet laid
        // out still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
