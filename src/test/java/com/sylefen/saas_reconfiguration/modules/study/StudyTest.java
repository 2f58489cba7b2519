package com.sylefen.saas_reconfiguration.modules.study;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;

import org.robolectric.shadows.ShadowToast;

/** Base of the study jobs' tests (S1-S12): signed-in user with a theme colour, replies replaced per test, list helpers. */
public abstract class StudyTest extends AppTest {

    protected static void enter() {
        Setup.signIn();
    }

    protected void answer(String... pathsAndReplies) throws Exception {
        Replies.replace(this, pathsAndReplies);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        click(adapter.getView(adapter.getCount() - 1, null, list));
    }

    protected static String listTexts(ListView list) {
        StringBuilder all = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            all.append(texts(adapter.getView(i, null, list))).append(" | ");
        }
        return all.toString();
    }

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

    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void clickText(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }
}
