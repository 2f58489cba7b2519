/*
 * Fills a watermark layout with seventeen text views that all show one string read from UserPrefs.
 * When the width changes, the top and bottom rows are hidden whenever the view is wider than it is
 * tall. The resizing step then sets every text view to one third of the width. lastWidth records
 * the last width handled, so repeated size callbacks with the same width do no work.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 水印视图
 *
 */
public class WatermarkView extends LinearLayout {

    private int lastWidth = 0;
    private List<TextView> textViews = new ArrayList<TextView>();

    public WatermarkView(Context context) {
        super(context);
        initViews();
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.watermark_view, this, false);
        addView(rootView);
        // findViewById on this finds the seventeen views only because rootView was added as a
        // child just before.
        textViews.clear();
        textViews.add((TextView) findViewById(R.id.mTv1));
        textViews.add((TextView) findViewById(R.id.mTv2));
        textViews.add((TextView) findViewById(R.id.mTv3));
        textViews.add((TextView) findViewById(R.id.mTv4));
        textViews.add((TextView) findViewById(R.id.mTv5));
        textViews.add((TextView) findViewById(R.id.mTv6));
        textViews.add((TextView) findViewById(R.id.mTv7));
        textViews.add((TextView) findViewById(R.id.mTv8));
        textViews.add((TextView) findViewById(R.id.mTv9));
        textViews.add((TextView) findViewById(R.id.mTv10));
        textViews.add((TextView) findViewById(R.id.mTv11));
        textViews.add((TextView) findViewById(R.id.mTv12));
        textViews.add((TextView) findViewById(R.id.mTv13));
        textViews.add((TextView) findViewById(R.id.mTv14));
        textViews.add((TextView) findViewById(R.id.mTv15));
        textViews.add((TextView) findViewById(R.id.mTv16));
        textViews.add((TextView) findViewById(R.id.mTv17));
        // The same single string is shown by all seventeen text views.
        String phone = UserPrefs.getString4("", "");
        for (TextView textView : textViews) {
            textView.setText(phone);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes get past this check, so a change in height alone does not re-run the
        // orientation check below.
        if (this.lastWidth == w) {
            return;
        }

        View layout_top = findViewById(R.id.mLayoutTop);
        View layout_bottom = findViewById(R.id.mLayoutBottom);
        // For example, a 1920 by 1080 size counts as landscape, so the top and bottom rows are
        // hidden.
        if (w > h) {
            layout_top.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
        } else {
            layout_top.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        }

        this.lastWidth = w;
        // The new layout params are posted instead of applied here, which keeps them out of the
        // layout pass that is still calling onSizeChanged.
        this.post(new Runnable() {
            @Override
            public void run() {
                // Integer division drops any remainder: a width of 1080 gives 360 per item, and so
                // does 1082.
                int itemWidth = lastWidth / 3;
                for (TextView textView : textViews) {
                    // The cast assumes each text view's parent in the inflated layout is a
                    // LinearLayout; the assigned width then takes effect on the next layout pass.
                    LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.width = itemWidth;
                    textView.setLayoutParams(layoutParams);
                }
            }
        });
    }
}
