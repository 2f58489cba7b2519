/*
 * Shows the user's collected courses in a paged pull-to-refresh list. When started with the
 * "pick_mode" extra, it also lets the user tick courses and return them to the caller. initData
 * reads the mode and any already-checked courses from the intent. initView then builds the header
 * and adapter and wires refresh and load-more to loadCollection, which requests the page given by
 * pageIndex and appends the parsed items. pageIndex is shared state: refresh resets it to 1,
 * load-more increments it, and the response handler clears the list only on page 1.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

public class StudyCollectionActivity extends BaseActivity {
	@BindView(id = R.id.ll_header)
	private V4_HeaderView     header;
	@BindView(id = R.id.list_my_collection)
	private XListView         collectionList;
	@BindView(id = R.id.my_collection_num)
	private TextView          collectionCount;
	/**
	 * Backing list handed to the adapter and mutated in place, so notifyDataSetChanged is enough
	 * to show new items.
	 */
	private ArrayList<CourseItemBean> collectionItems = new ArrayList<>();
	private CourseAdapter     adapter;
	/**
	 * Items requested per page, and also the threshold that decides whether load-more stays
	 * enabled.
	 */
	private int pageSize   = 10;
	/**
	 * 1-based page number sent with each request; refresh and load-more change it before calling
	 * loadCollection.
	 */
	private int pageIndex = 1;
	/**
	 * Stays false when the intent has no extras or no "pick_mode" flag, giving a plain browse list
	 * with no confirm button.
	 */
	private boolean pickMode = false;
	/**
	 * Seeded from the incoming CoursePickUtilsVo, used to pre-check rows, and replaced with the
	 * adapter's selection on confirm.
	 */
	private List<CourseItemBean> checkedCourses = new ArrayList<>();
	@Override
	public final void initLayout() {
		this.setContentView(R.layout.act_study_collection);
	}

	@Override
	public final void initData() {
		Bundle b = getIntent().getExtras();
		// getExtras() is null when nothing was passed, so both pick mode and the checked list keep
		// their defaults.
		if(b!= null){
			pickMode = getIntent().getBooleanExtra("pick_mode",false);
			if(b.containsKey("pick_course_vo")){
				CoursePickUtilsVo vo = (CoursePickUtilsVo) getIntent().getSerializableExtra("pick_course_vo");
				if(vo.getCheckedCourseList()!=null){
					checkedCourses.addAll(vo.getCheckedCourseList());
				}
			}
		}
	}

	@Override
	public final void initView() {
		V4_HeaderView.OnHeaderClickListener mLeftListener = new V4_HeaderView.OnHeaderClickListener() {

			@Override
			public final void onLeftClick() {
				finish();
			}

			@Override
			public final void onRightClick() {
				super.onRightClick();
				// Clearing first makes the returned list exactly the adapter's current selection
				// rather than a union with the courses passed in.
				checkedCourses.clear();
				checkedCourses.addAll(adapter.selectedCourses);
				setResult(RESULT_OK, new Intent().putExtra("pick_course_vo", new CoursePickUtilsVo(checkedCourses)));
				finish();
			}
		};
		if(pickMode){
			header.setTitleWithRightText("我的收藏","确定",mLeftListener);
		}else{
			header.setTitleAndListener("我的收藏", mLeftListener);
		}

		loadCollection();
		adapter = new CourseAdapter(this, collectionItems);
		if(pickMode){
			// Only in pick mode does the adapter get the pre-checked courses and allow selection.
			adapter.enableSelection(checkedCourses);
		}
		collectionList.setAdapter(adapter);
		// 初始化XListView相关
		collectionList.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onLoadMore() {
				// Moves to the next page; because pageIndex is no longer 1, the handler appends
				// instead of clearing.
				pageIndex++;
				loadCollection();

			}

			@Override
			public void onRefresh() {
				// Back to page 1 so the handler drops the old items before adding the fresh ones.
				pageIndex = 1;
				loadCollection();
			}
		});
	}

	/**
	 * 获取收藏列表
	 */
	private void loadCollection() {
		// The override a() in the handler below stops the list animations and dismisses this
		// dialog.
		MessageHelper
				.showLoadingDialog(this, getString(R.string.loading_tips));
		l mAsyncHttpResponseHandler = new l() {

			@Override
			public final void b(String arg0) {
				super.b(arg0);
				// An empty response body leaves the list, background and count untouched.
				if (!AppUtils.isNullOrEmpty(arg0)) {
					if (pageIndex == 1) {
						collectionItems.clear();
					}
					JSONObject jsonObject = JsonUtils.parseJsonObject(arg0);
					boolean flag = jsonObject.optBoolean("flag");
					String result = jsonObject.optString("result");
					String errorMsg = jsonObject.optString("errorMsg");
					// This value is written to the count view even when flag is false; optInt
					// yields 0 if the field is absent.
					int size = jsonObject.optInt("size");
					if (flag) {
						if (!AppUtils.isNullOrEmpty(result)) {
							List<CourseItemBean> mList = JsonUtils.fromJsonArray(
									result, CourseItemBean[].class);// 获取为list

							int bufferCount = mList.size();
							if (bufferCount <= 0) {
								f.a(getString(R.string.getData_noContent));
							}
							// With pageSize 10, a page of 7 items disables load-more and a page of
							// 10 enables it; any other count leaves the setting as it was.
							if (bufferCount < pageSize) {
								collectionList.setPullLoadEnable(false);
							} else if (bufferCount == pageSize) {
								collectionList.setPullLoadEnable(true);
							}

							collectionItems.addAll(mList);
							adapter.notifyDataSetChanged();
						} else {
							f.a(getString(R.string.getData_noContent));
							collectionList.setPullLoadEnable(false);
						}
					} else {
						f.a(errorMsg);
						collectionList.setPullLoadEnable(false);
					}
					// 判断是否显示背景图片
					if (pageIndex == 1 && AppUtils.isCollectionEmpty(collectionItems)) {
						collectionList.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
					} else {
						collectionList.setBackgroundResource(R.drawable.none);
					}
					// 显示当前收藏的总数
					collectionCount.setText(String.valueOf(size));


				}
			}

			@Override
			public final void b(int arg0, String arg1) {
				MessageHelper.showToast(getApplicationContext(),
						getString(R.string.netWork_error));
				// Disabling load-more after an error keeps further page requests from firing until
				// a refresh.
				collectionList.setPullLoadEnable(false);
			}

			@Override
			public final void a() {
				super.a();
				// 停止刷新
				collectionList.stopRefresh();
				// Both are stopped because the handler cannot tell whether a refresh or a
				// load-more started the request.
				collectionList.stopLoadMore();
				// 隐藏提示框
				MessageHelper.dismissLoadingDialog();

			}
		};
		ApiClient.queryPagedSearch(pageIndex, pageSize, "",
				mAsyncHttpResponseHandler);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// adapter is only assigned in initView, so the null check covers a resume before setup;
		// otherwise the rows are redrawn from the current data.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
}
