/*
 * Shows the user's collections as tab pages whose set and order come from a code string read from
 * ModulePrefs. initView reads that string, builds one fragment and one tab label for each
 * recognised code, attaches the fragments to the ViewPager and hands the pager to the tab
 * selector. The string is kept in tabCodes so the header's search button can later map the current
 * pager position back to a code for CollectionSearchActivity. Tapping the header title or
 * reselecting a tab asks the current page to reload through tryLoadData.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.CourseCollectionFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.DataCollectionFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.TopicCollectionFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends BaseActivity {

    @BindView (id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView (id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView (id = R.id.mViewPager)
    private ViewPager viewPager;

    /**
     * Stays null when the code string is empty, which is why every callback checks it before
     * indexing.
     */
    private List<BaseRequestFragment> pages;
    /**
     * Kept as a field rather than a local because the search button reads it long after initView
     * returns.
     */
    private String tabCodes;

    @Override
    public void initLayout() {
        setContentView(R.layout.my_collection_activity);
    }

    @Override
    public void initView() {
        super.initView();

        String title = ModulePrefs.getString3("", "");
        headerView.setTitleWithRightImage(title, R.drawable.v4_pic_theme_icon_search, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // With no codes loaded there are no pages, so the search button does nothing.
                if (!TextUtils.isEmpty(tabCodes)) {
                    Intent intent = new Intent(context, CollectionSearchActivity.class);
                    // Sends the code character at the pager position. Page i was built from
                    // character i when every character is a known code, e.g. codes "AC" on page 1
                    // send "C".
                    intent.putExtra("pageKey", tabCodes.charAt(viewPager.getCurrentItem()) + "");
                    startActivity(intent);
                }
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                if (pages != null) {
                    // The selector's index is bounds-checked, so a negative or out-of-range value
                    // is ignored instead of throwing.
                    int index = tabSelector.getCurrentCheckIndex();
                    if (index >= 0 && index < pages.size()) {
                        BaseRequestFragment page = pages.get(index);
                        page.tryLoadData();
                    }
                }
            }
        });

        // one character per tab: 'A', 'B' or 'C'
        tabCodes = ModulePrefs.getString3("", "");
        // On a null or empty string no adapter or tabs are set up and pages stays null.
        if(!TextUtils.isEmpty(tabCodes)){

            int tabCount = tabCodes.length();
            pages = new ArrayList<>();
            List<String> tabList = new ArrayList<>();

            for (int i = 0; i < tabCount; i++) {
                // Each branch adds one page and one label, so both lists stay the same length; a
                // character other than 'A', 'B' or 'C' adds neither, e.g. "AXB" gives two tabs.
                if ('A' == tabCodes.charAt(i)) {
                    //课程收藏
                    pages.add(new CourseCollectionFragment());
                    tabList.add(ModulePrefs.getString3("", ""));
                } else if ('B' == tabCodes.charAt(i)) {
                    // 资料收藏
                    pages.add(new DataCollectionFragment());
                    tabList.add(ModulePrefs.getString3("", ""));
                } else if ('C' == tabCodes.charAt(i)) {
                    // 话题收藏
                    pages.add(new TopicCollectionFragment());
                    tabList.add(ModulePrefs.getString3("", ""));
                }
            }

            // The adapter is attached first, so the pager already holds its pages when it is
            // passed to the tab selector.
            viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), pages));
            tabSelector.setTabList(tabList, viewPager, true, new V4_TabSelectorView_Second.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int tabIndex) {
                }
                // Tapping the tab that is already selected reloads that page, with the same bounds
                // check as the title tap.
                @Override
                public void onTabReselected() {
                    if (pages != null) {
                        int index = tabSelector.getCurrentCheckIndex();
                        if (index >= 0 && index < pages.size()) {
                            BaseRequestFragment page = pages.get(index);
                            page.tryLoadData();
                        }
                    }
                }
            });
        }
    }
}
