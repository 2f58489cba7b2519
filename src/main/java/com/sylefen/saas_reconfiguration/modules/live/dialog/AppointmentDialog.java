/*
 * Shows a centered 270dp dialog about an upcoming live broadcast: the host's avatar and name, a
 * follow control, a reserve or cancel button, and a countdown to the start time that updates once
 * per second. Clicks are only forwarded to the AppointmentListener. The public updateFollowState
 * and updateReserveState methods let a caller redraw those two controls after handling a click.
 * The countdown hides the reserve button in the final five minutes and shows a late notice at
 * zero. Dismissing the dialog cancels the timer.
 */
package com.sylefen.saas_reconfiguration.modules.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;

/**
 * 类/接口描述:预约收看弹窗
 */
public final class AppointmentDialog extends Dialog {
    /**
     * Kept only to convert the 270dp width to pixels in onCreate.
     */
    private Context            context;
    private ImageView          closeButton;
    private ImageView          userHead;
    private TextView           userName;
    private LinearLayout       focusLayout;
    private ImageView          focusStateImage;
    private TextView           focusState;
    private TextView           liveTimeHead;
    private TextView           liveTime;
    private Button             reserveButton;
    private TextView           lookMore;
    /**
     * Supplies the avatar, name, follow and reservation flags, and beginTime, which is compared
     * with System.currentTimeMillis and so must be epoch milliseconds.
     */
    private LiveDetailVo       liveDetail;
    /**
     * Held in a field so the dismiss listener can cancel the same timer that onCreate started.
     */
    private CountDownTimer     countDownTimer;
    private AppointmentListener listener;

    /**
     * Only stores the arguments; views are looked up in onCreate, so the update methods must not
     * run before the dialog has been shown.
     */
    public AppointmentDialog(Context context, LiveDetailVo anchorInfo, AppointmentListener listener) {
        super(context, R.style.MyCustomDialog);
        this.context = context;
        this.liveDetail = anchorInfo;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_make_appointment);

        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
            // The width is converted from dp so it looks the same on every screen density; the
            // height still comes from the layout.
            windowParams.width = AppUtils.dpToPx(context, 270);
            dialogWindow.setAttributes(windowParams);
        }
        this.setCanceledOnTouchOutside(true);

        closeButton = (ImageView) findViewById(R.id.mDialogClose);
        userHead = (ImageView) findViewById(R.id.mUserHead);
        userName = (TextView) findViewById(R.id.mUserName);
        focusLayout = (LinearLayout) findViewById(R.id.mFocusLayout);
        focusStateImage = (ImageView) findViewById(R.id.mFocusStateImage);
        focusState = (TextView) findViewById(R.id.mFocusState);
        liveTimeHead = (TextView) findViewById(R.id.mLiveTimeHead);
        liveTime = (TextView) findViewById(R.id.mLiveTime);
        reserveButton = (Button) findViewById(R.id.mReserveButton);
        lookMore = (TextView) findViewById(R.id.mLookMore);

        ImageLoader.loadAvatar(userHead, liveDetail.getAvatarUrl(), liveDetail.getGender());
        userName.setText(liveDetail.getLiveUserName());

        updateFollowState(liveDetail.isHadFollow());
        focusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The label does not change here; it changes only when updateFollowState is
                // called.
                listener.onFollow();
            }
        });

        updateReserveState(liveDetail.isHadReservation());
        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Like follow, this leaves the button untouched until updateReserveState is
                // called.
                listener.onReserve();
            }
        });

        lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener runs before dismiss, and dismiss fires the dismiss listener that
                // stops the countdown.
                listener.onLookMore();
                dismiss();
            }
        });

        // For example, a start 90 s away gives 90000 ms, ticking roughly every 1000 ms. A start
        // time already past gives zero or less, and Android's CountDownTimer then goes straight to
        // onFinish.
        long timeLeft = liveDetail.getBeginTime() - System.currentTimeMillis();
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
                liveTime.setText(TimeUtils.formatElapsedHms(millisUntilFinished));
                // The visibility check means GONE is set only once. Nothing in this class makes
                // the button visible again.
                if (AppUtils.isVisible(reserveButton) && isShowing()) {
                    // 5 * 60 * 1000 = 300000 ms, so a tick at 299000 ms left hides the button and
                    // one at 301000 ms does not.
                    if (millisUntilFinished < 5 * 60 * 1000L) {
                        reserveButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public final void onFinish() {
                // At zero the heading becomes a "host is late" message, and the time and reserve
                // button are hidden.
                liveTimeHead.setText("主播迟到啦！");
                reserveButton.setVisibility(View.GONE);
                liveTime.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                // The timer runs apart from the dialog, so without this its ticks would keep
                // writing to views after the dialog closes.
                countDownTimer.cancel();
            }
        });
    }

    /**
     * A followed state disables the layout so onFollow cannot fire again; an unfollowed state
     * re-enables it.
     */
    public final void updateFollowState(boolean isHadFollow) {
        if (isHadFollow) {
            focusLayout.setEnabled(false);
            focusStateImage.setImageResource(R.drawable.live_icon_follow2);
            focusState.setText("已关注");
        } else {
            focusLayout.setEnabled(true);
            focusStateImage.setImageResource(R.drawable.live_icon_not_follow2);
            focusState.setText("关注");
        }
    }

    /**
     * The button stays enabled in both states. Only its text and fill change: a fixed color for
     * cancel, the theme color for reserve.
     */
    public final void updateReserveState(boolean isHadReservation) {
        if (isHadReservation) {
            reserveButton.setText("取消预约");
            BackgroundTinter.setFillColor(reserveButton, Color.parseColor("#BCC1CC"));
        } else {
            reserveButton.setText("预约收看");
            BackgroundTinter.setFillColor(reserveButton, ThemeUtils.getThemeColor());
        }
    }


    /**
     * 类/接口描述:预约收看弹窗监听
     */
    public interface AppointmentListener {
        /**
         * 关注事件
         */
        void onFollow();
        /**
         * 预约或取消预约事件
         */
        void onReserve();
        /**
         * 查看更多事件
         */
        void onLookMore();
    }
}
