/*
 * Shows the items of one task as a paged, pull-to-refresh list and opens a detail screen for
 * whichever item is tapped. Each load sends the company, user, task id, page size and page number
 * as request headers, then appends the parsed items to taskItems, the same list the adapter
 * displays. Refresh resets page to 1 and load-more increments it. Three EventBus handlers change
 * the list: one asks the server to finish a task item and then reloads, one reloads from page 1,
 * and one marks a single row with state 2. The activity registers for events in initView and
 * unregisters in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.PageParam;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.TaskParam;
import com.sylefen.saas_reconfiguration.modules.enterprise.task.TaskDetailAdapter;
import com.sylefen.saas_reconfiguration.modules.examination.ExamFlag;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

public class TaskDetailActivity extends BaseActivity {

	@BindView(id = R.id.mV4_HeaderView_Dark)
	private V4_HeaderView headerView;
	@BindView(id = R.id.mListView)
	private XListView listView;
	private TaskDetailAdapter adapter;
	/**
	 * page is 1-based; pageSize 10 is both the requested page size and the count that decides
	 * whether load-more stays enabled.
	 */
	private int page = 1, pageSize = 10;
	/**
	 * These come from the launching intent in initData; taskId 0 is used if the extra is absent.
	 */
	private long taskId, expiredTime;
	private int taskType;
	/**
	 * The adapter holds this same instance, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<TaskDetailItemVo> taskItems = new ArrayList<TaskDetailItemVo>();

	@Override
	public final void setLayout() {
		setContentView(R.layout.act_todotask_detail);
	}

	@Override
	public final void initView() {
		super.initView();
		// Must be paired with the unregister in onDestroy, otherwise events keep reaching a
		// destroyed activity.
		EventBus.getDefault().register(this);
		headerView.setTitleWithRightImage("", R.drawable.v4_pic_mission_icon_details, new V4_HeaderView.OnHeaderClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// Opens the summary screen with showButton false, so that screen hides its start
				// button.
				TaskDetailInfoActivity.start(TaskDetailActivity.this, taskId + "", false);
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				AppUtils.scrollListToTop(listView);
			}
		});
		adapter = new TaskDetailAdapter(TaskDetailActivity.this, taskItems);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadTasks();
			}

			@Override
			public void onLoadMore() {
				page++;
				loadTasks();
			}
		});
		// Load-more stays off until a response brings back a full page.
		listView.setPullLoadEnable(false);
		loadTasks();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				int headerCount = listView.getHeaderViewsCount();
				// position counts list header views as well; with one header, position 3 maps to
				// taskItems index 2.
				int index = position - headerCount;
				if (index < 0) {
					// A tap on a header row gives a negative index and is treated as a tap on the
					// first item.
					index = 0;
				}
				// Also skips taps past the end of the list, for example on the footer.
				if (index < taskItems.size() && taskItems.get(index) != null) {
					Intent intent;
					switch (taskItems.get(index).getObjType()) {
					case 1:// 课程
						intent = new Intent(TaskDetailActivity.this.context, CourseInfoActivity.class);
						intent.putExtra("courseId", taskItems.get(index).getObjId());
						intent.putExtra("flag", "fromTask");
						// The tapped index goes to the course screen together with the item id and
						// state.
						intent.putExtra("position", index);
						intent.putExtra("taskItemId", taskItems.get(index).getId());
						intent.putExtra("taskState", taskItems.get(index).getState());
						TaskDetailActivity.this.context.startActivity(intent);
						break;
					case 2:
					case 3:// 考试或考卷
						intent = new Intent(TaskDetailActivity.this.context, TaskAndClassDetailActivity.class);
						intent.putExtra("objId", taskItems.get(index).getObjId());
						// taskType comes from the intent's "tasktype" extra, not from the item.
						intent.putExtra("fromWhere", taskType);
						intent.putExtra("taskState", taskItems.get(index).getState());
						intent.putExtra("taskItemId", taskItems.get(index).getId());
						intent.putExtra("examType", taskItems.get(index).getObjType());
						intent.putExtra("examTitle", taskItems.get(index).getObjName());
						TaskDetailActivity.this.context.startActivity(intent);
						break;
					case 4:// 班级
						intent = new Intent(TaskDetailActivity.this.context, TaskAndClassDetailActivity.class);
						intent.putExtra("objId", taskItems.get(index).getObjId());
						intent.putExtra("fromWhere", taskType);
						intent.putExtra("taskState", taskItems.get(index).getState());
						intent.putExtra("taskItemId", taskItems.get(index).getId());
						intent.putExtra("examType", taskItems.get(index).getObjType());
						intent.putExtra("examTitle", taskItems.get(index).getObjName());
						TaskDetailActivity.this.context.startActivity(intent);
						break;
					case 5: // 调研
						Intent intentSurvey = new Intent(TaskDetailActivity.this.context, TaskAndClassDetailActivity.class);
						intentSurvey.putExtra("objId", taskItems.get(index).getObjId());
						intentSurvey.putExtra("fromWhere", taskType);
						intentSurvey.putExtra("taskState", taskItems.get(index).getState());
						intentSurvey.putExtra("taskItemId", taskItems.get(index).getId());
						intentSurvey.putExtra("examType", taskItems.get(index).getObjType());
						intentSurvey.putExtra("examTitle", taskItems.get(index).getObjName());
						TaskDetailActivity.this.context.startActivity(intentSurvey);
						break;
					case 12: // 反馈
						Intent intentFeedback = new Intent(TaskDetailActivity.this.context, TaskFeedbackDetailActivity.class);
						intentFeedback.putExtra("taskId", taskItems.get(index).getTaskId());
						intentFeedback.putExtra("taskItemId", taskItems.get(index).getId());
						TaskDetailActivity.this.context.startActivity(intentFeedback);
						break;

					case 13: // 信息表
						Intent intentInformationForm = new Intent(TaskDetailActivity.this.context, TaskMultipleFormDetailActivity.class);
						intentInformationForm.putExtra("taskId", taskItems.get(index).getTaskId());
						intentInformationForm.putExtra("taskItemId", taskItems.get(index).getId());
						intentInformationForm.putExtra("objId", taskItems.get(index).getObjId());
						// Only this item type receives the task's expiredTime.
						intentInformationForm.putExtra("expiredTime", expiredTime);
						TaskDetailActivity.this.context.startActivity(intentInformationForm);
						break;
					// Any other object type does nothing on tap.
					default:
						break;
					}
				}
			}
		});
	}

	@Override
	public final void initData() {
		super.initData();
		// Extra keys are lowercase here and must match what the launcher puts in, as
		// TaskDetailInfoActivity does.
		taskId = getIntent().getLongExtra("taskid", 0);
		taskType = getIntent().getIntExtra("tasktype", 0);
		expiredTime = getIntent().getLongExtra("expiredTime", 0);
	}

	/**
	 * Handles TaskParam by finishing one task item on the server. Nothing is sent when the event
	 * has no task, when its state is "2" or "3", or when getStartNum() is 0.
	 */
	public void onEventMainThread(TaskParam event) {
		TaskBean task = event.task;
		if (task != null) {
			String taskState = task.getState();
			if (!taskState.equals("2") && !taskState.equals("3") && task.getStartNum() != 0) {
				String taskItemId = task.getTaskItemId();
				DefaultHeaders headers = new DefaultHeaders();
				// userId and taskItemId travel as headers, like every other request in this class.
				headers.addHeader("userId", UserPrefs.getString4("", ""));
				headers.addHeader("taskItemId", taskItemId);
				ApiClient.sendRequest(ServerUrls.getFinishTaskItemUrl(), headers, new l() {
					@Override
					public void b(String t) {
						super.b(t);

						JSONObject json = JsonUtils.parseJsonObject(t);
						boolean flag = json.optBoolean("flag");
						String msg = json.optString("msg");
						// After success the list is reloaded with the current value of page, so
						// rows show the server's new state.
						if (flag) {
							loadTasks();
						} else {
							// If flag is false, the server's msg is passed to f.a.
							org.kymjs.kjframe.ui.f.a(msg);
						}
					}

					@Override
					public void b(int errorNo, String strMsg) {
						MessageHelper.showToast(TaskDetailActivity.this, TaskDetailActivity.this.getString(R.string.netWork_error));
					}
				});
			}
		}
	}

	// 请求数据
	final void loadTasks() {
		// Builds one page request. The b(String) override parses the reply as JSON and merges or
		// replaces rows, and the b(int, String) override shows a network-error toast. Either way
		// it stops the list's refresh and load-more indicators.
		DefaultHeaders headers = new DefaultHeaders();
		headers.addHeader("companyId", CompanyPrefs.getString2("", "") + "");
		headers.addHeader("userId", UserPrefs.getString4("", "") + "");
		headers.addHeader("taskId", taskId + "");
		headers.addHeader("pageSize", pageSize + "");
		headers.addHeader("page", page + "");
		ApiClient.sendRequest(ServerUrls.getTaskItemsUrl(), headers, new l() {
			@Override
			public void b(String t) {
				super.b(t);
				JSONObject json = JsonUtils.parseJsonObject(t);
				// The loading dialog is dismissed whatever the flag value is.
				MessageHelper.dismissLoadingDialog();
				if (json.optBoolean("flag")) {
					JSONArray resultArray = json.optJSONArray("result");
					List<TaskDetailItemVo> newTaskItemVo = null;
					if (page == 1) {
						// A first-page response replaces the list instead of appending to it;
						// refresh and ExamFlag rely on this.
						taskItems.clear();
					}
					listView.stopRefresh();
					listView.stopLoadMore();

					if (resultArray != null && resultArray.length() > 0) {
						newTaskItemVo = JsonUtils.fromJsonArray(resultArray.toString(), TaskDetailItemVo[].class);
						int count = newTaskItemVo.size();
						// Example: page 2 returns 4 items, so they are appended and load-more is
						// turned off; 10 items turn it on for page 3.
						if (count < pageSize) {
							listView.setPullLoadEnable(false);
						} else if (count == pageSize) {
							listView.setPullLoadEnable(true);
						}
						taskItems.addAll(newTaskItemVo);
						adapter.notifyDataSetChanged();
					} else {
						listView.setPullLoadEnable(false);
						adapter.notifyDataSetChanged();
						// An empty first page simply shows an empty list; only an empty later page
						// triggers the no-content message.
						if (page != 1) {
							org.kymjs.kjframe.ui.f.a(TaskDetailActivity.this.getString(R.string.getData_noContent));
						}
					}
				}else{
					listView.stopRefresh();
					listView.stopLoadMore();
					MessageHelper.showToast(TaskDetailActivity.this, json.optString("msg"));
				}
			}

			@Override
			public void b(int errorNo, String strMsg) {
				super.b(errorNo, strMsg);
				listView.stopRefresh();
				listView.stopLoadMore();
				Toast.makeText(TaskDetailActivity.this, getString(R.string.netWork_error), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 作用：EventBus的通知
	 * 
	 * @param event
	 */
	public void onEventMainThread(ExamFlag event) {
		// Reloads from page 1 when the event is enabled, which clears and rebuilds the whole list.
		if (event.enabled) {
			page = 1;
			loadTasks();
		}
	}

	/**
	 * 作用：EventBus的通知
	 * 
	 * @param event
	 */
	public void onEventMainThread(PageParam event) {
		// event.page is used as a row index into taskItems, not as a page number, and out-of-range
		// indexes are ignored.
		if (event.enabled && event.page >= 0 && event.page < taskItems.size()) {
			// Changes only the local row state; no request is sent.
			taskItems.get(event.page).setState(2);
			adapter.notifyDataSetChanged();
		}
	}
}
