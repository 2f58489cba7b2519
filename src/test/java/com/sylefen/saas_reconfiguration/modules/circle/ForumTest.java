/*
 * Base for the forum screen tests. It resets the EventBus default instance before each test and
 * supplies helpers that replace server replies, read the latest toast and tell whether a loading
 * dialog is up. It can also find a fragment at any depth and render a list adapter's rows to find
 * or tap one by its text. The row helpers build each row through getView with no recycled view, so
 * they see every adapter item, not only the ones laid out on screen.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of the circle, comment and enterprise job tests: replaced replies, toasts, taps on shown texts. */
public abstract class ForumTest extends AppTest {

    /**
     * Clears EventBus's static default instance by reflection, so the next getDefault() builds a
     * new bus and no subscriber left over from an earlier test receives events.
     */
    @Before
    public void freshBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected static void enter() {
        Setup.signIn();
    }

    protected void answer(String... pathsAndReplies) throws Exception {
        Replies.replace(this, pathsAndReplies);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a loading dialog still covers the screen. */
    protected static boolean loading() {
        // The shown-dialog list can still hold dialogs that have been dismissed, hence the
        // isShowing check on each LoadingDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        // Fails the test with the fragment type's name instead of handing back null.
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Searches depth first: each fragment is tested before its children, and the first match
        // in manager order wins.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    protected static String rows(AbsListView list) {
        // Joins the text of every non-empty row with " | ", giving one string for contains checks
        // and for failure messages.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = texts(list.getAdapter().getView(i, null, list));
            if (row.length() > 0) {
                all.append(all.length() == 0 ? "" : " | ").append(row);
            }
        }
        return all.toString();
    }

    protected static View row(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter, so the search covers the whole adapter,
            // not only what is on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in: " + rows(list));
    }

    protected static void tapRow(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View view = find(row, text);
            if (view != null) {
                // Climbs from the matching view towards the row until it reaches a clickable view,
                // going no higher than the row itself.
                while (!view.isClickable() && view != row) {
                    view = (View) view.getParent();
                }
                if (view.isClickable()) {
                    click(view);
                } else {
                    // When nothing in the row is clickable, the tap goes through the list's item
                    // click with the row's position and id, then settles.
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    settle();
                }
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in: " + rows(list));
    }

    protected static void confirm() {
        // Confirms the latest dialog by clicking its mTvSureSmall button, which is how the reward
        // tests confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.mTvSureSmall));
    }
}
