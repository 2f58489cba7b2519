/*
 * Confirmation dialog with a checkbox. onCreate builds its views from check_confirm_dialog and, on
 * a click, hands the checkbox state to an OnCheckConfirmListener. Title and content come from the
 * constructor. checkText, checked, cancelText and sureText are public fields read only in
 * onCreate, so they must be set before the dialog is first shown. The cancel and sure buttons
 * follow the same steps: close the dialog if canDismissOnButton allows, then notify the listener
 * whether or not it closed.
 */
package com.sylefen.saas_reconfiguration.v4.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

/**
 * 可勾选的确认对话框
 */
public final class CheckConfirmDialog extends BaseDialog<CheckConfirmDialog> {

    public CheckConfirmDialog(Context context, String title, String content, OnCheckConfirmListener listener) {
        super(context);
        // Replaces the context the base constructor took from getContext() with the caller's; the
        // highlight colour lookup uses it.
        this.context = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    /* 标题 */
    private String title;
    /* 内容 */
    private String content;
    /* 选择框显示的文本 */
    public String checkText;
    /* 选择框是否已勾选 */
    public boolean checked = false;
    /* 取消按钮文本 */
    public String cancelText;
    /*  确定按钮文本 */
    public String sureText;
    /* 是否高亮显示确定按钮的文本 */
    private boolean highlightSure = false;
    /* 是否只显示一个按钮 */
    private boolean singleButton = false;
    /* 监听器 */
    private OnCheckConfirmListener listener;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_confirm_dialog);

        final TextView mTvTitle = findView(R.id.mTvTitle);
        final TextView mTvContent = findView(R.id.mTvContent);
        final CheckBox mCbCheck = findView(R.id.mCbCheck);
        final ColorTextView mTvCancel = findView(R.id.mTvCancel);
        final ColorTextView mTvSureSmall = findView(R.id.mTvSureSmall);
        final ColorTextView mTvSureBig = findView(R.id.mTvSureBig);

        // A null or empty title or button text is shown as an empty string; content and checkText
        // go to their views unchanged.
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        mTvContent.setText(content);
        mCbCheck.setText(checkText);
        mCbCheck.setChecked(checked);
        mTvCancel.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);
        mTvSureSmall.setText(TextUtils.isEmpty(sureText) ? "" : sureText);
        mTvSureBig.setText(TextUtils.isEmpty(sureText) ? "" : sureText);

        // Single-button mode hides the button row and shows the separate mTvSureBig button; both
        // sure views share one listener below.
        if (singleButton) {
            findViewById(R.id.mLayoutButtons).setVisibility(View.GONE);
            mTvSureBig.setVisibility(View.VISIBLE);
        }

        if (highlightSure) {
            mTvSureSmall.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
            mTvSureBig.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the listener runs. When cancelable is false and
                // persistent is false, the dialog stays open, but the listener is still called.
                if (canDismissOnButton()) {
                    CheckConfirmDialog.this.cancel();
                }

                if (listener != null) {
                    // The checkbox state is read at click time, so it reflects the user's toggling
                    // rather than the initial checked field.
                    listener.onCancel(mCbCheck.isChecked());
                }
            }
        });

        View.OnClickListener sureListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }

                if (listener != null) {
                    listener.onSure(mCbCheck.isChecked());
                }
            }
        };

        mTvSureSmall.setOnClickListener(sureListener);
        mTvSureBig.setOnClickListener(sureListener);
    }


    /**
     * 可勾选的确认对话框监听器
     */
    public interface OnCheckConfirmListener {

        /**
         * 取消按钮处理
         *
         * @param checked 是否已勾选
         */
        void onCancel(boolean checked);

        /**
         * 确定按钮处理
         *
         * @param checked 是否已勾选
         */
        void onSure(boolean checked);
    }
}
