/*
 * Shows a saved splash advertisement with a circular countdown, then opens the home screen.
 * initData parses the ad from user preferences. initView either goes home at once when there is no
 * image, or loads the image, styles the ring and starts a Timer. The Timer posts empty messages to
 * progressHandler, which advances the ring on the main thread and goes home after the count passes
 * 50. Tapping the ring skips ahead, and the check button opens the ad's link or detail page.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.activitys.utils.ActivityNavigator;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.MyCircleView;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.H5Activity;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindView;

/**
 * 开屏广告页面
 * 
 */
public class AdvertisingActivity extends BaseActivity {
	@BindView(click = true, id = R.id.item_task_progress)
	private MyCircleView progressView;
	@BindView(id = R.id.iv_advertising)
	private ImageView adImage;
	@BindView(click = true, id = R.id.bt_check)
	private Button checkButton;

	// 最大进度值
	private int maxProgress = 50;
	// 当前进度值
	private int currentProgress = 0;
	// 接收广告对象
	private AdvertisementInfoBean adInfo;
	// 定时器
	private Timer countdownTimer;

	// 创建一个handler
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each 100 ms tick draws currentProgress and then increments it. Ticks at 0 to 5000 ms
			// draw 0 to 50, and the tick at about 5100 ms sees 51, cancels the timer and leaves.
			if (currentProgress > 50) {
				countdownTimer.cancel();
				gotoHome();
			} else {
				progressView.setProgress(currentProgress);
				progressView.postInvalidate();
				currentProgress++;
			}
		}
	};

	@Override
	public final void initContentView() {
		setContentView(R.layout.act_advertising);
	}

	@Override
	public final void initData() {
		super.initData();
		String adJSON = UserPrefs.getString("", "");
		adInfo = JsonUtils.fromJson2(adJSON, AdvertisementInfoBean.class);
	}

	@Override
	public final void initView() {
		super.initView();
		// With no ad or no image URL, the Timer is never created and nothing is drawn.
		if (adInfo == null || TextUtils.isEmpty(adInfo.getActivityImg())) {
			gotoHome();
			return;
		}
		
		// The time is stored only once an ad is actually about to be shown.
		UserPrefs.putLong2("", System.currentTimeMillis());
		
		if (adInfo != null && (
				("GG_LINK".equals(adInfo.getActivityType()) && !TextUtils.isEmpty(adInfo.getActivityUrl())) || 
				("".equals(adInfo.getActivityType()) && adInfo.getActivityId() != 0))) {
			checkButton.setVisibility(View.VISIBLE);
		}
		
		ImageLoader.loadImage(adImage, adInfo.getActivityImg());

		// 设置中间值
		progressView.setMytext("");
		// 设置文字大小，按保存的屏幕宽度比例缩放
		String percent = context.getSharedPreferences("width", 0).getString("percent", "");
		// Scales the base size of 16 by the stored width ratio: a stored "1.5" gives 24, and with
		// nothing stored the size stays 16.
		progressView.setTextSizes((int) ((!percent.equals("") ? Double.valueOf(percent).doubleValue() : 1.0) * 16.0));
		// 设置文字颜色
		progressView.setTextColor(getResources().getColor(R.color.v4_sup_000000));
		// 圆环的大小
		progressView.setmR(43);
		// 设置园宽度
		progressView.setStrokeWidth(6);
		// 设置最大进度值
		progressView.setMax(maxProgress);
		// 圆环的颜色
		// 色值字面量为空串无法解析：用与录音进度环（RecordingWidget）相同的颜色
		progressView.setFgColor(getResources().getColor(R.color.blue));
		// 圆环内颜色
		progressView.setBgColor(getResources().getColor(R.color.v4_sup_e5e5e5));

		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			public void run() {
				progressHandler.sendEmptyMessage(0);
			}
		}, 0, 100); // 无延迟，每100毫秒刷新一次
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.item_task_progress:
			// The countdown is cancelled first so no further ticks are scheduled after this
			// navigation.
			countdownTimer.cancel();
			gotoHome();
			break;
		case R.id.bt_check:
			countdownTimer.cancel();
			switch (adInfo.getActivityType()) {
			case "GG_LINK":
				if (!TextUtils.isEmpty(adInfo.getActivityUrl())) {
					intent = new Intent(context, HomeActivity.class).putExtra("data", getIntent().getSerializableExtra("data"));
					Intent h5Intent = new Intent(this, H5Activity.class);
					h5Intent.putExtra("url", adInfo.getActivityUrl());
					// Home and the web page are started together with the web page on top, so
					// leaving the page returns to the home screen. This activity finishes.
					this.startActivities(new Intent[] { intent, h5Intent });
					finish();
				} else {
					gotoHome();
				}
				break;
			case "GG_HD":
				if (adInfo.getObjectId() != 0) {
					// Opens the detail screen by object id and activity id; this branch does not
					// call finish.
					ActivityNavigator.openActivityDetail(context, String.valueOf(adInfo.getObjectId()),"", String.valueOf(adInfo.getActivityId()));
				} else {
					gotoHome();
				}
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initView can return before the Timer exists, so it may still be null here.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

	}

	public final void gotoHome() {
		// Forwards the serializable "data" extra this activity was started with, and finishes so
		// Back does not return to the ad.
		startActivity(new Intent(context, HomeActivity.class).putExtra("data", getIntent().getSerializableExtra("data")));
		finish();
	}
}
