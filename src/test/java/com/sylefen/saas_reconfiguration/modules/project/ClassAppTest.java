package com.sylefen.saas_reconfiguration.modules.project;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Base of the class and sign-in job tests: a signed-in user with a theme colour, and taps on shown texts. */
public abstract class ClassAppTest extends AppTest {

    /**
     * Runs before every test in each subclass, so every screen is launched with a signed-in user.
     */
    @Before
    public void signInWithTheme() {
        Setup.signIn();
    }

    /** Restarts the stand-in on a copy of the test data where each (path, json) pair replaces a reply. */
    protected void reply(String... pathsAndReplies) throws Exception {
        Replies.replace(this, pathsAndReplies);
    }

    /** What the screen shows: its visible texts, then each list's rows as its adapter renders them. */
    protected static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    protected static String shown(View root) {
        StringBuilder all = new StringBuilder(texts(root));
        for (AdapterView<?> list : lists(root, new ArrayList<AdapterView<?>>())) {
            // Each row is rendered afresh with no convert view, so rows off screen are read too,
            // as the adapter would draw them.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                all.append(" | ").append(shown(list.getAdapter().getView(i, null, list)));
            }
        }
        return all.toString();
    }

    private static List<AdapterView<?>> lists(View view, List<AdapterView<?>> found) {
        // Anything not VISIBLE is skipped with everything inside it, so lists in hidden tabs or
        // sections are not read.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // An adapter-backed list is not walked into. Its rows are read through the adapter
        // instead. A list with no adapter yet counts as a plain group.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            found.add((AdapterView<?>) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The visible TextView showing exactly this text outside lists, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Lists are not searched here. Text in a row is found only by rowIn or tapIn, which render
        // rows from the adapter.
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (as its adapter renders it) that shows this text. */
    protected static View row(Activity activity, String text) {
        View row = rowIn(activity.getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("no row \"" + text + "\" in: " + shown(activity));
        }
        return row;
    }

    private static View rowIn(View root, String text) {
        for (AdapterView<?> list : lists(root, new ArrayList<AdapterView<?>>())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (findText(row, text) != null) {
                    return row;
                }
                // Rows can hold lists of their own. A match there returns the inner row, not the
                // outer one.
                View inner = rowIn(row, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a finger would: the nearest clickable view holding it, or its list row. */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    protected static void tap(View root, String text) {
        // A null list and position -1 mean the match is outside any row. A match there with no
        // click listener fails instead of doing an item click.
        if (!tapIn(root, text, null, -1)) {
            throw new AssertionError("no \"" + text + "\" in: " + shown(root));
        }
    }

    private static boolean tapIn(View root, String text, AdapterView<?> list, int position) {
        View view = findText(root, text);
        if (view == null) {
            // List rows are tried only when no plain view shows the text. Each row is rendered by
            // position, so a row without a click listener can fall back to performItemClick.
            for (AdapterView<?> inner : lists(root, new ArrayList<AdapterView<?>>())) {
                for (int i = 0; i < inner.getAdapter().getCount(); i++) {
                    if (tapIn(inner.getAdapter().getView(i, null, inner), text, inner, i)) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Walks up from the text to root, root included. The first view with a click listener gets
        // the click, as a finger on the text would.
        for (; view != null; view = view == root ? null : (View) view.getParent()) {
            if (view.hasOnClickListeners()) {
                click(view);
                return true;
            }
        }
        if (list == null) {
            throw new AssertionError("\"" + text + "\" is not tappable");
        }
        // The freshly rendered row, not an attached child, is passed as the clicked view.
        list.performItemClick(root, position, list.getItemIdAtPosition(position));
        settle();
        return true;
    }

    /** The view of the pager's fragment at this index. */
    protected static View page(Activity activity, int pagerId, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        // Assumes a FragmentListPagerAdapter. The fragment's view is null until the fragment has
        // created it.
        return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Only the latest toast is returned, so check it right after the action that should raise it.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
