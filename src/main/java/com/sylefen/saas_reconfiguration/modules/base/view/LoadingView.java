/*
 * Shows an animated wave as a loading indicator. It inflates its layout into itself, tints the
 * wave with the theme color, and passes amplitude, height and start requests on to that wave.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

public class LoadingView extends LinearLayout {
    private Context context;
    private View rootView;
    public DynamicWave waveView;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attributeSet,
                       int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // With this as the root and attach set, inflate adds the layout's views to this
        // LinearLayout and returns this same view, so rootView is the LoadingView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.rl_book_loading, this);
        // Public so the pull-to-refresh header can stop the wave by setting its fields directly
        // when it resets.
        waveView = (DynamicWave) rootView.findViewById(R.id.dynamicWave);
        waveView.setWaveColor(ThemeUtils.getThemeColor());
    }

    // 波浪运动的幅度
    public void setAnimationHight(float h) {
        // Skipped when the layout has no dynamicWave view.
        if (waveView != null) {
            waveView.setAnimationHight(h);
        }
    }

    public int getmTotalHeight() {
        // Returns 0 when there is no wave, so a caller scaling by this height sets a zero
        // amplitude.
        if (waveView != null) {
            return waveView.getmTotalHeight();
        }
        return 0;
    }

    // 开始波浪动画
    public final void startWave() {
        // Turns on looping animation and makes the speed non-negative; postInvalidate queues the
        // redraw, so this can be called from a thread other than the UI thread.
        if (waveView != null) {
            DynamicWave wave = waveView;
            wave.waveSpeed = Math.abs(wave.waveSpeed);
            wave.animating = true;
            wave.loop = true;
            wave.postInvalidate();
        }
    }

}
