/*
 * Shows a summary after a live stream ends: the host's avatar and name, the duration, and the
 * total viewer count, all taken from a LiveFinishResultVo passed as a serializable intent extra.
 * start writes the extra, initData reads it back under the same key, and initWidget fills the
 * views and tints the count and the back button with the theme colour. The back button closes the
 * screen, while the "look more" text opens the live list and then closes this screen.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveFinishResultVo;

import org.kymjs.kjframe.ui.BindView;

public class LiveEndActivity extends BaseActivity {

    @BindView(id = R.id.mUserHead)
    private ImageView userAvatar;
    @BindView(id = R.id.mUserName)
    private TextView userNameText;
    @BindView(id = R.id.mLiveTime)
    private TextView liveTimeText;
    @BindView(id = R.id.mWatchNum)
    private TextView watchNumText;
    @BindView(id = R.id.mBackButton, click = true)
    private Button backButton;
    @BindView(id = R.id.mLookMore)
    private TextView lookMoreText;

    private LiveFinishResultVo finishResult;

    /**
     * The extra key must match the one read in initData; launching by any other route leaves
     * finishResult null.
     */
    public static void start(Context context, LiveFinishResultVo finishResult) {
        Intent starter = new Intent(context, LiveEndActivity.class);
        starter.putExtra("liveFinishResult", finishResult);
        context.startActivity(starter);
    }

    @Override
    public final void setRootView() {
        setContentView(R.layout.act_live_end);
    }

    @Override
    public final void initData() {
        super.initData();
        // initWidget reads from this object without a null check, so the activity must be started
        // through start with a non-null result.
        finishResult = (LiveFinishResultVo) getIntent().getSerializableExtra("liveFinishResult");
    }

    @Override
    public final void initWidget() {
        super.initWidget();
        // Only this view needs an explicit listener, because its BindView lacks click = true while
        // the back button's has it.
        lookMoreText.setOnClickListener(this);
        ImageLoader.loadAvatar(userAvatar, finishResult.getAvatarUrl(), finishResult.getGender());
        userNameText.setText(finishResult.getLiveUserName());
        // The time limit is scaled by 1000 before formatting; for example, a value of 90 is passed
        // to the formatter as 90000.
        liveTimeText.setText("时长：" + TimeUtils.formatDurationDisplay((finishResult.getTimeLimit()) * 1000));
        watchNumText.setText(String.valueOf(finishResult.getTotalCount()));
        watchNumText.setTextColor(ThemeUtils.getThemeColor());
        BackgroundTinter.setStrokeColor(backButton, ThemeUtils.getThemeColor());
        backButton.setTextColor(ThemeUtils.getThemeColor());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBackButton://返回原页面（前一页）
                finish();
                break;
            case R.id.mLookMore://跳转至直播主页
                // finish follows startActivity so this summary screen is not left on the back
                // stack under the list.
                startActivity(new Intent(this, LiveListActivity.class));
                finish();
                break;
        }
    }
}
