/*
 * Shows or hides a course label TextView and picks its background drawable by comparing the label
 * with six string resources in order, where the first exact match decides. A label that matches
 * none of them is still shown, with gsh_shape, which is also the background for the gsh and gkk
 * labels; the yxg label reuses mhx_shape. Every visible branch sets visibility, text, colour and
 * background together, so a view styled earlier for another label keeps none of that label's look.
 */
package com.sylefen.saas_reconfiguration.modules.course.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;

/** 课程标签样式工具 */
@Deprecated
public final class CourseLabelStyler {

    /** The colour literals were blanked: a blank one keeps the view's colour instead of failing to parse. */
    private static int color(TextView textView, String hex) {
        return hex.isEmpty() ? textView.getCurrentTextColor() : Color.parseColor(hex);
    }

    public static void style(Context context, TextView textView, String label) {
        // The view is hidden when org.kymjs.kjframe.c.c.a returns true for the label. Nothing else
        // is changed in that case, so the earlier text and background stay set but are not seen.
        if (org.kymjs.kjframe.c.c.a(label)) {
            textView.setVisibility(View.GONE);
        } else if (label.equals(context.getResources().getString(R.string.study_courseAdapter_mhx))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            textView.setTextColor(color(textView, ""));
            textView.setBackgroundResource(R.drawable.mhx_shape);
        } else if (label.equals(context.getResources().getString(R.string.study_courseAdapter_gsh))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            textView.setTextColor(color(textView, ""));
            textView.setBackgroundResource(R.drawable.gsh_shape);
        } else if (label.equals(context.getResources().getString(R.string.study_courseAdapter_bbx))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            textView.setTextColor(color(textView, ""));
            textView.setBackgroundResource(R.drawable.bbx_shape);
        } else if (label.equals(context.getResources().getString(R.string.study_courseAdapter_ydh))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            textView.setTextColor(color(textView, ""));
            textView.setBackgroundResource(R.drawable.ydh_shape);
        } else if (label.equals(context.getResources().getString(R.string.study_courseAdapter_yxg))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            textView.setTextColor(color(textView, ""));
            textView.setBackgroundResource(R.drawable.mhx_shape);
        } else if (label.equals(context.getResources().getString(R.string.study_courseAdapter_gkk))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            textView.setTextColor(color(textView, ""));
            textView.setBackgroundResource(R.drawable.gsh_shape);
        } else {
            // 其他标签使用默认样式
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            textView.setTextColor(color(textView, ""));
            textView.setBackgroundResource(R.drawable.gsh_shape);
        }
    }
}
