package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.PullToRefreshView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.CourseExpandableAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseGroupVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.PageParam;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.helper.CourseRecordHelper;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 班级详情
 * 
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.HeaderRefreshListener {

	@BindView(id = R.id.class_detail_header) private V4_HeaderView header;
	@BindView(id = R.id.ll_sign_ll) private LinearLayout signLayout;
	@BindView(id = R.id.notice_num, click = true) private TextView noticeCountView;
	@BindView(id = R.id.ll_notice_ll) private RelativeLayout noticeLayout;
	@BindView(id = R.id.qa_num) private TextView qaCountView;
	@BindView(id = R.id.ll_question_ll) private RelativeLayout questionLayout;
	@BindView(id = R.id.ll_introduction_ll) private LinearLayout introLayout;
	@BindView(id = R.id.class_course_refre) private PullToRefreshView refreshView;
	@BindView(id = R.id.course_exlistview) private ExpandableListView courseListView;
	private CourseExpandableAdapter adapter;
	public int noticeClicked = 0;// 通知是否点击，0：没有点击（默认），1：已经点击
	public int questionClicked = 0;// 问题是否被点击
	
	
	private List<CourseGroupVo> courseGroups = new ArrayList<CourseGroupVo>();
	private boolean firstLoad = true;
	private ClassItemVo classItem;
	private String classId;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_class_detail);
	}

	@Override
	public final void initData() {
		super.initData();
		classId = getIntent().getStringExtra("classid");
	}

	@Override
	public final void initView() {
		super.initView();
		EventBus.getDefault().register(this);
		header.setTitleWithRightText("", "", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				EventReporter.reportEvent(context, "");
				ClassStatisticsActivity.start(context, classId);
			}
		});

		refreshView.setEnableFoot(false);
		refreshView.setOnHeaderRefreshListener(this);
		adapter = new CourseExpandableAdapter(this, courseGroups);
		courseListView.setAdapter(adapter);
		courseListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				return checkGroupLocked(i);
			}
		});
		if (noticeClicked > 0) {
			noticeCountView.setVisibility(View.GONE);
		}
		if (questionClicked > 0) {
			qaCountView.setVisibility(View.GONE);
		}
		signLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		MessageHelper.showLoadingDialog(this, getString(R.string.loading_tips));
		loadClassDetail();
	}

	private void loadClassDetail() {
		ApiClient.queryClassStudents(classId, new PagedJsonCallback() {
			@Override
			public void onSuccess(String content, int code, String msg) {
				ClassDetailActivity.this.dismissLoading();
				refreshView.resetHeader();
				refreshView.setEnableFoot(false);
				classItem = JsonUtils.fromJson2(content, ClassItemVo.class);
				if (classItem.noticeCount > 0 && noticeClicked <= 0) {
					int j = CourseRecordHelper.getIntPrefFirst(ClassDetailActivity.this,
							UserPrefs.getString4("", ""), classId);
					if (classItem.noticeCount > j) {
						String num = String.valueOf(classItem.noticeCount - j);
						noticeCountView.setText(num);
						noticeCountView.setVisibility(View.VISIBLE);
					} else {
						noticeCountView.setVisibility(View.INVISIBLE);
					}
				} else {
					noticeCountView.setVisibility(View.INVISIBLE);
				}

				if (classItem.answerCount > 0 && questionClicked <= 0) {
					int j = CourseRecordHelper.getIntPrefSecond(ClassDetailActivity.this,
							UserPrefs.getString4("", ""), classId);
					if (classItem.answerCount > j) {
						int newNum = classItem.answerCount - j;
						qaCountView.setText(String.valueOf(newNum));
						qaCountView.setVisibility(View.VISIBLE);
					} else {
						qaCountView.setVisibility(View.INVISIBLE);
					}
				} else {
					qaCountView.setVisibility(View.INVISIBLE);
				}

				courseGroups.clear();
				if (classItem.stages != null) {
					courseGroups.addAll(classItem.stages);
				}
				adapter.notifyDataSetChanged();
				if (firstLoad && !courseGroups.isEmpty()) {
					firstLoad = false;
					// 首次加载时：遇到匹配的阶段立即展开，否则展开第一个匹配且可展开的阶段
					int currStage = -1;
					int hasOpenedStage = -1;
					for (int i = 0, size = courseGroups.size(); i < size; i++) {
						if (AppUtils.equalsSafe("", courseGroups.get(i).getStateName())
								|| AppUtils.equalsSafe("", courseGroups.get(i).getStateName())) {
							currStage = i;
							break;
						}
						if (AppUtils.equalsSafe("", courseGroups.get(i).getStateName())
								&& courseGroups.get(i).getIsExpand() == 1 && hasOpenedStage == -1) {
							hasOpenedStage = i;
						}
					}
					if (currStage != -1) {
						courseListView.expandGroup(currStage);
						courseListView.setSelection(currStage);
					} else if (hasOpenedStage != -1) {
						courseListView.expandGroup(hasOpenedStage);
						courseListView.setSelection(hasOpenedStage);
					}
				}
			}

			@Override
			public void onFailure(int error, String msg) {
				ClassDetailActivity.this.dismissLoading();
				refreshView.resetHeader();
				refreshView.setEnableFoot(false);
				MessageHelper.showToast(ClassDetailActivity.this, msg);
			}
		});
	}

	private boolean checkGroupLocked(int groupPosition) {
		boolean isLock = false;
		CourseGroupVo courseGroupVo = courseGroups.get(groupPosition);
		if (courseGroupVo.getIsExpand() == 0
				&& AppUtils.equalsSafe("", courseGroupVo.getStateName())) {
			MessageHelper.showToast(this, "当前阶段尚未开始");
			isLock = true;
		}
		return isLock;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!NetworkUtils.isNetworkAvailable()) {
			org.kymjs.kjframe.ui.f.a(getString(R.string.netWork_error));
			return;
		}
		switch (v.getId()) {
		case R.id.ll_sign_ll: // 签到
			EventReporter.reportEvent(context, "");
			Intent intent1 = new Intent(ClassDetailActivity.this, CaptureActivity.class);
			intent1.putExtra("classId", classId);
			intent1.putExtra("fromType", 2);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(intent1, 1);
			break;
		case R.id.ll_notice_ll: // 通知
			EventReporter.reportEvent(context, "");
			Intent intent2 = new Intent(ClassDetailActivity.this, NotificationActivity.class);
			intent2.putExtra("classId", classId);
			if (classItem != null) {
				intent2.putExtra("totalNum", classItem.noticeCount);
				CourseRecordHelper.putIntPref(ClassDetailActivity.this,
						UserPrefs.getString4("", ""), classId + "_1", classItem.noticeCount);
			}
			startActivityForResult(intent2, 2);
			noticeClicked = 1;
			noticeCountView.setVisibility(View.GONE);
			break;
		case R.id.ll_question_ll: // 问答
			EventReporter.reportEvent(context, "");
			Intent intent3 = new Intent(ClassDetailActivity.this, ClassQuestionActivity.class);
			intent3.putExtra("classId", classId + "");
			if (classItem != null) {
				intent3.putExtra("totalNum", classItem.answerCount);
				CourseRecordHelper.putIntPref(ClassDetailActivity.this,
						UserPrefs.getString4("", ""), classId + "_2", classItem.answerCount);
			}
			startActivityForResult(intent3, 2);
			questionClicked = 1;
			qaCountView.setVisibility(View.GONE);
			break;
		case R.id.ll_introduction_ll: // 班级介绍
			EventReporter.reportEvent(context, "");
			Intent intent = new Intent(context, ClassIntroductionActivity.class);
			intent.putExtra("classid", "" + classId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRefresh() {
		MessageHelper.showLoadingDialog(this, getString(R.string.loading_tips));
		loadClassDetail();
	}

	public void onEventMainThread(PageParam pageParam) {
		if (pageParam.enabled) {
			loadClassDetail();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
