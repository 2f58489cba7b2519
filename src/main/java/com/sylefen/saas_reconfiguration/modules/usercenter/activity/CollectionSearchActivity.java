/*
 * Searches one kind of the user's collected items by keyword. The "pageKey" intent extra picks the
 * mode: course, library or topic ("A", "B" or "C"). initView builds the list and adapter for that
 * mode, and loadData later uses the same key to pick the paged API, so the list, adapter and
 * request always belong to one mode. A keyboard search action starts at page 1, pull-to-refresh
 * restarts page 1 for the current keyword, and load-more asks for the next page. Each response
 * refills or extends the list and updates the result-count header. Load-more is enabled only while
 * full pages of 10 arrive.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImeActionHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.TopicListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryDataAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 类说明：在我的收藏中搜索
 */
public class CollectionSearchActivity extends BaseActivity {
	@BindView(id = R.id.mEdtKeyword)
	private EditText editKeyword;
	@BindView(id = R.id.mListView)
	XListView listView;
	View resultLayout;
	TextView resultSizeText;
	/**
	 * Read once in initView; any value other than "A", "B" or "C" closes the screen before the
	 * list is set up.
	 */
	private String pageKey;

	/**
	 * Stays null if initView closed the screen for an unknown mode key.
	 */
	BaseAdapter adapter;
	/**
	 * Last submitted search text; empty until the first search, so a refresh before that sends no
	 * request.
	 */
	private String keyword;
	/**
	 * Next page to request, starting at 1; loadData's success callbacks advance it only after a
	 * full page.
	 */
	int pageIndex = 1;

	/**
	 * Only the list for the current mode is created; the other two stay null.
	 */
	List<TopicVo> topicList;
	List<UserLibraryVo> libraryList;
	ArrayList<CourseItemBean> courseList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.collection_search_activity);
	}

	@Override
	public void initView() {
		super.initView();
		pageKey = getIntent().getStringExtra("pageKey");

		findViewById(R.id.mIvBack).setOnClickListener(this);

		ImeActionHelper.setSearchAction(editKeyword,
				new ImeActionHelper.ImeActionCallback() {
					@Override
					public void onAction() {
						// Trimmed, so a keyword made only of spaces counts as empty and is refused
						// with a toast.
						String kw = editKeyword.getText().toString().trim();
						if (TextUtils.isEmpty(kw)) {
							MessageHelper.showToast(CollectionSearchActivity.this, "请输入关键字");
						}else{
							keyword = kw;
							AppUtils.hideKeyboard(editKeyword);
							// The course adapter holds its own keyword field, so it is set to the
							// new keyword before the new results arrive.
							if (adapter instanceof CourseAdapter) {
								((CourseAdapter) adapter).keyword = keyword;
							}
							showLoading();
							// A new keyword always restarts at page 1, so the first success clears
							// the old results.
							pageIndex = 1;
							loadData();
						}
					}
				});
		AppUtils.bindClearButton(editKeyword, findViewById(R.id.mIvClearInput));

		ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

		// Each mode pairs a fresh list with the adapter that renders it; loadData fills that same
		// list object and notifies this adapter.
		if ("A".equals(pageKey)) {
			courseList = new ArrayList<CourseItemBean>();
			adapter = new CourseAdapter(context, courseList);
		} else if ("B".equals(pageKey)) {
			libraryList = new ArrayList<UserLibraryVo>();
			adapter = new LibraryDataAdapter(context, libraryList);
		} else if ("C".equals(pageKey)) {
			topicList = new ArrayList<TopicVo>();
			adapter = new TopicListAdapter(context, topicList);
		} else {
			// Unknown mode: return at once, so no header, adapter or listener is attached to the
			// list.
			MessageHelper.showToast(CollectionSearchActivity.this, "页面配置错误，请重试");
			finish();
			return;
		}

		// The header holds the result-count row, which the first successful load makes visible;
		// passing false to addHeaderView keeps the header from being selected.
		View inflate = getLayoutInflater().inflate(R.layout.search_result_head, null);
		resultLayout = inflate.findViewById(R.id.mLayoutSearchResult);
		resultSizeText = (TextView) inflate.findViewById(R.id.mTvSearchResultSize);
		listView.addHeaderView(inflate, null, false);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// With no submitted keyword there is nothing to reload, so only the refresh
				// indicator is stopped.
				if (TextUtils.isEmpty(keyword)) {
					listView.stopRefresh();
				} else {
					pageIndex = 1;
					loadData();
				}
			}

			@Override
			public void onLoadMore() {
				loadData();
			}
		});
		// Load-more stays off until a response returns a full page.
		listView.setPullLoadEnable(false);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.mIvBack:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.hideKeyboard(editKeyword);
		// Topic items can play voice; it is paused when the screen leaves the foreground and
		// released in onDestroy.
		if(adapter != null && adapter instanceof TopicListAdapter){
			((TopicListAdapter) adapter).pauseVoice();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapter != null && adapter instanceof TopicListAdapter){
			((TopicListAdapter) adapter).releaseVoice();
		}
	}

	/**
	 * Requests page pageIndex, 10 rows per page, for the current keyword. On success, page 1
	 * replaces the list and later pages are appended. For example, a first page of 10 items moves
	 * pageIndex to 2 and enables load-more; a following page of 4 leaves pageIndex at 2 and turns
	 * load-more off. That row count is the only end-of-results signal. Both success and failure
	 * close the loading dialog and stop the refresh and load-more indicators.
	 */
	public void loadData() {
		if ("A".equals(pageKey)) {
			ApiClient.queryPagedSearch(pageIndex, 10, keyword, new PagedJsonCallback() {
				@Override
				public void onSuccess(String model, int allRowsCount, String extra) {
					List<CourseItemBean> list = JsonUtils.fromJsonArray(model, CourseItemBean[].class);
					resultLayout.setVisibility(View.VISIBLE);
					// allRowsCount is the server's total, not the number of items loaded so far.
					resultSizeText.setText(String.valueOf(allRowsCount));

					if (pageIndex == 1) {
						courseList.clear();
					}
					int count = list.size();
					if (count >= 10) {
						pageIndex = pageIndex + 1;
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
					courseList.addAll(list);
					adapter.notifyDataSetChanged();

					MessageHelper.dismissLoadingDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					// The empty-result picture shows whenever the adapter holds no items;
					// adapter.getCount does not include the list header.
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
				}

				@Override
				public void onFailure(int code, String model) {
					MessageHelper.dismissLoadingDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
					// On failure the items already shown are kept, and the message from the
					// callback is shown as a toast.
					MessageHelper.showToast(CollectionSearchActivity.this, model);
				}
			});
		} else if ("B".equals(pageKey)) {
			ApiClient.queryPagedLibrary(pageIndex, 10, keyword, new PagedJsonCallback() {
				@Override
				public void onSuccess(String model, int allRowsCount, String extra) {
					List<UserLibraryVo> list = JsonUtils.fromJsonArray(
							model, UserLibraryVo[].class);
					resultLayout.setVisibility(View.VISIBLE);
					resultSizeText.setText(String.valueOf(allRowsCount));

					if (pageIndex == 1) {
						libraryList.clear();
					}
					int count = list.size();
					if (count >= 10) {
						pageIndex = pageIndex + 1;
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
					libraryList.addAll(list);
					adapter.notifyDataSetChanged();
					
					MessageHelper.dismissLoadingDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
				}
				@Override
				public void onFailure(int code, String model) {
					MessageHelper.dismissLoadingDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
					MessageHelper.showToast(CollectionSearchActivity.this, model);
				}
			});
		} else if ("C".equals(pageKey)) {
			// Topic mode calls its own search endpoint but follows the same paging rules as the
			// other two modes.
			ApiClient.queryPagedSearchAlt(pageIndex, 10, keyword, new PagedJsonCallback() {
				@Override
				public void onSuccess(String model, int allRowsCount, String extra) {
					List<TopicVo> list = JsonUtils.fromJsonArray(
							model, TopicVo[].class);
					resultLayout.setVisibility(View.VISIBLE);
					resultSizeText.setText(String.valueOf(allRowsCount));

					if (pageIndex == 1) {
						topicList.clear();
					}
					int count = list.size();
					if (count >= 10) {
						pageIndex = pageIndex + 1;
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
					topicList.addAll(list);
					adapter.notifyDataSetChanged();
					
					MessageHelper.dismissLoadingDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
				}
				@Override
				public void onFailure(int code, String model) {
					MessageHelper.dismissLoadingDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
					MessageHelper.showToast(CollectionSearchActivity.this, model);
				}
			});
		}
	}
	
}
