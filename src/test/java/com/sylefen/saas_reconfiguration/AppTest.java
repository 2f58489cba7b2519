package com.sylefen.saas_reconfiguration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/**
 * Base of the job tests: the app's screens run against the server stand-in on the test data in
 * src/test/resources/server, and a test reads what the screen shows and what the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The path is relative to the working directory, so tests must run from the module
        // directory.
        server = new StandInServer(new File("src/test/resources/server"));
        server.listen();
    }

    @After
    public void stopServer() {
        // Stopped after every test, so each test starts with a fresh server and an empty request
        // log.
        server.stop();
    }

    /** A signed-in user of org 1001 whose home shows all six tabs. */
    protected static void signIn() {
        // The prefs are written before any launch, so the screen finds a signed-in state from its
        // first frame.
        UserPrefs.saveLoginResult("{\"userId\":\"2001\",\"uuid\":\"u-2001\",\"username\":\"zhangsan\",\"nickname\":\"张三\"}");
        UserPrefs.putString("", "2001");
        CompanyPrefs.putString("", "1001");
        ModulePrefs.getPrefs().edit().putString("", "ABCDEF").commit();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(RuntimeEnvironment.getApplication(), type);
        // setup drives the activity through create, start and resume before the first settle.
        T activity = Robolectric.buildActivity(type, start).setup().get();
        settle();
        return activity;
    }

    /** Lets the stand-in's replies come back and queued work and delays run. */
    protected static void settle() {
        // Each of 15 rounds sleeps 60 ms of real time so the server threads can reply. It then
        // runs 300 ms of main-looper time: about 0.9 s real and 4.5 s of posted delays in all.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The visible texts under a view, in order, joined by " | ". */
    protected static String texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return String.join(" | ", texts);
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, so the joined text never holds blank entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts a list shows as a finger scrolls it from its top to its end. */
    protected static String scrolled(View list) {
        StringBuilder shown = new StringBuilder(texts(list));
        // At most 20 steps of half the list's height. Steps overlap, so rows can appear twice in
        // the result.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            // ListView and GridView move their rows through scrollListBy; scrollBy would only
            // shift the drawing.
            if (list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            } else {
                list.scrollBy(0, list.getHeight() / 2);
            }
            shown.append(" | ").append(texts(list));
        }
        return shown.toString();
    }

    /** The first visible TextView under the view showing exactly this text, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match exactly, compared as plain characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the shown text as a finger would: the nearest clickable view holding it, or else the
     * list row holding it.
     */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown in: " + texts(root));
        }
        // Climbs until it reaches a clickable view, the root, or a row directly inside an
        // AdapterView.
        while (!view.isClickable() && view != root && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // Such rows are usually not clickable themselves. performItemClick reaches the list's item
        // listener as a tap would.
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            settle();
        } else {
            // Falls back to the view reached, which may be the root or the unclickable text
            // itself.
            click(view);
        }
    }

    /** The logged requests ("METHOD path?query body") whose path starts with the given one. */
    protected List<String> requests(String path) {
        List<String> found = new ArrayList<String>();
        // The server threads fill the log, so it is read under its own lock.
        synchronized (server.requests) {
            for (String line : server.requests) {
                // Field 1 is the path with its query, so a prefix can also match on query text.
                if (line.split(" ")[1].startsWith(path)) {
                    found.add(line);
                }
            }
        }
        return found;
    }
}
