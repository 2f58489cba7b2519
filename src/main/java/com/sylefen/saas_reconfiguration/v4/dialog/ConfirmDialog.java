/*
 * Plain confirmation dialog. onCreate inflates confirm_dialog, fills the title, content and button
 * texts, then wires the cancel button and two sure buttons to an OnConfirmListener. The public
 * text and style fields are read only in onCreate, so set them before the dialog is first shown.
 * Each click first closes the dialog when canDismissOnButton allows, then calls the listener.
 */
package com.sylefen.saas_reconfiguration.v4.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

/**
 * 确认对话框
 */
public final class ConfirmDialog extends BaseDialog<ConfirmDialog> {

    public ConfirmDialog(Context context, String content, OnConfirmListener listener) {
        // Title-less form: passes null, which onCreate shows as an empty title.
        this(context, null, content, listener);
    }

    public ConfirmDialog(Context context, String title, String content, OnConfirmListener listener) {
        super(context);
        // Overrides the context stored by the base constructor with the one given here; it is used
        // to look up the highlight colour.
        this.context = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    /* 标题 */
    private String title;
    /* 内容 */
    private String content;
    /* 取消按钮文本 */
    public String cancelText;
    /*  确定按钮文本 */
    public String sureText;
    /* 是否高亮显示确定按钮的文本 */
    public boolean highlightSure = false;
    /* 是否只显示一个按钮 */
    public boolean singleButton = false;
    /* 监听器 */
    private OnConfirmListener listener;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);

        final TextView mTvTitle = findView(R.id.mTvTitle);
        final TextView mTvContent = findView(R.id.mTvContent);
        final ColorTextView mTvCancel = findView(R.id.mTvCancel);
        final ColorTextView mTvSureSmall = findView(R.id.mTvSureSmall);
        final ColorTextView mTvSureBig = findView(R.id.mTvSureBig);

        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        mTvContent.setText(content);
        mTvCancel.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);
        mTvSureSmall.setText(TextUtils.isEmpty(sureText) ? "" : sureText);
        mTvSureBig.setText(TextUtils.isEmpty(sureText) ? "" : sureText);

        // With singleButton, the button row is hidden and mTvSureBig is shown instead; it takes
        // its text from sureText, like the small sure button.
        if (singleButton) {
            findViewById(R.id.mLayoutButtons).setVisibility(View.GONE);
            mTvSureBig.setVisibility(View.VISIBLE);
        }

        // The colour is applied to both sure buttons, so the highlight holds whichever layout is
        // visible.
        if (highlightSure) {
            mTvSureSmall.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
            mTvSureBig.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss first, then notify. If the flags forbid dismissing, the dialog stays
                // open but the listener still runs.
                if (canDismissOnButton()) {
                    ConfirmDialog.this.cancel();
                }

                if (listener != null) {
                    listener.onCancel();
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
                    listener.onSure();
                }
            }
        };

        mTvSureSmall.setOnClickListener(sureListener);
        mTvSureBig.setOnClickListener(sureListener);
    }


    /**
     * 确认对话框监听器
     */
    public interface OnConfirmListener {

        /**
         * 取消按钮处理
         */
        void onCancel();

        /**
         * 确定按钮处理
         */
        void onSure();
    }
}
