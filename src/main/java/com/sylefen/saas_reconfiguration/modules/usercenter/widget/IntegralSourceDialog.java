/*
 * Full-screen dialog offering two source choices, all and month. Tapping a row cancels the dialog
 * when canDismissOnButton allows it, reports that row's text to the OnSourceSelectedListener and
 * moves the check icon to that row. Tapping the root area only cancels, under the same condition.
 * The icons are set only by these taps, so before the first selection they show whatever the
 * layout declares.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.project.dialog.PostQuestionDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;

@SuppressWarnings("deprecation")
public final class IntegralSourceDialog extends BaseDialog<PostQuestionDialog> {

    private TextView allSourceText;
    private TextView monthSourceText;
    /**
     * May be null; both selection handlers check it before calling.
     */
    private OnSourceSelectedListener listener;
    private ImageView allSourceIcon;
    private ImageView monthSourceIcon;

    public IntegralSourceDialog(Context context, OnSourceSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_source_switch_dialog);
        allSourceText = (TextView) findViewById(R.id.mTvSourceAll);
        monthSourceText = (TextView) findViewById(R.id.mTvSourceMonth);
        allSourceIcon = (ImageView) findViewById(R.id.mIvSourceAll);
        monthSourceIcon = (ImageView) findViewById(R.id.mIvSourceMonth);

        findViewById(R.id.mRlRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Root taps only cancel; no listener call or icon change happens here.
                if(canDismissOnButton()) {
                    cancel();
                }
            }
        });
        findViewById(R.id.mLlSourceAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler goes on after cancel(), so the listener call and icon update still
                // run when the dialog is dismissed.
                if(canDismissOnButton()) {
                    cancel();
                }
                if(listener != null) {
                    // Passes the row's displayed text, not a fixed code, so the listener receives
                    // whatever label the layout shows.
                    listener.onAllSourceSelected(allSourceText.getText().toString());
                }
                // One icon is shown and the other hidden, so after any selection exactly one row
                // carries the mark.
                allSourceIcon.setVisibility(View.VISIBLE);
                monthSourceIcon.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.mLlSourceMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canDismissOnButton()) {
                    cancel();
                }
                if(listener != null) {
                    // Same order as the all row: optional cancel, then the listener with the month
                    // row's text.
                    listener.onMonthSourceSelected(monthSourceText.getText().toString());
                }
                allSourceIcon.setVisibility(View.GONE);
                monthSourceIcon.setVisibility(View.VISIBLE);
            }
        });

        // Runs after setContentView, so the window fills the screen and uses MyDialogAnimation
        // when shown and hidden.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.MyDialogAnimation);
    }

    /**
     * One callback per row, each given that row's label text; implementations are called after any
     * cancel.
     */
    public interface OnSourceSelectedListener {
        void onAllSourceSelected(String sourceType);
        void onMonthSourceSelected(String sourceType);
    }
}
