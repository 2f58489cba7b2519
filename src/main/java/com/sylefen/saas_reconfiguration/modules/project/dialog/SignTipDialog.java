/*
 * A prompt shown before signing in, with three buttons. Scan-sign and sure each cancel the dialog
 * when canDismissOnButton allows it, then call the matching listener method if a listener was
 * given. The cancel button only closes the dialog and notifies nobody.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

/**
 * 签到提示的Dialog
 */
public final class SignTipDialog extends BaseDialog<SignTipDialog> {

    /**
     * 监听事件
     */
    private SignTipListener listener;

    public SignTipDialog(Context context, SignTipListener listener) {
        super(context);
        // Assigned here, as in the other dialogs built on BaseDialog.
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_tip_dialog);

        TextView scanSign = (TextView) findView(R.id.mTvScanSign);
        ColorTextView cancel = (ColorTextView) findView(R.id.mTvCancel);
        ColorTextView sure = (ColorTextView) findView(R.id.mTvSure);

        scanSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
                // A null listener is allowed: the dialog still closes, and no scan starts.
                if (listener != null) {
                    listener.onScanSign();
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
                // The dialog closes before onSure runs, so the listener cannot rely on the dialog
                // still showing.
                if (listener != null) {
                    listener.onSure();
                }
            }
        });

        // The local view named cancel does not clash with the cancel() call inside the listener,
        // because Java keeps variable names and method names apart.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
            }
        });
    }

    /**
     * 点击按钮后需要执行的操作
     */
    public interface SignTipListener {
        /**
         * 扫码签到
         */
        void onScanSign();

        /**
         * 确定
         */
        void onSure();
    }
}
