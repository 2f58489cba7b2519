/*
 * Builds the home course screen: a tab strip over a ViewPager, plus optional scanner, search and
 * all-courses entries whose visibility comes from stored preferences. initViews binds the widgets
 * first. loadData then reads a stored tab string and, when that string holds an 'A', creates one
 * StudyTabFragment page with its title and three visibility flags. The fragments list and
 * tabSelector are shared with tryLoadData, which forwards a reload to the page of the checked tab
 * and does nothing until loadData has set up both. Clicks on the three entry views report an event
 * and start the matching activity.
 */
package com.sylefen.saas_reconfiguration.modules.home.study;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.SearchCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.fragment.StudyTabFragment;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程Fragment
 * 
 */
public final class HomeStudyFragment extends BaseRequestFragment implements View.OnClickListener {
    /**
     * Root container, made visible only at the end of a loadData run that got past the
     * empty-string check.
     */
    private View                   layoutRoot;
    private V4_TabSelectorView_Second tabSelector;
    private ImageView              scannerIcon;
    private TextView               searchText;
    private ImageView              allCourseIcon;
    private ViewPager              viewPager;

    /**
     * Pages for the ViewPager, in the same index order as the tab titles. It stays null until
     * loadData passes its empty-string check, and tryLoadData relies on that null to skip early
     * calls.
     */
    private List<BaseRequestFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.home_study_fragment;
    }

    @Override
    protected void initViews() {
        layoutRoot    = findView(R.id.mLayoutRoot);
        tabSelector   = findView(R.id.mTab);
        scannerIcon   = findView(R.id.mIvScanner);
        searchText    = findView(R.id.mTvSearch);
        allCourseIcon = findView(R.id.mIvAllCourse);
        viewPager     = findView(R.id.mViewPager);
    }

    @Override
    protected void loadData() {
        // The stored tab string; TextUtils.isEmpty treats null and empty alike, so either one
        // closes the loading dialog and leaves every view untouched.
        String tabId = ModulePrefs.getString("", "");
        if (TextUtils.isEmpty(tabId)) {
            MessageHelper.dismissLoadingDialog();
            return;
        }

        showLoadingDialog();

        // Each run builds a fresh list, so the adapter set below never shares pages with an
        // earlier run.
        fragments          = new ArrayList<>();
        List<String> tabLs = new ArrayList<>();
        // The flags start false, so none of the three entry views is made visible here unless an
        // 'A' is found.
        boolean hasScanner   = false;
        boolean hasSearch    = false;
        boolean hasAllCourse = false;

        // 只使用第一个 'A' 标签
        for (int i = 0; i < tabId.length(); i++) {
            // The scan stops at the first 'A', so a string like "BAA" yields exactly one page and
            // one title. A string with no 'A' leaves both lists empty while the rest of the setup
            // still runs on them.
            if (tabId.charAt(i) == 'A') {
                fragments.add(new StudyTabFragment());
                tabLs.add(ModulePrefs.getString("", ""));
                hasScanner   = ModulePrefs.getBoolean("", false);
                hasSearch    = ModulePrefs.getBoolean("", false);
                hasAllCourse = ModulePrefs.getBoolean("", false);
                break;
            }
        }

        if (hasScanner) {
            scannerIcon.setVisibility(View.VISIBLE);
        }
        if (hasAllCourse) {
            allCourseIcon.setVisibility(View.VISIBLE);
        }
        if (hasSearch) {
            searchText.setVisibility(View.VISIBLE);
        }

        // The offscreen limit equals the page count, which keeps the pages alive next to the
        // current one instead of recreating them.
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(fragments.size());

        scannerIcon.setOnClickListener(this);
        allCourseIcon.setOnClickListener(this);
        searchText.setOnClickListener(this);

        // Titles in tabLs line up with fragments by index, and tryLoadData depends on that when it
        // maps the checked tab to a page.
        tabSelector.setTabList(tabLs, viewPager, false, new V4_TabSelectorView_Second.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {}

            @Override
            public void onTabReselected() {
                // Reselecting the current tab reloads that tab's page through tryLoadData.
                tryLoadData();
            }
        });

        MessageHelper.dismissLoadingDialog();

        layoutRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void tryLoadData() {
        // Guards calls that arrive before loadData has created the pages or before initViews has
        // bound the tab view.
        if (fragments == null || tabSelector == null) {
            return;
        }

        int index = tabSelector.getCurrentCheckIndex();
        // The bounds check stops a negative index, or any index at all when the page list is
        // empty.
        if (index >= 0 && index < fragments.size()) {
            fragments.get(index).tryLoadData();
        }
    }

    @Override
    public void onClick(View view) {
        Intent i;

        // Matches the three views registered as click targets in loadData; any other view falls
        // through with no action.
        switch (view.getId()) {
            case R.id.mIvScanner:// 扫一扫
                EventReporter.reportEvent(getContext(), "");
                // Opens the scanner with an int extra of 1 under the given key.
                i = new Intent(getContext(), CaptureActivity.class);
                i.putExtra("", 1);
                startActivity(i);
                break;
            case R.id.mIvAllCourse:// 所有课程
                EventReporter.reportEvent(getContext(), "");
                startActivity(new Intent(getContext(), AllCourseActivity.class));
                break;
            case R.id.mTvSearch:// 搜索
                EventReporter.reportEvent(getContext(), "");
                startActivity(new Intent(getContext(), SearchCourseActivity.class));
                break;
        }
    }

}
