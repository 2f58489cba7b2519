/*
 * Shows the full teacher list, titled from the intent's "title" extra, by running the same paged
 * search as the search screen with an empty keyword. It loads page 1 as soon as the views are set
 * up, reloads page 1 on pull-down and fetches the next page on load-more. Page is advanced only in
 * the success callback. The header's right-hand icon opens the search screen.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.famousteacher.adapter.TeacherAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 名师列表
 */
public class TeacherActivity extends BaseActivity {
	
	@BindView(id=R.id.mV4_HeaderView_Dark)
	private V4_HeaderView header;
	@BindView(id=R.id.mListView)
	private XListView listView;
	
	private TeacherAdapter adapter;
	
	/**
	 * The adapter holds this same list, so the callbacks change it in place and then notify the
	 * adapter rather than replacing it.
	 */
	private List<TeacherVo> teachers = new ArrayList<>();
	
	private int page = 1;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.teacher_activity);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		header.setTitleWithRightImage(getIntent().getStringExtra("title"), R.drawable.v4_pic_theme_icon_search, new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
			
			@Override
			public void onRightClick() {
				super.onRightClick();
				TeacherActivity.this.startActivity(new Intent(TeacherActivity.this, SearchTeacherActivity.class));
			}
			
			@Override
			public void onTitleClick() {
				super.onTitleClick();
				// Tapping the title only hides any open keyboard.
				AppUtils.hideKeyboard(listView);
			}
		});
		
		adapter = new TeacherAdapter(this, teachers);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				loadTeachers();
			}
			@Override
			public void onLoadMore() {
				loadTeachers();
			}
		});
		
		// The loading dialog shown here is dismissed by either callback of the first request.
		showLoading();
		loadTeachers();
	}
	
	/** 获取名师列表 */
	@SuppressWarnings("unchecked")
	public void loadTeachers() {
		// An empty keyword asks for all teachers. Page stays at 1 until a response returns at
		// least 10 items.
		ApiClient.queryTeacherSearch(page, "", new PagedJsonCallback() {
			@Override
			public void onSuccess(String json, int totalCount, String message) {
				List<TeacherVo> list = JsonUtils.fromJsonArray(json, TeacherVo[].class);
				if (page == 1) {
					teachers.clear();
				}
				// A reply of 10 or more items counts as full, so page is incremented and the next
				// load-more asks for the following page. A shorter reply ends paging.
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
				listView.setBackgroundResource(teachers.isEmpty() ? R.drawable.v4_pic_default_img_null_date
						: R.drawable.none);
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MessageHelper.dismissLoadingDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				// Rows already loaded stay after a failed request, and the empty picture shows
				// only when the list holds no teacher.
				listView.setBackgroundResource(teachers.isEmpty() ? R.drawable.v4_pic_default_img_null_date
						: R.drawable.none);
				MessageHelper.showToast(TeacherActivity.this, errorMessage);
			}
		});
	}

}
