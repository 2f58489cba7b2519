/*
 * Lets the user type a keyword, runs it as a paged teacher search, and shows the results in a
 * pull-to-refresh list under a header with the total match count. The keyboard's search action
 * checks the text, stores it in keyword and in the adapter for highlighting, and starts at page 1.
 * Pull-down repeats page 1 and load-more fetches the next page. The page field is shared by these
 * entry points and searchTeachers, which advances it only after a full page arrives.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

import android.text.TextUtils;
import android.view.View;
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
import com.sylefen.saas_reconfiguration.modules.famousteacher.adapter.TeacherAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SearchTeacherActivity extends BaseActivity {
	
	@BindView(id=R.id.mEdtKeyword)
	private EditText keywordInput;
	@BindView(id=R.id.mListView)
	private XListView listView;
	
	/**
	 * Next page to request. It is reset to 1 for a new search or refresh and advanced only in the
	 * success callback.
	 */
	private int page = 1;
	private View resultLayout;
	private TextView resultSizeText;
	private String keyword; // 搜索关键字
	
	private TeacherAdapter adapter;
	private List<TeacherVo> teachers;

	@Override
	public void setLayout() {
		setContentView(R.layout.search_teacher_activity);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		findViewById(R.id.mIvBack).setOnClickListener(this);
		
		ImeActionHelper.setSearchAction(keywordInput, new ImeActionHelper.ImeActionCallback() {
			@Override
			public void onAction() {
				final String text = keywordInput.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					MessageHelper.showToast(SearchTeacherActivity.this, "请输入关键字");
					return;
				}
				// The adapter gets the same keyword so rows can highlight it. Page is reset before
				// the call because the success callback clears the old results only when page is
				// 1.
				keyword = text;
				adapter.keyword = keyword;
				AppUtils.hideKeyboard((View) keywordInput);
				showLoading();
				page = 1;
				searchTeachers();
			}
		});
		
		AppUtils.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));
		
		ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));
		
		View headerView = getLayoutInflater().inflate(R.layout.search_result_head, null);
		resultLayout = headerView.findViewById(R.id.mLayoutSearchResult);
		resultSizeText = (TextView)headerView.findViewById(R.id.mTvSearchResultSize);
		// Added as a non-selectable header, so tapping it does not act like tapping a teacher row.
		listView.addHeaderView(headerView, null, false);
		
		teachers = new ArrayList<>();
		adapter = new TeacherAdapter(this, teachers);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Before any search has run there is nothing to refresh, so the refresh indicator
				// is just stopped.
				if (TextUtils.isEmpty(keyword)) {
					listView.stopRefresh();
				} else {
					page = 1;
					searchTeachers();
				}
			}
			@Override
			public void onLoadMore() {
				searchTeachers();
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

		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.hideKeyboard((View) keywordInput);
	}

	/** 搜索名师 */
	public void searchTeachers() {
		ApiClient.queryTeacherSearch(page, keyword, new PagedJsonCallback() {
			@Override
			public void onSuccess(String json, int totalCount, String message) {
				List<TeacherVo> list = JsonUtils.fromJsonArray(json, TeacherVo[].class);
				resultLayout.setVisibility(View.VISIBLE);
				resultSizeText.setText(String.valueOf(totalCount));
				if (page == 1) {
					teachers.clear();
				}
				// Ten results count as a full page. If the first page returns 10, page becomes 2
				// and load-more is turned on; if page 2 then returns 4, page stays 2 and load-more
				// is turned off.
				if (list.size() >= 10) {
					page++;
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				teachers.addAll(list);
				adapter.notifyDataSetChanged();
				MessageHelper.dismissLoadingDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				
				// The empty-result picture shows only when no teacher is in the list.
				listView.setBackgroundResource(teachers.isEmpty() ? R.drawable.v4_pic_default_img_null_date
						: R.drawable.none);
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MessageHelper.dismissLoadingDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				// On failure the rows already loaded are kept and page is not changed, so a retry
				// asks for the same page.
				listView.setBackgroundResource(teachers.isEmpty() ? R.drawable.v4_pic_default_img_null_date
						: R.drawable.none);
				MessageHelper.showToast(SearchTeacherActivity.this, errorMessage);
			}
		});
	}
	
}
