/*
 * Bottom-anchored, full-width input dialog for writing a live-room comment, optionally prefilled
 * with earlier text. Pressing send trims the text. Blank input keeps the dialog open and passes a
 * message to f.a. Otherwise the dialog is cancelled and the trimmed text is handed to
 * OnCommentSendListener.
 */
package com.sylefen.saas_reconfiguration.modules.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;

import org.kymjs.kjframe.ui.f;

/**
 * 类/接口描述:评论弹窗
 */
public final class CommentDialog extends Dialog {
    private EditText   commentInput;
    private String                 initialText;
    private OnCommentSendListener  listener;

    /**
     * @param initialText  填充的初始文本
     * @param listener   评论发送回调
     */
    public CommentDialog(@NonNull Context context,String initialText, OnCommentSendListener listener) {
        super(context, R.style.FullScreen_Dialog);
        this.initialText = initialText;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_play_comment);

        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
        commentInput = (EditText) findViewById(R.id.mEdtContent);
        Button send = (Button) findViewById(R.id.mBtnSend);

        // Null or empty text leaves the field blank. Otherwise the cursor moves to the end so
        // typing continues after the prefilled text.
        if (!TextUtils.isEmpty(initialText)){
            commentInput.setText(initialText);
            AppUtils.moveCursorToEnd(commentInput);
        }
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View arg0) {
                // Trimming makes input of only spaces count as empty.
                String comment = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    f.a("评论不能为空哦");
                } else {
                    // Cancel runs before the callback, so the dialog closes even when there is no
                    // listener, and the comment is then dropped.
                    cancel();
                    if (listener!=null) {
                        listener.onSend(comment);
                    }
                }
            }
        });
    }

    /**
     * 类/接口描述:评论发送回调接口
     */
    public interface OnCommentSendListener {
        void onSend(String comment);
    }

}
