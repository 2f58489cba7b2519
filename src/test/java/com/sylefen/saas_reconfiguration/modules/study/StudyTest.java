/*
 * Helpers shared by the study screens' tests: sign-in, reply replacement, toast reading, and ways
 * to read, find and page through list rows. List helpers build each row with getView and a null
 * convert view, so the returned views are fresh and not the ones on screen; their texts and click
 * listeners are still those the adapter sets. openFromStudyTab reaches a screen the way a user
 * would, from the home screen's study tab.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;

import org.robolectric.shadows.ShadowToast;

/** Base of the study jobs' tests (S1-S12): signed-in user with a theme colour, replies replaced per test, list helpers. */
public abstract class StudyTest extends AppTest {

    protected static void enter() {
        Setup.signIn();
    }

    /**
     * Arguments go straight to Replies.replace; the tests pass a path followed by its reply, and
     * must call this before the screen opens.
     */
    protected void answer(String... pathsAndReplies) throws Exception {
        Replies.replace(this, pathsAndReplies);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Clicks the view of the last adapter position, where the tests expect the load-more row.
     */
    protected static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        click(adapter.getView(adapter.getCount() - 1, null, list));
    }

    /**
     * Joins the texts of every adapter position with " | "; the adapter can include header and
     * footer views, so their texts are in it too.
     */
    protected static String listTexts(ListView list) {
        StringBuilder all = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            all.append(texts(adapter.getView(i, null, list))).append(" | ");
        }
        return all.toString();
    }

    /**
     * Returns the first position whose texts contain the text, or null when none do.
     */
    protected static View row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            if (texts(item).contains(text)) {
                return item;
            }
        }
        return null;
    }

    /** Opens home (on its study tab), taps the entry showing the text and opens the screen it starts, which must be of the type. */
    protected static <T extends Activity> T openFromStudyTab(Class<T> type, String text) {
        // Home is launched fresh and the entry is clicked anywhere in its window.
        clickText(launch(HomeActivity.class, null).getWindow().getDecorView(), text);
        Intent next = nextStarted();
        // Fails unless the started screen is of the expected type, then launches it with the same
        // intent and extras.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    protected static void clickText(View root, String text) {
        View view = find(root, text);
        // Climbs from the view showing the text to the nearest ancestor with a click listener,
        // since the text view itself may not have one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }
}
