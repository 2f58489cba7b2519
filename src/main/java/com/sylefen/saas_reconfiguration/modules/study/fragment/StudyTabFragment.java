/*
 * Course tab: a pull-to-refresh list with a header of eight entry buttons, whose rows are topicals
 * from one request. initViews sets listView and adapter and hooks the refresh listener, so
 * loadData, which uses both, must not run before it. Each successful load replaces topicalList's
 * contents and notifies the adapter, and header taps come back through onClick, which opens a
 * screen by view id.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.content.Intent;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.activity.CompanyListActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseRankActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseTypeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.MoreRecommendActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.PublicClassActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.SeriesActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.ThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.adapter.TopicalAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程标签页：学习入口（推荐、公开课、排行、闯关、测评、专题、系列课、课程形式）与推荐主题的第一页，下拉刷新
 */
public final class StudyTabFragment extends BaseRequestFragment {

	private XListView listView;
	/**
	 * Final, and this same instance is handed to the adapter in initViews; loadData only changes
	 * its contents and then notifies the adapter.
	 */
	private final List<NewTopicalVo> topicalList = new ArrayList<NewTopicalVo>();
	private TopicalAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.study_tab_fragment;
	}

	@Override
	protected void initViews() {
		listView = (XListView) findView(R.id.mListView);
		View header = getLayoutInflater().inflate(R.layout.study_tab_header, null);
		header.findViewById(R.id.mTvRecommend).setOnClickListener(this);
		header.findViewById(R.id.mTvPublicClass).setOnClickListener(this);
		header.findViewById(R.id.mTvRank).setOnClickListener(this);
		header.findViewById(R.id.mTvPass).setOnClickListener(this);
		header.findViewById(R.id.mTvEvaluation).setOnClickListener(this);
		header.findViewById(R.id.mTvTheme).setOnClickListener(this);
		header.findViewById(R.id.mTvSeries).setOnClickListener(this);
		header.findViewById(R.id.mTvCourseType).setOnClickListener(this);
		// Added before setAdapter with isSelectable false, so the header scrolls with the rows but
		// is not clickable as a list item.
		listView.addHeaderView(header, null, false);
		adapter = new TopicalAdapter(getContext(), topicalList);
		listView.setAdapter(adapter);
		// Only pull-to-refresh is active; pull-to-load is off, which is why onLoadMore below does
		// nothing.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	@Override
	protected void loadData() {
		// Passes 1 on every call and ignores totalNum, so a refresh fetches that same page each
		// time.
		ApiClient.queryPagedByNum(1, new PagedJsonCallback() {
			@Override
			public void onSuccess(String items, int totalNum, String msg) {
				// Clearing first makes a refresh replace rather than append; e.g. 10 old rows and
				// 8 new ones leave 8, not 18.
				topicalList.clear();
				topicalList.addAll(JsonUtils.fromJsonArray(items, NewTopicalVo[].class));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// Earlier rows stay visible on failure, because the list is cleared only in
				// onSuccess.
				showToast(errorMessage);
			}

			@Override
			public void onFinish() {
				// Kept in onFinish instead of the two outcome callbacks, so the refresh indicator
				// is stopped in one place.
				listView.stopRefresh();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through and do nothing. Most targets get a title extra; the
		// evaluation screen opens with none.
		switch (v.getId()) {
		case R.id.mTvRecommend:
			startActivity(new Intent(getContext(), MoreRecommendActivity.class).putExtra("title", "推荐"));
			break;
		case R.id.mTvPublicClass:
			startActivity(new Intent(getContext(), PublicClassActivity.class).putExtra("title", "公开课"));
			break;
		case R.id.mTvRank:
			CourseRankActivity.start(getContext(), "课程排行");
			break;
		case R.id.mTvPass:
			startActivity(new Intent(getContext(), CompanyListActivity.class).putExtra("title", "闯关"));
			break;
		case R.id.mTvEvaluation:
			startActivity(new Intent(getContext(), EvaluationActivity.class));
			break;
		case R.id.mTvTheme:
			// Theme and series both pass an empty requestCode extra next to a title read from
			// string resources.
			startActivity(new Intent(getContext(), ThemeActivity.class).putExtra("title", getString(R.string.type_theme)).putExtra("requestCode", ""));
			break;
		case R.id.mTvSeries:
			startActivity(new Intent(getContext(), SeriesActivity.class).putExtra("title", getString(R.string.study_series)).putExtra("requestCode", ""));
			break;
		case R.id.mTvCourseType:
			CourseTypeActivity.start(getContext(), getString(R.string.study_course_type), "");
			break;
		}
	}
}
