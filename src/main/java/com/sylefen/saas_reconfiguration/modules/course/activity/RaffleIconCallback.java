/*
 * Sets up the floating raffle icon from the raffle info reply. When the reply parses, the icon
 * gets a click handler that opens a RafflePopup for that info and the activity's mActivityId; it
 * is then made visible and starts a shake animation. When the popup reports it has finished, the
 * animation is cleared and the icon hidden. An unparsable reply calls loadRaffleIcon again, and
 * request failures are ignored.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;

final class RaffleIconCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;

    RaffleIconCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        // Declared final so the click listener below can capture the parsed info.
        final ActivityInfoVo activityInfo = JsonUtils.fromJson2(json, ActivityInfoVo.class);
        if (activityInfo == null) {
            // Returning here keeps the icon's current visibility and listener.
            this.activity.loadRaffleIcon();
            return;
        }
        this.activity.mRaffleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                // Each click builds a new popup from the info captured when this reply arrived,
                // rooted at the icon's root view, with the fixed "HD" argument.
                new RafflePopup(activity, activity.mRaffleIcon.getRootView(), activityInfo, RaffleIconCallback.this.activity.mActivityId, "HD", new RafflePopup.Callback() {
                    @Override
                    public final void onFinished() {
                        // The shake started below is stopped before the icon is hidden, so it does
                        // not keep running on a gone view.
                        RaffleIconCallback.this.activity.mRaffleIcon.clearAnimation();
                        RaffleIconCallback.this.activity.mRaffleIcon.setVisibility(View.GONE);
                    }
                });
            }
        });
        // The listener is set before the icon is shown, so the first visible tap already opens the
        // popup.
        this.activity.mRaffleIcon.setVisibility(View.VISIBLE);
        this.activity.mRaffleIcon.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.raffle_icon_shake));
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
    }
}
