/*
 * Shows one teacher's profile, received as a serializable TeacherVo extra. The avatar, name and
 * comma-separated tags fill the header, and four tabbed pages sit below it. The same teacher
 * bundle is handed to the info, course, series and message fragments, which live in a ViewPager
 * tied to the tab selector. Reselecting the current tab asks that page's fragment to load its data
 * again, and activity results are passed on to every fragment.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.famousteacher.detail.TeacherCourseFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.detail.TeacherInfoFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.detail.TeacherMessageFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.detail.TeacherSeriesFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 名师详细信息
 */
public class TeacherDetailInfoActivity extends BaseActivity {

	@BindView(id=R.id.mIvAvatar)
	private ImageView avatar;
	@BindView(id=R.id.mTvName)
	private TextView nameText;
	@BindView(id=R.id.mFlexboxLayout)
	private FlexboxLayout tagLayout;
	@BindView(id=R.id.mV4_TabSelectorView_Second)
	private V4_TabSelectorView_Second tabSelector;
	
	@BindView(id = R.id.vp_detail)
	private ViewPager pager;
	
	/**
	 * Kept in tab order: index i in this list is the page for tab i, which the reselect handler
	 * relies on.
	 */
	private List<BaseRequestFragment> fragments;
	
	/**
	 * The model travels as a Serializable extra under the "teacher" key, which initViews reads
	 * back.
	 */
	public static void start(Context context, TeacherVo model) {
		Intent intent = new Intent(context, TeacherDetailInfoActivity.class);
		intent.putExtra("teacher", model);
		context.startActivity(intent);
	}
	
	@Override
	public void setLayout() {
		setContentView(R.layout.act_tea_detailinfo_standard);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		TeacherVo model = (TeacherVo)getIntent().getSerializableExtra("teacher");
		// With no teacher there is nothing to show, so the screen tells the user and closes before
		// any view is filled.
		if (model == null) {
			MessageHelper.showToast(this, "数据异常，请重试");
			finish();
			return;
		}
		
		findViewById(R.id.mIvBack).setOnClickListener(this);
		
		ImageLoader.loadAvatar(avatar, model.getUserhead(), model.getSex());
		
		nameText.setText(model.getName());
		
		if (!AppUtils.isNullOrEmpty(model.getLabel())) {
			// The -1 limit keeps empty pieces, so a label of "a,,b" yields three tags, the middle
			// one blank.
			String[] items = model.getLabel().split(",", -1);
			for (String item : items) {
				View view = getLayoutInflater().inflate(R.layout.act_tea_detailinfo_standard_label, null);
				TextView mTvItem = (TextView)view.findViewById(R.id.mTvItem);
				mTvItem.setText(item);
				tagLayout.addView(view);
			}
		}
		
		// One bundle instance is set as the arguments of all four fragments.
		Bundle bundle = new Bundle();
		bundle.putSerializable("teacher", model);
		
		TeacherInfoFragment infoFragment = new TeacherInfoFragment();
		infoFragment.setArguments(bundle);
		TeacherCourseFragment courseFragment = new TeacherCourseFragment();
		courseFragment.setArguments(bundle);
		TeacherSeriesFragment seriesFragment = new TeacherSeriesFragment();
		seriesFragment.setArguments(bundle);
		TeacherMessageFragment messageFragment = new TeacherMessageFragment();
		messageFragment.setArguments(bundle);
		
		fragments = new ArrayList<BaseRequestFragment>();
		fragments.add(infoFragment);
		fragments.add(courseFragment);
		fragments.add(seriesFragment);
		fragments.add(messageFragment);
		
		pager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		// A limit equal to the page count keeps all four fragments attached while the user swipes,
		// so none is destroyed when it goes off screen.
		pager.setOffscreenPageLimit(fragments.size());
		
		// The titles follow the order of the fragments list, so tabs match pages by position.
		tabSelector.setTabsWeighted(new String[] {"简介","课程","专栏","留言" }, pager, true, new V4_TabSelectorView_Second.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
			}
			@Override
			public void onTabReselected() {
				if (fragments != null) {
					int index = tabSelector.getCurrentCheckIndex();
					// Checks that the index falls within the four pages before reloading.
					if(index>=0 && index<fragments.size()){
						fragments.get(index).tryLoadData();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mIvBack:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every fragment receives the result, because the request code is not matched to a page
		// here.
		for (BaseRequestFragment f : fragments) {
			f.onActivityResult(requestCode, resultCode, data);
		}
	}

}
