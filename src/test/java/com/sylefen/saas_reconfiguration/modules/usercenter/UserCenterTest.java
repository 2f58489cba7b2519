/*
 * Before each test it sets up a signed-in user with mounted external storage. It then gives
 * subclasses ways to wait on asynchronous screens and read them: polling runs settle between
 * checks, and visible text is gathered by walking the view tree and list adapters in order.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the user-centre, media, push and statistics tests: a signed-in user whose theme colour is cached. */
public abstract class UserCenterTest extends AppTest {

    /**
     * JUnit runs this before each subclass test, so replies replaced inside a test are set after
     * sign-in.
     */
    @Before
    public void enter() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Setup.signIn();
    }

    protected void answer(String... pathsAndReplies) throws Exception {
        Replies.replace(this, pathsAndReplies);
    }

    protected static void until(BooleanSupplier condition) {
        // Checks first and settles only while the condition is false, at most 8 times; a timeout
        // returns silently, so the caller's assertion is what fails.
        for (int i = 0; i < 8 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    protected static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    protected static String shown(View root) {
        List<String> found = new ArrayList<String>();
        collect(root, found);
        // Joined with " | " so a failure message shows where each text ends.
        return String.join(" | ", found);
    }

    private static void collect(View view, List<String> found) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Rows are built fresh from the adapter with no recycled view, so rows off screen
                // are read too.
                collect(list.getAdapter().getView(i, null, list), found);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    protected static View row(AbsListView list, int position) {
        // Returns a new row from the adapter, not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        click(view);
    }
}
