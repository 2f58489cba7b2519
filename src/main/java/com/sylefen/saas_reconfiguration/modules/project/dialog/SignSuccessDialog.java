/*
 * Confirms a successful sign-in. When built with a positive class id, it reveals a detail link
 * that cancels the dialog and opens the class screen with that id and name. The sure button closes
 * the dialog when canDismissOnButton allows it, and the close icon dismisses it. The button is
 * tinted with the theme colour.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

/**
 * 签到成功的对话框
 */
public final class SignSuccessDialog extends BaseDialog<SignSuccessDialog> {
    /**
     * 班级id
     */
    private long classId;

    /**
     * 班级名
     */
    private String className;

    public SignSuccessDialog(Context context, long classId, String className) {
        super(context);
        this.classId = classId;
        this.className = className;
    }

    /**
     * With this constructor classId stays 0 and className stays null, so the class link is never
     * made visible.
     */
    public SignSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_success_dialog);

        ImageView close = (ImageView) findView(R.id.mIvClose);
        TextView detail = (TextView) findView(R.id.mTvDetail);
        ColorTextView sure = (ColorTextView) findView(R.id.mTvSure);

        //有班级id时显示入口, 点击进入班级
        if (classId > 0) {
            // A zero or negative id leaves the link with whatever visibility the layout gives it,
            // and with no click handler.
            detail.setVisibility(View.VISIBLE);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the sure button, this cancel() call is not gated by
                    // canDismissOnButton, so the dialog closes before the class screen opens.
                    cancel();
                    ProjectClassActivity.start(context, classId, className);
                }
            });
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() closes the dialog without triggering a cancel listener.
                dismiss();
            }
        });

        // The button colour follows the app's theme.
        sure.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
            }
        });
    }
}
