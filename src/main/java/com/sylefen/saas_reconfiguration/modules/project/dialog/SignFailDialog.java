/*
 * Shows a sign-in failure message with three ways out. The close icon only dismisses the dialog.
 * The scan-sign and retry buttons each cancel the dialog when canDismissOnButton allows it, then
 * call the matching listener method. The message passed to the constructor becomes the tip text,
 * and the retry button is tinted with the theme colour.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

/**
 * 签到失败的对话框
 */
public final class SignFailDialog extends BaseDialog<SignFailDialog> {
    /**
     * 提示信息
     */
    private String message;

    /**
     * listener
     */
    private SignFailListener listener;

    public SignFailDialog(Context context, String message, SignFailListener listener) {
        super(context);
        // onCreate does not read this context directly; the views come from findView.
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_fail_dialog);

        ImageView close = (ImageView) findView(R.id.mIvClose);
        TextView tips = (TextView) findView(R.id.mTvTips);
        TextView scanSign = (TextView) findView(R.id.mTvScanSign);
        ColorTextView retry = (ColorTextView) findView(R.id.mTvRetry);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() rather than cancel() means a cancel listener on this dialog is not
                // triggered by the close icon, but it is triggered by the two buttons.
                dismiss();
            }
        });

        // The text is set once in onCreate, so the message must be supplied at construction.
        tips.setText(message);
        // The retry button follows the app's theme colour rather than a fixed colour from the
        // layout.
        retry.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());

        scanSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
                // A null listener is allowed: the dialog still closes, and no action runs.
                if (listener != null) {
                    listener.onScanSign();
                }
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    /**
     * 监听事件
     */
    public interface SignFailListener {
        /**
         * 扫描二维码签到
         */
        void onScanSign();

        /**
         * 重新签到
         */
        void onRetry();
    }
}
