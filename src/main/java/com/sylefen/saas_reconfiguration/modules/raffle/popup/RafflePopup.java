/*
 * Shows a full-screen lottery popup with eight prize cells around a draw button, and animates a
 * highlight that spins around the cells until it reaches a prize chosen by the server. The
 * constructor builds and shows the window, then loads the prize list, which fills the cells and
 * unlocks the button. A click starts the blinking and spinning through SpinHandler messages while
 * two chained ApiClient requests run. Their outcome is written into targetIndex, which the handler
 * reads on each step to decide whether to keep waiting, stop with an error, or slow down onto the
 * target cell. Closing the popup clears every queued message.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.raffle.animation.FlipAnimation;
import com.sylefen.saas_reconfiguration.modules.raffle.activity.RaffleHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardDetailVo;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardGroupVo;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardResultVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.c.c;

/**
 * 抽奖弹出框
 */
public final class RafflePopup {
	/** 弹出框 **/
	PopupWindow popupWindow_raffle;
	/** 上下文 **/
	Context context;
	/** 布局加载对象 **/
	private LayoutInflater inflater;

	/** DrawToken **/
	String drawToken;
	/** DrawKey **/
	String drawKey;

	/** 活动详情 **/
	ActivityInfoVo activityInfo;
	/** 奖项组别 **/
	AwardGroupVo awardGroup;
	/** 奖项结果 **/
	AwardResultVo awardResult;

	/** 回调 **/
	RafflePopup.Callback listener;

	/** 错误提示 **/
	String errorMessage;

	/** 根布局,用作闪烁背景 **/
	View rootLayout;
	/** 抽奖按钮 View **/
	View drawButton;
	/** 奖项遮罩集合 **/
	List<View> cellCovers = new ArrayList<View>();
	/** 奖项名称集合 **/
	List<TextView> nameViews = new ArrayList<TextView>();
	/** 奖项视图集合 **/
	List<ImageView> iconViews = new ArrayList<ImageView>();
	/** 未中奖图标集合 **/
	List<ImageView> unluckyViews = new ArrayList<ImageView>();
	/** 中奖结果布局 **/
	View resultLayout;
	/** 中奖结果视图 **/
	ImageView resultImage;
	/** 中奖结果文本 **/
	TextView resultText;
	/** 中奖记录 **/
	TextView historyButton;

	/** 高亮格子计数 **/
	int highlightIndex;
	/** 还未拿到中奖结果 **/
	int targetPending = -2;
	/** 射中目标错误 **/
	int targetError = -3;
	/** 没有命中目标 **/
	int targetMiss = -1;
	/** 射中目标下标 **/
	int targetIndex = targetPending;
	/** 闪烁间隔 **/
	int blinkInterval;
	/** 快速移动步数 **/
	int fastSteps;
	/** 快速移动时每步缩短的间隔 **/
	int stepInterval;
	/** 等待移动步数 **/
	int waitSteps;
	/** 慢速移动步数 **/
	int slowSteps;
	/** 慢速移动帧间隔,值越大,移动越慢 **/
	int slowIncrement;
	/** 结束前的延迟 **/
	int finalDelay;
	/** 当前移动延迟 **/
	int currentDelay;

	/** 当前背景 **/
	int currentBackground;
	/**
	 * The root background toggles between bgNormal and bgHighlight on each MSG_BLINK, and each
	 * cell cover uses boardHighlight for the lit cell and boardNormal otherwise.
	 */
	int bgNormal = R.drawable.cj_bg1;
	int bgHighlight = R.drawable.cj_bg2;
	int boardNormal = R.drawable.cj_board1;
	int boardHighlight = R.drawable.cj_board2;

	/** 消息句柄 **/
	SpinHandler animHandler;
	/** 消息标识 闪烁 **/
	int MSG_BLINK = 0;
	/** 消息标识 快速移动 **/
	int MSG_SPIN = 1;
	/** 消息标识 准备减速 **/
	int MSG_STOP = 2;
	/** 消息标识 减速移动 **/
	int MSG_SLOW = 3;
	/** 消息标识 完成 **/
	int MSG_FINISH = 4;

	/**
	 * Order matters: the views must exist before showAtLocation, and initData runs last so its
	 * response fills cells that are already built. The draw button stays unclickable until that
	 * response yields an award group.
	 */
	public RafflePopup(Context context, View parent, ActivityInfoVo activityInfo, String drawToken, String drawKey, Callback listener) {
		this.context = context;
		// The no-argument Handler binds to the looper of the constructing thread, so every
		// animation step runs there, and the constructor needs a thread that has a looper,
		// normally the UI thread.
		animHandler = new SpinHandler();
		inflater = LayoutInflater.from(context);
		this.activityInfo = activityInfo;
		this.drawToken = drawToken;
		this.drawKey = drawKey;
		this.listener = listener;

		// Default toast text for a failed draw; the draw callbacks may replace it with the
		// network-error string or the server's msg field.
		errorMessage = this.context.getString(R.string.raffle_error);

		createPopWindow();

		popupWindow_raffle.showAtLocation(parent, Gravity.CENTER, 0, 0);

		initData();
	}

	private void initData() {
		// Requests the prize list for this activity; the two-argument b overload only shows a
		// network-error toast and leaves the button locked.
		ApiClient.queryAwardGroup(activityInfo.getActivityId(), new l() {
			@Override
			public void b(int code, String e) {
				MessageHelper.showToast(context, context.getString(R.string.netWork_error));
			}

			@Override
			public void b(String arg0) {
				// Each rejection below (c.a(arg0) true, flag false, empty result, unparsable
				// group) toasts and returns, so the button stays locked and awardGroup stays null.
				if (c.a(arg0)) {
					MessageHelper.showToast(context, context.getString(R.string.getData_error));
					return;
				}
				JSONObject json = JsonUtils.parseJsonObject(arg0);
				if (!json.optBoolean("flag")) {
					MessageHelper.showToast(context, json.optString("errorMsg"));
					return;
				}
				String object = json.optString("result");
				if (AppUtils.isNullOrEmpty(object)) {
					MessageHelper.showToast(context, context.getString(R.string.getData_error));
					return;
				}
				awardGroup = JsonUtils.fromJson2(object, AwardGroupVo.class);
				if (awardGroup == null) {
					MessageHelper.showToast(context, context.getString(R.string.getData_error));
					return;
				}
				// From here on handleClickButton can dereference awardGroup.
				drawButton.setClickable(true);

				List<AwardDetailVo> list = awardGroup.getAwardList();
				// Fills at most the eight cells built in createContentView: awards past the eighth
				// are not shown, and with fewer awards the remaining cells keep their inflated
				// defaults.
				for (int i = 0; i < nameViews.size(); i++) {
					if (i < list.size()) {
						AwardDetailVo vo = list.get(i);
						nameViews.get(i).setText(vo.getProductName());

						if (vo.getType() == 3) {// 类型3显示未中奖图标
							ImageLoader.loadImage(unluckyViews.get(i), vo.getProductSmallImg());
							unluckyViews.get(i).setVisibility(View.VISIBLE);
							iconViews.get(i).setVisibility(View.GONE);
						} else {
							ImageLoader.loadImage(iconViews.get(i), vo.getProductSmallImg());
							iconViews.get(i).setVisibility(View.VISIBLE);
							unluckyViews.get(i).setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void createPopWindow() {
		popupWindow_raffle = new PopupWindow(context);

		View view = createContentView();
		popupWindow_raffle.setContentView(view);
		// Full width and height make the dimmed window cover the whole screen, and focusable lets
		// it take key and touch input ahead of the activity.
		popupWindow_raffle.setWidth(LayoutParams.FILL_PARENT);
		popupWindow_raffle.setHeight(LayoutParams.FILL_PARENT);
		popupWindow_raffle.setFocusable(true);
		popupWindow_raffle.setTouchable(true);
		popupWindow_raffle.setOutsideTouchable(false);
		ColorDrawable background = new ColorDrawable(context.getResources().getColor(R.color.v4_sup_000000_50));
		popupWindow_raffle.setBackgroundDrawable(background);
		popupWindow_raffle.setAnimationStyle(R.style.popupAnimation);
		popupWindow_raffle.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Drops every pending blink, spin, stop, slow and finish message, so no step
				// touches the views after the window has closed.
				animHandler.removeCallbacksAndMessages(null);
			}
		});
		popupWindow_raffle.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.none));
	}

	/**
	 * 创建弹出框布局
	 *
	 * @return 弹出框内容视图
	 */
	private View createContentView() {
		View view = inflater.inflate(R.layout.pop_raffle, null);

		rootLayout = view.findViewById(R.id.rl_root);
		drawButton = view.findViewById(R.id.iv_do_raffle);

		// The containers are kept in layout order, and that order defines the cell index shared by
		// the prize list, the highlight (highlightIndex modulo 8) and targetIndex.
		List<RelativeLayout> containers = new ArrayList<RelativeLayout>();
		containers.add((RelativeLayout) view.findViewById(R.id.rl_container_01));
		containers.add((RelativeLayout) view.findViewById(R.id.rl_container_02));
		containers.add((RelativeLayout) view.findViewById(R.id.rl_container_03));
		containers.add((RelativeLayout) view.findViewById(R.id.rl_container_04));
		containers.add((RelativeLayout) view.findViewById(R.id.rl_container_05));
		containers.add((RelativeLayout) view.findViewById(R.id.rl_container_06));
		containers.add((RelativeLayout) view.findViewById(R.id.rl_container_07));
		containers.add((RelativeLayout) view.findViewById(R.id.rl_container_08));

		for (int i = 0; i < containers.size(); i++) {
			// Each container gets its own inflated cell, and its four views are appended to the
			// parallel lists at the same index i, so index i in every list refers to the same
			// cell.
			View v = inflater.inflate(R.layout.pop_raffle_item, null);
			iconViews.add((ImageView) v.findViewById(R.id.iv_icon));
			nameViews.add((TextView) v.findViewById(R.id.tv_name));
			unluckyViews.add((ImageView) v.findViewById(R.id.iv_unlucky));
			cellCovers.add(v.findViewById(R.id.view_cover));

			containers.get(i).addView(v);
		}

		view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_raffle.dismiss();
			}
		});

		drawButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled at once so a second tap cannot start another draw. It is re-enabled
				// only on the no-network branch or after a draw error.
				drawButton.setEnabled(false);
				handleClickButton();
			}
		});
		// Locked until initData has loaded the award group.
		drawButton.setClickable(false);

		// 抽奖结果
		resultLayout = view.findViewById(R.id.ll_result);
		resultImage = (ImageView) view.findViewById(R.id.iv_result);
		resultText = (TextView) view.findViewById(R.id.tv_result);
		historyButton = (TextView) view.findViewById(R.id.tv_history);

		return view;
	}

	/**
	 * 响应点击抽奖按钮
	 */
	final void handleClickButton() {
		// Without a network the button is re-enabled and nothing is scheduled.
		if (AppUtils.isNetworkAvailable()) {
			drawButton.setClickable(false);

			// 闪烁时间间隔,毫秒
			blinkInterval = 160;
			// 快速移动 格子 数
			fastSteps = 6;
			// 快速移动时每步缩短的间隔,毫秒
			stepInterval = 40;
			// 等待结果时移动的格子数
			waitSteps = 40;
			// 目标前 减速 格子 数
			slowSteps = 8;
			// 每次减速增加的间隔时间,毫秒
			slowIncrement = 100;
			// 初始化 移动延时
			currentDelay = stepInterval * fastSteps + 60;
			// 停止后显示结果的延时
			finalDelay = 1000;
			// 尚未拿到抽奖结果
			targetIndex = targetPending;
			// 初始化 列表下标
			highlightIndex = 0;

			// Blinking starts at once and continues until stopAnimations(true) or dismissal; a
			// finished draw leaves it running.
			animHandler.sendEmptyMessage(MSG_BLINK);
			// Cell 0 is lit before the first step, which clears it and lights cell 1.
			cellCovers.get(highlightIndex).setBackgroundResource(boardHighlight);
			// With these values the first spin fires after 40*6+60 = 300 ms, and each of the six
			// fast steps shortens the delay by 40 ms (260, 220, 180, 140, 100, 60). The highlight
			// ends on cell 6, the first MSG_STOP check comes about 1320 ms after the click, and
			// the 40 waiting steps then add at least 40*60 = 2400 ms.
			animHandler.sendEmptyMessageDelayed(MSG_SPIN, currentDelay);

			// The draw request runs while the animation spins. Its result only sets targetIndex
			// (through markTargetError or submitAwardResult), and SpinHandler reads that value on
			// later steps instead of being called back.
			ApiClient.submitGroupActivity(activityInfo.getActivityId(), awardGroup.getGroupId(), drawKey, drawToken, new l() {
				@Override
				public void b(int code, String e) {
					errorMessage = context.getString(R.string.netWork_error);
					markTargetError();
				}

				@Override
				public void b(String arg0) {
					// Any rejection marks an error, and a non-empty msg from the server replaces
					// the toast text shown at the next MSG_STOP step.
					if (c.a(arg0)) {
						markTargetError();
						return;
					}
					JSONObject json = JsonUtils.parseJsonObject(arg0);
					if (!json.optBoolean("flag")) {
						String string = json.optString("msg");
						if (!TextUtils.isEmpty(string))
							errorMessage = string;
						markTargetError();
						return;
					}

					String object = json.optString("result");
					if (AppUtils.isNullOrEmpty(object)) {
						markTargetError();
						return;
					}

					awardResult = JsonUtils.fromJson2(object, AwardResultVo.class);
					if (awardResult == null) {
						markTargetError();
						return;
					}

					// 提交中奖结果
					submitAwardResult(activityInfo, awardResult);
				}
			});
		} else {
			drawButton.setEnabled(true);
			MessageHelper.showToast(context, context.getString(R.string.netWork_error));
		}
	}

	/**
	 * 提交中奖结果
	 * 
	 * @param activityInfo 活动详情
	 * @param awardResult 奖项结果
	 */
	private void submitAwardResult(ActivityInfoVo activityInfo, AwardResultVo awardResult) {
		// Sends the drawn prize's name, price, result id and type. Only a true result field
		// resolves the target; anything else marks an error.
		ApiClient.submitAwardResult(activityInfo.getActivityName(), awardResult.getProductPrice(), awardResult.getAwardResultId(), awardResult.getType(), new l() {
			@Override
			public void b(int code, String e) {
				errorMessage = context.getString(R.string.netWork_error);
				markTargetError();
			}

			@Override
			public void b(String arg0) {
				if (c.a(arg0)) {
					markTargetError();
					return;
				}
				JSONObject json = JsonUtils.parseJsonObject(arg0);
				if (!json.optBoolean("flag")) {
					String string = json.optString("msg");
					if (!TextUtils.isEmpty(string))
						errorMessage = string;
					markTargetError();
					return;
				}

				boolean boo = json.optBoolean("result");
				if (boo) {

					if (awardGroup == null) {
						markTargetError();
						return;
					}
					List<AwardDetailVo> awardList = awardGroup.getAwardList();
					if (awardList == null || awardList.isEmpty()) {
						markTargetError();
						return;
					}
					// Searches the loaded prize list by award id, skipping entries with a null id,
					// and the index found becomes targetIndex, matching the cell that shows that
					// prize. Example: if the won award id sits at index 3, targetIndex becomes 3
					// and the spin slows onto cell 3.
					for (int i = 0; i < awardList.size(); i++) {
						Long awardId = awardList.get(i).getAwardId();
						if (awardId == null)
							continue;
						if (awardId.equals(awardResult.getAwardId())) {
							// onFinished fires on both a match and a miss, but not on any error
							// path.
							if (listener != null) {
								listener.onFinished();
							}
							targetIndex = i;
							return;
						}
					}

					// A confirmed draw with no matching cell still ends normally: the spin slows
					// for eight steps and then clears the highlight.
					targetIndex = targetMiss;
					if (listener != null) {
						listener.onFinished();
					}

				} else {
					markTargetError();
				}
			}
		});
	}

	/**
	 * 标记接收错误信息
	 */
	final void markTargetError() {
		// The -3 sentinel is checked at the start of every MSG_STOP step, so the error appears at
		// the next waiting step; MSG_SPIN and MSG_SLOW do not read it.
		targetIndex = targetError;
	}

	/**
	 * A state machine driven by message codes: MSG_SPIN speeds up, MSG_STOP waits and steers,
	 * MSG_SLOW slows onto the target and MSG_FINISH reveals the result, while MSG_BLINK runs
	 * alongside. Each movement step reschedules the next with currentDelay, so the highlight
	 * advances one cell per message.
	 */
	private final class SpinHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_BLINK) {// 闪烁
				// currentBackground starts at 0, so the first blink switches to bgHighlight.
				currentBackground = currentBackground == bgHighlight ? bgNormal : bgHighlight;
				rootLayout.setBackgroundResource(currentBackground);
				sendEmptyMessageDelayed(MSG_BLINK, blinkInterval);
			} else if (msg.what == MSG_SPIN) {// 快速转动
				if (fastSteps > 0) {
					fastSteps--;
					currentDelay -= stepInterval;

					// Every movement step clears the cell at highlightIndex mod 8, increments the
					// index and lights the next cell; highlightIndex keeps growing and only its
					// remainder selects a cell.
					int current = highlightIndex % cellCovers.size();
					cellCovers.get(current).setBackgroundResource(boardNormal);

					highlightIndex++;
					current = highlightIndex % cellCovers.size();
					cellCovers.get(current).setBackgroundResource(boardHighlight);

					animHandler.sendEmptyMessageDelayed(MSG_SPIN, currentDelay);
				} else {
					// After the last fast step the delay stays at its minimum of 60 ms for the
					// waiting phase.
					sendEmptyMessageDelayed(MSG_STOP, currentDelay);
				}
			} else if (msg.what == MSG_STOP) {// 等待结果被返回
				// Restores the idle board: blinking stops, every cell and the background are
				// reset, and the button accepts a new draw.
				if (targetIndex == targetError) {// 收到错误
					MessageHelper.showToast(context, errorMessage);
					stopAnimations(true);
					rootLayout.setBackgroundResource(bgNormal);
					for (int i = 0; i < cellCovers.size(); i++) {
						cellCovers.get(i).setBackgroundResource(boardNormal);
					}
					drawButton.setEnabled(true);
					drawButton.setClickable(true);
					resultLayout.setVisibility(View.GONE);
				} else if (waitSteps > 0) {// 正在等待
					// The waiting steps run even when the result is already known, so the
					// highlight spins for a minimum time.
					waitSteps--;

					int current = highlightIndex % cellCovers.size();
					cellCovers.get(current).setBackgroundResource(boardNormal);

					highlightIndex++;
					current = highlightIndex % cellCovers.size();
					cellCovers.get(current).setBackgroundResource(boardHighlight);

					animHandler.sendEmptyMessageDelayed(MSG_STOP, currentDelay);
				} else {
					if (targetIndex == targetPending) {// 还未得到结果,继续等待
						int current = highlightIndex % cellCovers.size();
						cellCovers.get(current).setBackgroundResource(boardNormal);

						highlightIndex++;
						current = highlightIndex % cellCovers.size();
						cellCovers.get(current).setBackgroundResource(boardHighlight);

						animHandler.sendEmptyMessageDelayed(MSG_STOP, currentDelay);
					} else if (targetIndex == targetMiss) {// 没有命中任何目标
						// With no target, one more step is taken and the slow phase runs its full
						// eight steps wherever it lands.
						int current = highlightIndex % cellCovers.size();
						cellCovers.get(current).setBackgroundResource(boardNormal);

						highlightIndex++;
						current = highlightIndex % cellCovers.size();
						cellCovers.get(current).setBackgroundResource(boardHighlight);

						sendEmptyMessageDelayed(MSG_SLOW, currentDelay);
					} else {// 已命中目标,准备减速
						// With eight cells and slowSteps at 8, (highlightIndex + 8) % 8 equals
						// highlightIndex % 8, so slowing starts when the highlight sits on the
						// target and the eight slow steps make one full lap back to it. Example:
						// target 3 and highlightIndex 51 gives 51 % 8 = 3, and the slow steps end
						// at 59, where 59 % 8 = 3.
						if ((highlightIndex + slowSteps) % cellCovers.size() == targetIndex) {
							// 到达减速起点
							sendEmptyMessageDelayed(MSG_SLOW, currentDelay);
						} else {
							// 继续移动
							int current = highlightIndex % cellCovers.size();
							cellCovers.get(current).setBackgroundResource(boardNormal);

							highlightIndex++;
							current = highlightIndex % cellCovers.size();
							cellCovers.get(current).setBackgroundResource(boardHighlight);

							animHandler.sendEmptyMessageDelayed(MSG_STOP, currentDelay);
						}
					}
				}
			} else if (msg.what == MSG_SLOW) {// 减速转动
				if (slowSteps > 0) {
					slowSteps--;
					// Each slow step adds 100 ms, starting from 60: the delays used are 160, 260
					// and so on up to 760 ms, and the eighth step schedules MSG_FINISH after
					// finalDelay (1000 ms) instead.
					currentDelay += slowIncrement;

					int current = highlightIndex % cellCovers.size();
					cellCovers.get(current).setBackgroundResource(boardNormal);

					highlightIndex++;
					current = highlightIndex % cellCovers.size();
					cellCovers.get(current).setBackgroundResource(boardHighlight);

					if (slowSteps <= 0) {// 命中
						animHandler.sendEmptyMessageDelayed(MSG_FINISH, finalDelay);
					} else {
						animHandler.sendEmptyMessageDelayed(MSG_SLOW, currentDelay);
					}
				}
			} else if (msg.what == MSG_FINISH) {// 结束
				// Only the movement messages are removed, so the board keeps blinking while the
				// result shows.
				stopAnimations(false);

				if (targetIndex == targetMiss) {// 没有命中
					// On a miss the last lit cell is cleared, so no cell looks like the prize.
					int current = highlightIndex % cellCovers.size();
					cellCovers.get(current).setBackgroundResource(boardNormal);
				}

				// 显示结果内容
				ImageLoader.loadImage(resultImage, awardResult.getProductSmallImg());
				// awardResult is set on both the hit and the miss paths, since either targetIndex
				// value is reached only after it has been parsed.
				resultText.setText(awardResult.getProductName());
				historyButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing first also drops the pending messages through the dismiss
						// listener before the history screen opens.
						popupWindow_raffle.dismiss();
						context.startActivity(new Intent(context, RaffleHistoryActivity.class));
					}
				});

				// 创建翻转效果
				FlipAnimation flipAnimation = new FlipAnimation(0.0f, 90.0f, rootLayout.getWidth() / 2.0f, rootLayout.getHeight() / 2.0f, true);
				// The flip is two-staged about the root's centre: the first half turns from 0 to
				// 90 degrees with acceleration over 200 ms. When it ends, the result layout is
				// made visible and the second half turns from -90 to 0 with deceleration, so the
				// result appears while the view is edge-on.
				flipAnimation.setDuration(200);
				flipAnimation.setFillAfter(true);
				flipAnimation.setInterpolator(new AccelerateInterpolator(1.6f));
				flipAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						FlipAnimation flipAnimation = new FlipAnimation(-90.0f, 0.0f, rootLayout.getWidth() / 2.0f, rootLayout.getHeight() / 2.0f, false);
						flipAnimation.setDuration(200);
						flipAnimation.setFillAfter(true);
						flipAnimation.setInterpolator(new DecelerateInterpolator(1.6f));
						flipAnimation.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
							}
						});

						resultLayout.setVisibility(View.VISIBLE);
						rootLayout.clearAnimation();
						rootLayout.startAnimation(flipAnimation);
					}
				});
				// Removes any animation still attached to rootLayout before the first half is set.
				rootLayout.clearAnimation();
				rootLayout.setAnimation(flipAnimation);
			}
		}
	}

	/**
	 * MSG_FINISH is not removed, so a finish already queued still runs, and blinking is removed
	 * only when blink is true.
	 */
	final void stopAnimations(boolean blink) {
		if (blink)
			animHandler.removeMessages(MSG_BLINK);
		animHandler.removeMessages(MSG_STOP);
		animHandler.removeMessages(MSG_SPIN);
		animHandler.removeMessages(MSG_SLOW);

	}

	/**
	 * Invoked once the server has confirmed a draw, whether or not the prize matched a cell.
	 */
	public interface Callback {
		void onFinished();
	}

}
