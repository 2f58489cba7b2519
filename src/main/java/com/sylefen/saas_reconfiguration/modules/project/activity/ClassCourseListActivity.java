/*
 * Shows a paged, pull-to-refresh list of the courses of one class, whose id arrives as the
 * "classId" extra set by start. onCreate wires the header, adapter and list listeners, then
 * requests page 1. Refresh resets pageNo to 1 and load-more increments it, each before calling
 * loadCourses. The callbacks of loadCourses merge each parsed page into the courses list that the
 * adapter renders, toggle load-more, end the list's loading states and swap an empty-state
 * background.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassCourseVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ClassCourseListActivity extends BaseActivity {
	@BindView(id = R.id.mHeader)
	private V4_HeaderView header;
	@BindView(id = R.id.mListView)
	private XListView listView;

	private CourseAdapter adapter;
	/**
	 * Page to request next; the list listeners change it before each load, and the callbacks read
	 * its current value when the response arrives.
	 */
	int pageNo = 1;
	private int pageSize = 10;
	private List<ClassCourseVo> courses = new ArrayList<ClassCourseVo>();

	private long classId;

	public static void start(Context context, long classId) {
		Intent intent = new Intent(context, ClassCourseListActivity.class);
		intent.putExtra("classId", classId);

		context.startActivity(intent);
	}

	@Override
	public final void bindLayout() {
		setContentView(R.layout.class_course_list_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra yields 0, which is still sent to the API as the class id.
		classId = getIntent().getLongExtra("classId", 0);

		header.setTitleAndListener("全部课程", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public final void onLeftClick() {
				finish();
			}
		});

		adapter = new CourseAdapter(context, courses);
		listView.setAdapter(adapter);
		// Load-more stays off until a page comes back full; see onSuccess.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public final void onRefresh() {
				pageNo = 1;
				loadCourses();
			}

			@Override
			public final void onLoadMore() {
				pageNo++;
				loadCourses();
			}
		});

		loadCourses();
	}

	final void loadCourses() {
		showLoading();
		ApiClient.queryClassCourseList(classId, pageNo, pageSize, new PagedJsonCallback() {
			@Override
			public final void onSuccess(String result, int totalPages, String apiName) {
				// Page 1 replaces the list, whether it comes from the first load or a
				// pull-to-refresh; later pages append.
				if (pageNo == 1) {
					courses.clear();
				}

				List<ClassCourseVo> courseList = JsonUtils.fromJsonArray(result, ClassCourseVo[].class);
				// A short page is taken as the last one. With pageSize 10, a page of 7 turns
				// load-more off, while a page of exactly 10 leaves it on, so one more request may
				// return 0 items and only then turn it off.
				if (courseList.size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				courses.addAll(courseList);
				adapter.notifyDataSetChanged();

				MessageHelper.dismissLoadingDialog();
				listView.stopRefresh();
				listView.stopLoadMore();

				// The placeholder background appears only when nothing at all is loaded, not when
				// just the latest page is empty.
				if (AppUtils.isCollectionEmpty(courses)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public final void onFailure(int errorCode, String errorMsg) {
				// Undo the increment made by onLoadMore so a retry fetches the same page; on page
				// 1 nothing is cleared, so a failed refresh keeps the old rows.
				if (pageNo > 1) {
					--pageNo;
				}

				MessageHelper.dismissLoadingDialog();
				listView.stopRefresh();
				listView.stopLoadMore();

				if (AppUtils.isCollectionEmpty(courses)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
				MessageHelper.showToast(ClassCourseListActivity.this, errorMsg);
			}
		});
	}

	private final class CourseAdapter extends CommonAdapter {
		public CourseAdapter(Context context, List<ClassCourseVo> dataList) {
			super(context, dataList, R.layout.lv_class_course_item);
		}

		@Override
		protected final void convert(ViewHolder holder, Object item, int position) {
			final ClassCourseVo courseVo = (ClassCourseVo) item;
			TextView mTvTitle = (TextView) holder.findView(R.id.mTvTitle);
			TextView mTvTeacher = (TextView) holder.findView(R.id.mTvTeacher);
			TextView mTvAddress = (TextView) holder.findView(R.id.mTvAddress);
			TextView mTvIntroduction = (TextView) holder.findView(R.id.mTvIntroduction);

			mTvTitle.setText(courseVo.getName());
			// Blank teacher, address or description fields show the fixed text "无" instead of an
			// empty view.
			mTvTeacher.setText(TextUtils.isEmpty(courseVo.getTeacherName()) ? "无" : courseVo.getTeacherName());
			mTvAddress.setText(TextUtils.isEmpty(courseVo.getAddress()) ? "无" : courseVo.getAddress());
			mTvIntroduction.setText(
					TextUtils.isEmpty(courseVo.getDescription()) ? "无" : courseVo.getDescription());
		}
	}
}
