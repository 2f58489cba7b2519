/*
 * Shows a grid of company shortcuts, built once in initViews from a fixed list. Each Entry pairs a
 * label and icon with a ready Intent, and a tap on grid position n starts the Intent of
 * entries[n]. Nothing is fetched, so loadData stays empty.
 */
package com.sylefen.saas_reconfiguration.modules.home.study;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.AllTaskActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.InformationActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.GrassrootsStarActivity;
import com.sylefen.saas_reconfiguration.modules.library.activity.LibraryActivity;
import com.sylefen.saas_reconfiguration.modules.servicebar.ServiceBarActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MessageActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页企业Fragment：企业功能入口（任务、资讯、班级、讲师、资料库、圈子、基层之星、服务吧、系统消息）
 */
public final class HomeCompanyFragment extends BaseRequestFragment {

	/**
	 * Shared by the adapter and the click listener, which both index it by grid position, so its
	 * order is the on-screen order.
	 */
	private final List<Entry> entries = new ArrayList<Entry>();

	@Override
	protected int getLayoutId() {
		return R.layout.home_company_fragment;
	}

	@Override
	protected void initViews() {
		V4_HeaderView headerView = (V4_HeaderView) findView(R.id.mV4_HeaderView_Dark);
		headerView.setTitleAndListener("企业", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
			}
		});
		// The company tab has no back action, hence the empty onLeftClick and the header without a
		// left image.
		headerView.setLeftImage(0);

		// The Intents are built once here from the current context and reused on every tap.
		Context c = getContext();
		// Nine entries, in this order. Moving a line moves both the tile and what its position
		// opens; for example, position 0 opens AllTaskActivity.
		entries.add(new Entry("任务", R.drawable.v4_pic_company_icon_task, new Intent(c, AllTaskActivity.class)));
		entries.add(new Entry("资讯", R.drawable.v4_pic_company_icon_information, new Intent(c, InformationActivity.class)));
		entries.add(new Entry("班级", R.drawable.v4_pic_company_icon_class, new Intent(c, ClassActivity.class)));
		entries.add(new Entry("讲师", R.drawable.v4_pic_company_icon_teacher, new Intent(c, TeacherActivity.class)));
		entries.add(new Entry("资料库", R.drawable.v4_pic_company_icon_library, new Intent(c, LibraryActivity.class)));
		entries.add(new Entry("圈子", R.drawable.v4_pic_company_icon_circle, new Intent(c, CircleActivity.class)));
		entries.add(new Entry("基层之星", R.drawable.v4_pic_company_icon_star, new Intent(c, GrassrootsStarActivity.class)));
		entries.add(new Entry("服务吧", R.drawable.v4_pic_company_icon_service, new Intent(c, ServiceBarActivity.class)));
		entries.add(new Entry("系统消息", R.drawable.v4_pic_company_icon_message, new Intent(c, MessageActivity.class)));

		GridView gridView = (GridView) findView(R.id.mGridView);
		gridView.setAdapter(new CommonAdapter<Entry>(c, entries, R.layout.home_company_item) {
			@Override
			protected void convert(ViewHolder holder, Entry item, int position) {
				holder.setText(R.id.mTvTitle, item.title);
				ImageView icon = (ImageView) holder.getView(R.id.mIvIcon);
				icon.setImageResource(item.icon);
				// Each icon's background takes the theme colour when the tile is bound, so a
				// colour change shows once the grid rebinds.
				icon.setBackgroundColor(ThemeUtils.getThemeColor());
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position comes from the adapter built on this same list, so it always falls
				// within entries.
				startActivity(entries.get(position).intent);
			}
		});
	}

	@Override
	protected void loadData() {
	}

	/** 一个入口：标题（也作为所打开页面的 "title"）、图标与要打开的页面 */
	static final class Entry {
		final String title;
		final int icon;
		final Intent intent;

		Entry(String title, int icon, Intent intent) {
			this.title = title;
			this.icon = icon;
			// Intent.putExtra returns the same Intent, so the stored intent carries the tile label
			// as the opened screen's title extra.
			this.intent = intent.putExtra("title", title);
		}
	}
}
