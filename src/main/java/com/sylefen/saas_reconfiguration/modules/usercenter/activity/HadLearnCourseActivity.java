/*
 * Shows the user's learned courses in a pull-to-refresh, load-more list fed by paged requests from
 * ApiClient.queryCourseListPage. historyList is shared with ReadingHistoryAdapter, so each
 * response changes it in place and then notifies the adapter. pageIndex is the page the next
 * request fetches: refresh resets it to 1, and only a full page of 10 or more items advances it.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView.XListViewListener;
import com.sylefen.saas_reconfiguration.modules.usercenter.adapter.ReadingHistoryAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.ReadingHistoryVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 已学课程Activity
 */
public class HadLearnCourseActivity extends BaseActivity {

	@BindView(id = R.id.mV4_HeaderView_Dark)
	private V4_HeaderView headerView;

	@BindView(id = R.id.mListView)
	private XListView listView;

	@BindView(id = R.id.mTvCount)
	private TextView countText;

	private List<ReadingHistoryVo> historyList = new ArrayList<ReadingHistoryVo>();

	private ReadingHistoryAdapter adapter;

	/**
	 * Next page to request. It starts at 1 and is advanced only in onSuccess, never by onLoadMore
	 * itself.
	 */
	private int pageIndex = 1;

	@Override
	public final void initLayout() {
		setContentView(R.layout.had_learn_course_activity);
	}

	@Override
	public final void initView() {
		super.initView();
		headerView.setTitleAndListener("已学课程", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				// Tapping the header title scrolls the list back to the first row.
				AppUtils.scrollListToTop(listView);
			}
		});

		adapter = new ReadingHistoryAdapter(this, historyList);
		listView.setAdapter(adapter);

		listView.setXListViewListener(new XListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes the next onSuccess clear the old rows before adding the
				// fresh first page.
				pageIndex = 1;
				loadCourses();
			}

			@Override
			public void onLoadMore() {
				loadCourses();
			}

		});

		showLoading();
		loadCourses();
	}

	/**
	 * 结束加载状态，列表为空时显示空白背景
	 */
	private void finishLoading() {
		MessageHelper.dismissLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setBackgroundResource(historyList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
	}

	/**
	 * 加载数据
	 */
	private void loadCourses() {
		PagedJsonCallback pagedJsonCallback = new PagedJsonCallback() {

			@Override
			public void onSuccess(String result, int count, String pageInstanceId) {

				List<ReadingHistoryVo> data = JsonUtils.fromJsonArray(result, ReadingHistoryVo[].class);
				// The header count comes from the server's total count, not from the size of
				// historyList.
				countText.setText("共学习课程：" + count + "门");
				if (pageIndex == 1) {
					historyList.clear();
				}
				// A page of 10 or more is taken as full, so more may follow. For example, page 1
				// returns 10 rows, so pageIndex becomes 2 and load-more stays on; page 2 then
				// returns 4 rows, so pageIndex stays 2, load-more turns off and the list holds 14.
				if (data.size() >= 10) {
					pageIndex++;
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				historyList.addAll(data);
				adapter.notifyDataSetChanged();
				finishLoading();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// On failure historyList is unchanged, so the empty background reflects whatever
				// was loaded before.
				finishLoading();
				MessageHelper.showToast(HadLearnCourseActivity.this, strMsg);
			}
		};
		ApiClient.queryCourseListPage(pageIndex, pagedJsonCallback);

	}

}
