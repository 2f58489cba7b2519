/*
 * Shows the summary of one task, fetched by its string id, and can open that task's item list.
 * start() puts taskId and showButton into the intent and initView reads them back. initView then
 * shows a loading indicator, calls queryTaskDetail and fills the views in onSuccess; onFinish
 * hides the indicator. The start button opens TaskDetailActivity for the loaded task and closes
 * this screen, so that click depends on taskVo having been set by onSuccess.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class TaskDetailInfoActivity extends BaseActivity {
	@BindView(id = R.id.mV4_HeaderView_Dark)
	private V4_HeaderView headerView;
	@BindView(id = R.id.mTvTitle)
	TextView titleView;
	@BindView(id = R.id.mTvTime)
	TextView timeView;
	@BindView(id = R.id.mTvState)
	TextView stateView;
	@BindView(id = R.id.mTvTaskNumber)
	TextView taskNumberView;
	@BindView(id = R.id.mTvInfo)
	TextView infoView;
	@BindView(id = R.id.mTvStart)
	ColorTextView startButton;

	/**
	 * Decides whether startButton is shown once the task has loaded; it defaults to false when the
	 * extra is missing.
	 */
	boolean showButton;
	/**
	 * Stays null until queryTaskDetail succeeds and the JSON parses into a TaskVo.
	 */
	TaskVo taskVo;
	private String taskId;

	public static void start(Context context, String taskId, boolean showButton) {
		Intent intent = new Intent(context, TaskDetailInfoActivity.class);
		intent.putExtra("showButton", showButton);
		intent.putExtra("taskId", taskId);
		context.startActivity(intent);
	}

	@Override
	public final void setLayout() {
		setContentView(R.layout.act_task_detail_info);
	}

	@Override
	public final void initView() {
		super.initView();
		taskId = getIntent().getStringExtra("taskId");
		showButton = getIntent().getBooleanExtra("showButton", false);
		headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaskDetailInfoActivity.this, TaskDetailActivity.class);
				// The lowercase "taskid" and "tasktype" keys are the ones
				// TaskDetailActivity.initData reads.
				intent.putExtra("taskid", taskVo.getTaskId());
				// A task with state 1 opens the list with tasktype 0 and any other state gives 1;
				// the list forwards this value as "fromWhere".
				intent.putExtra("tasktype", taskVo.getState() == 1 ? 0 : 1);
				intent.putExtra("taskName", taskVo.getTitle());
				intent.putExtra("expiredTime", taskVo.getEndTime());
				startActivity(intent);
				// Finishing here keeps the summary off the back stack, so Back from the list skips
				// it.
				finish();
			}
		});
		startButton.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());
		showLoading();
		ApiClient.queryTaskDetail(taskId, new JsonCallback() {

			@Override
			public void onSuccess(JSONObject d) {
				super.onSuccess(d);
				taskVo = JsonUtils.fromJson2(d.toString(), TaskVo.class);
				if (taskVo != null) {
					titleView.setText(taskVo.getTitle());
					// Shows the begin and end times formatted and joined by " - ".
					timeView.setText(TimeUtils.formatDateTime(taskVo.getBeginTime()) + " - " + TimeUtils.formatDateTime(taskVo.getEndTime()));
					if (taskVo.getState() == 1) {
						if (taskVo.getTaskExecuteState() == 1) {
							stateView.setText("");
						} else if (taskVo.getTaskExecuteState() == 2) {
							stateView.setText("");
						} else if (taskVo.getTaskExecuteState() == 3) {
							stateView.setText("");
						}
					} else if (taskVo.getState() == 2) {
						stateView.setText("");
					} else if (taskVo.getState() == 3) {
						stateView.setText("");
					}

					// Appending "" turns the count into a String, so the text is used rather than
					// treated as a resource id.
					taskNumberView.setText(taskVo.getTaskItemCount() + "");
					infoView.setText(taskVo.getContent());
					if (showButton) {
						startButton.setVisibility(View.VISIBLE);
						// The button is visible but disabled when taskExecuteState is 1, and
						// enabled for any other value.
						startButton.setEnabled(taskVo.getTaskExecuteState() == 1 ? false : true);
					} else {
						startButton.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				// Failures show the server-supplied msg as a toast and leave the views unfilled.
				MessageHelper.showToast(TaskDetailInfoActivity.this, msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Placed in onFinish so the loading indicator is dismissed after both success and
				// failure.
				dismissLoading();
			}
		});
	}

}
