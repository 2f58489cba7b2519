/*
 * Builds the grassroots-star page: a header whose right text opens an upload dialog and whose
 * title tap reloads, a two-page pager bound to a tab selector, and a search button. Reload
 * requests go to whichever page the selector has checked. loadData itself fetches nothing.
 */
package com.sylefen.saas_reconfiguration.modules.home.study;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.SearchDataActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.UploadDataActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.dialog.PostDataDialog;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students.MyDataFragment;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students.StarStudentsFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 基层之星Fragment：明星学员、我的资料两个标签页，搜索资料与上传资料（图片或语音）。
 * 参数 "showBack" 为真时（GrassrootsStarActivity）显示返回键。
 */
public final class ShowBackFragment extends BaseRequestFragment {

	private V4_TabSelectorView_Second tabSelector;

	private List<BaseRequestFragment> fragments;

	@Override
	protected int getLayoutId() {
		return R.layout.home_star_fragment;
	}

	@Override
	protected void initViews() {
		V4_HeaderView headerView = (V4_HeaderView) findView(R.id.mV4_HeaderView_Dark);
		headerView.setTitleWithRightText("基层之星", "上传", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				getActivity().finish();
			}

			@Override
			public void onRightClick() {
				// The dialog's choice sets dataType for UploadDataActivity: 1 for a picture, 3 for
				// voice.
				new PostDataDialog(getContext(), new PostDataDialog.PostDataListener() {
					@Override
					public void onPicClick() {
						startActivity(new Intent(getContext(), UploadDataActivity.class).putExtra("dataType", 1));
					}

					@Override
					public void onVoiceClick() {
						startActivity(new Intent(getContext(), UploadDataActivity.class).putExtra("dataType", 3));
					}
				}).show();
			}

			@Override
			public void onTitleClick() {
				tryLoadData();
			}
		});
		if (arguments == null || !arguments.getBoolean("showBack")) {
			headerView.setLeftImage(0);
		}
		// The fragment is itself the click listener; see onClick.
		findView(R.id.mTvSearch).setOnClickListener(this);

		ViewPager viewPager = (ViewPager) findView(R.id.mViewPager);
		tabSelector = (V4_TabSelectorView_Second) findView(R.id.mTab);
		fragments = new ArrayList<BaseRequestFragment>();
		fragments.add(new StarStudentsFragment());
		fragments.add(new MyDataFragment());
		// A limit equal to the page count (2) keeps both pages created while the user swipes
		// between them.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
		// Labels match pages by index: 0 is StarStudentsFragment and 1 is MyDataFragment. Tapping
		// the tab that is already selected reloads it.
		tabSelector.setTabs(new String[] { "明星学员", "我的资料" }, viewPager, new V4_TabSelectorView_Second.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
			}

			@Override
			public void onTabReselected() {
				tryLoadData();
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void tryLoadData() {
		super.tryLoadData();
		// tabSelector and fragments are both set in initViews; before that there is nothing to
		// forward to.
		if (tabSelector == null) {
			return;
		}
		int index = tabSelector.getCurrentCheckIndex();
		// The range check covers any out-of-range index, for example -1, which then reloads
		// nothing.
		if (index >= 0 && index < fragments.size()) {
			fragments.get(index).tryLoadData();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mTvSearch) {
			// 我的资料页搜索自己的资料（fromWhere 1），其余搜索资料馆
			Intent intent = new Intent(getContext(), SearchDataActivity.class);
			intent.putExtra("fromWhere", tabSelector.getCurrentCheckIndex() == 1 ? 1 : 0);
			startActivity(intent);
		}
	}
}
