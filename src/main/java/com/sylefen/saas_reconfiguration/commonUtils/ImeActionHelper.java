/*
 * Connects a soft-keyboard action on an EditText to a callback. Each public setter sets the
 * matching IME option and then installs one editor-action listener that fires the callback.
 * Calling either setter replaces any editor-action listener set earlier on that EditText.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * EditText键盘事件捕获帮助类
 */
public final class ImeActionHelper {

    /**
     * 一般用于搜索
     */
    public static void setSearchAction(EditText editText, ImeActionCallback callback) {
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bindEditorAction(editText, EditorInfo.IME_ACTION_SEARCH, callback);
    }

    /**
     * 一般用于软键盘输入完成
     */
    public static void setDoneAction(EditText editText, ImeActionCallback callback) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        bindEditorAction(editText, EditorInfo.IME_ACTION_DONE, callback);
    }

    private static void bindEditorAction(EditText editText, final int imeAction, final ImeActionCallback callback) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the configured action id, or for any event carrying the Enter key code
                // whatever its action id. Returning true consumes the action; false leaves other
                // actions to default handling. callback must be non-null.
                if (actionId == imeAction || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    callback.onAction();
                    return true;
                }
                return false;
            }
        });
    }

    public interface ImeActionCallback {
        void onAction();
    }
}
