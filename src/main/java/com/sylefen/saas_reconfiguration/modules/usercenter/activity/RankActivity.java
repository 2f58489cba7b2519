/*
 * Shows a ranking screen with three RankFragment pages in a ViewPager, switched by a tab selector,
 * and a department filter popup opened from the header's right image. initView first requests the
 * department list, and on success or failure it builds the same three pages, gives each a rank
 * scope and a keyword, and attaches them to the pager and the tabs. The departments list and
 * selectedIndex are shared by the popup adapter, its click handler and page construction. Choosing
 * a different department sends that department's id to every page as its new keyword. Tapping the
 * title or reselecting the current tab asks the visible page to try loading its data again.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.DeptHierarchyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.RankFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 排行榜画面
 *
 */
public class RankActivity extends BaseActivity {

        @BindView(id = R.id.mV4_HeaderView_Dark)
        private V4_HeaderView headerView;

        @BindView(id = R.id.mV4_TabSelectorView_Second)
        V4_TabSelectorView_Second tabSelector;

        @BindView(id = R.id.mViewPager)
        private ViewPager viewPager;

        /**
         * Created together with the popup on the first tap of the header's right image, so it is
         * null until then.
         */
        private ListView filterList;

        /**
         * Stays null until the department request returns, which is why the title and tab handlers
         * check it before use.
         */
        List<RankFragment> pages;
        FilterAdapter filterAdapter;
        /**
         * Holds the parsed department list after a successful request. On the failure path it is
         * never assigned, so it can stay null.
         */
        List<DeptHierarchyVo> departments;
        /**
         * Index into departments of the chosen department, or -1 when none is chosen. The first
         * successful load sets it to 0 if the list has entries, and the adapter uses it to choose
         * which row shows the selected icon.
         */
        int selectedIndex = -1;

        /**
         * Built once, on the first tap of the header's right image, and reused on every later tap.
         */
        PopupWindow popupWindow;

        /**
         * Renders each department row with its name and an icon. The icon shows as selected only
         * for the row whose position equals selectedIndex, so notifyDataSetChanged must run after
         * selectedIndex changes to move the mark.
         */
        final class FilterAdapter extends CommonAdapter {

                public FilterAdapter(Context context, List<DeptHierarchyVo> mData) {
                        super(context, mData, R.layout.rank_activity_filter_item);
                }

                @Override
                protected void convert(ViewHolder vh, Object item, int index) {
                        // CommonAdapter hands items over as Object, so each one is cast back to
                        // the department type this adapter is built with.
                        DeptHierarchyVo d = (DeptHierarchyVo) item;
                        vh.setText2(R.id.mTvItem, d.getDeptName());

                        ((android.widget.ImageView) vh.getView(R.id.mIvItem)).setImageResource(index == selectedIndex
                                        ? R.drawable.v4_pic_course_icon_selected
                                        : R.drawable.v4_pic_course_icon_unselected);
                }
        }

        @Override
        public final void initView() {
                super.initView();

                // A missing or empty "title" extra is normalised so the header always receives a
                // non-null string.
                String title = getIntent().getStringExtra("title");
                if (TextUtils.isEmpty(title)) title = "";

                headerView.setTitleWithRightImage(title, R.drawable.v4_pic_ranking_icon_select, new V4_HeaderView.OnHeaderClickListener() {

                        @Override
                        public void onLeftClick() {
                                finish();
                        }

                        @Override
                        public void onTitleClick() {
                                super.onTitleClick();
                                // Before the department request finishes there are no pages, so
                                // title taps do nothing.
                                if (pages == null) return;
                                int idx = tabSelector.getCurrentCheckIndex();
                                // The bounds check keeps a tab index such as -1, or one beyond the
                                // three pages, from reaching pages.get.
                                if ((idx >= 0) && (idx < pages.size())) pages.get(idx).tryLoadData();
                        }

                        @Override
                        public void onRightClick() {
                                super.onRightClick();
                                // The popup view, its list and its adapter are created only here,
                                // and the adapter receives the departments reference as it stands
                                // at that first tap.
                                if (popupWindow == null) {
                                        View popupView = LayoutInflater.from(RankActivity.this).inflate(R.layout.popup_switch_department, null);
                                        filterList = (ListView) popupView.findViewById(R.id.mLvFilter);
                                        popupView.findViewById(R.id.mView);

                                        filterAdapter = new FilterAdapter(context, departments);
                                        filterList.setAdapter(filterAdapter);
                                        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                                        // Tapping the row that is already selected only
                                                        // closes the popup. Tapping another row, for example
                                                        // index 2 while selectedIndex is 0, sets
                                                        // selectedIndex to 2, redraws the icons, shows
                                                        // loading and gives department 2's id to all three
                                                        // pages.
                                                        if (selectedIndex != index) {
                                                                selectedIndex = index;
                                                                filterAdapter.notifyDataSetChanged();
                                                                showLoading();

                                                                String keyword = departments.get(selectedIndex).getDeptId();
                                                                for (RankFragment page : pages)
                                                                        page.setKeyword(keyword);
                                                        }

                                                        // Runs on both paths, so the popup closes after
                                                        // every row tap.
                                                        popupWindow.dismiss();
                                                }
                                        });

                                        popupWindow = PopupUtils.createPopupWindow(context, popupView, -1, -1);
                                }

                                // Each tap shows the same cached popup again, placed with the
                                // header view as its anchor.
                                PopupUtils.showPopupAtBottom(context, popupWindow, headerView);
                        }
                });

                // 加载部门列表
                showLoading();
                // Both callbacks below build the same three pages, so the screen gets its tabs
                // even when the department list cannot be loaded.
                ApiClient.queryDefaultPage(new PagedJsonCallback() {

                        @Override
                        public void onSuccess(String jsonString, int totalPage, String lastTimestamp) {
                                dismissLoading();

                                departments = JsonUtils.fromJsonArray(jsonString, DeptHierarchyVo[].class);
                                if (!departments.isEmpty()) selectedIndex = 0;

                                // A fresh page list replaces any earlier one, and the pager
                                // adapter below is built from this new list.
                                pages = new ArrayList<RankFragment>();
                                String keyword = "";
                                // Without a selected department the pages keep the initial
                                // keyword. When departments loads with entries, selectedIndex is 0
                                // and the first department's id is used.
                                if ((departments != null) && (selectedIndex >= 0)) {
                                        keyword = departments.get(selectedIndex).getDeptId();
                                }

                                // Pages are added in the order 003, 002, 001, and that list order
                                // fixes which scope each pager position shows.
                                RankFragment page0 = new RankFragment();
                                page0.rankScope = "003";
                                page0.setKeyword(keyword);
                                RankFragment page1 = new RankFragment();
                                page1.rankScope = "002";
                                page1.setKeyword(keyword);
                                RankFragment page2 = new RankFragment();
                                page2.rankScope = "001";
                                page2.setKeyword(keyword);
                                pages.add(page0);
                                pages.add(page1);
                                pages.add(page2);

                                FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pages);
                                viewPager.setAdapter(adapter);
                                // A limit of 5 is above the page count of 3, so the ViewPager
                                // keeps every page alive instead of recreating any of them when
                                // the user swaps tabs.
                                viewPager.setOffscreenPageLimit(5);

                                // The three tab labels match the three pages by position, and the
                                // current tab index is read back from tabSelector to find the page
                                // to reload.
                                tabSelector.setTabsWeighted(
                                                new String[] { "", "", "" },
                                                viewPager, true, new V4_TabSelectorView_Second.OnTabSelectedListener() {

                                                        // Nothing extra happens on a plain tab selection.
                                                        // Only reselecting the current tab triggers a
                                                        // reload.
                                                        @Override
                                                        public void onTabSelected(int index) {

                                                        }

                                                        @Override
                                                        public void onTabReselected() {
                                                                if (pages == null) return;
                                                                int idx = tabSelector.getCurrentCheckIndex();
                                                                if ((idx >= 0) && (idx < pages.size())) pages.get(idx).tryLoadData();
                                                        }
                                                });
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                                dismissLoading();
                                MessageHelper.showToast(RankActivity.this, strMsg);

                                // The failure path builds the same pages as the success path, so
                                // the ranking tabs still appear after a failed department request.
                                pages = new ArrayList<RankFragment>();
                                String keyword = "";
                                // departments is not assigned on this path, so on a first failed
                                // load it is still null and the pages get the initial keyword.
                                if ((departments != null) && (selectedIndex >= 0)) {
                                        keyword = departments.get(selectedIndex).getDeptId();
                                }

                                RankFragment page0 = new RankFragment();
                                page0.rankScope = "003";
                                page0.setKeyword(keyword);
                                RankFragment page1 = new RankFragment();
                                page1.rankScope = "002";
                                page1.setKeyword(keyword);
                                RankFragment page2 = new RankFragment();
                                page2.rankScope = "001";
                                page2.setKeyword(keyword);
                                pages.add(page0);
                                pages.add(page1);
                                pages.add(page2);

                                FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pages);
                                viewPager.setAdapter(adapter);
                                viewPager.setOffscreenPageLimit(5);

                                tabSelector.setTabsWeighted(
                                                new String[] { "", "", "" },
                                                viewPager, true, new V4_TabSelectorView_Second.OnTabSelectedListener() {

                                                        @Override
                                                        public void onTabSelected(int index) {

                                                        }

                                                        @Override
                                                        public void onTabReselected() {
                                                                if (pages == null) return;
                                                                int idx = tabSelector.getCurrentCheckIndex();
                                                                if ((idx >= 0) && (idx < pages.size())) pages.get(idx).tryLoadData();
                                                        }
                                                });
                        }
                });
        }

        @Override
        public final void initLayout() {
                setContentView(R.layout.rank_activity);
        }
}
