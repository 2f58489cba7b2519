/*
 * Waiting dialog that shows a tip text from loading_dialog; the text is given at construction and
 * can be changed later through setTips.
 */
package com.sylefen.saas_reconfiguration.v4.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylefen.manager_cps.R;

/**
 * 等待对话框
 */
public final class LoadingDialog extends BaseDialog<LoadingDialog> {

    public LoadingDialog(Context context, String tips) {
        super(context);
        this.tips = tips;
    }

    /* 提示文本 */
    private String tips;
    /*提示文本控件*/
    private TextView tipsView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        tipsView = findView(R.id.mTvTips);
        tipsView.setText(TextUtils.isEmpty(tips) ? "" : tips);
    }

    /**
     * 设置提示文本
     *
     * @param tips
     */
    public final void setTips(String tips) {
        // tipsView is assigned only in onCreate, so this needs the dialog to have been created
        // first; a null or empty tip shows as empty.
        tipsView.setText(TextUtils.isEmpty(tips) ? "" : tips);
    }
}
