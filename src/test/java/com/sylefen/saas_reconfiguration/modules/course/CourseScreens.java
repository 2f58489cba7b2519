/*
 * Signs a user in before each test, after which subclasses drive screens by visible text and
 * confirm dialogs through whichever confirm button is showing.
 */
package com.sylefen.saas_reconfiguration.modules.course;

import android.app.Dialog;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of the course and exam job tests: a signed-in user, replies replaced per test, clicks by text. */
public abstract class CourseScreens extends AppTest {

    @Before
    public void enter() {
        Setup.signIn();
    }

    protected void reply(String... pathsAndReplies) throws Exception {
        Replies.replace(this, pathsAndReplies);
    }

    protected static String toast() {
        // String.valueOf turns a missing toast into "null", so equality checks fail plainly
        // instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static void clickText(View root, String text) {
        View view = find(root, text);
        // The text often sits in a child view, so the search climbs parents to the first view with
        // a click listener, and fails listing the root's texts if none has one.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no clickable \"" + text + "\" in: " + texts(root));
        }
        click(view);
    }

    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sure = dialog.findViewById(R.id.mTvSureSmall);
        // Uses mTvSureSmall when it exists and is visible, otherwise mTvSureBig.
        click(sure != null && sure.getVisibility() == View.VISIBLE ? sure : dialog.findViewById(R.id.mTvSureBig));
    }
}
