/*
 * Shows ranking lists in a ViewPager driven by a tab selector. The first two tabs always hold
 * comment and collect rankings. A module preference decides whether the third tab holds
 * StarRankFragment or AppraiseRankFragment. The tab labels and the fragments are added in pairs,
 * so a tab position indexes straight into fragments. Clicking the title or reselecting the current
 * tab asks the visible fragment to reload through tryLoadData.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.study.fragment.AppraiseRankFragment;
import com.sylefen.saas_reconfiguration.modules.study.fragment.CollectRankFragment;
import com.sylefen.saas_reconfiguration.modules.study.fragment.CommentRankFragment;
import com.sylefen.saas_reconfiguration.modules.study.fragment.StarRankFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CourseRankActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    /**
     * Index-aligned with the tab labels; null until initViews assigns it.
     */
    private List<BaseRequestFragment> fragments;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, CourseRankActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public final void setLayout() {
        setContentView(R.layout.act_course_rank);
    }

    @Override
    public final void initViews() {
        super.initViews();
        String title = getIntent().getStringExtra("title");
        // A null or empty title extra becomes an empty string before it reaches the header.
        headerView.setTitleAndListener(TextUtils.isEmpty(title) ? "" : title, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                CourseRankActivity.this.finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // The header listener is registered before fragments is assigned, so a click
                // handled before that point is ignored.
                if(fragments == null){
                    return;
                }
                int index = tabSelector.getCurrentCheckIndex();
                // Bounds check keeps a tab index of -1 or any out-of-range index from reaching
                // fragments.get.
                if(index >= 0 && index < fragments.size()){
                    fragments.get(index).tryLoadData();
                }
            }
        });

        fragments = new ArrayList<BaseRequestFragment>();
        List<String> list = new ArrayList<String>();
        list.add("");
        fragments.add(new CommentRankFragment());
        list.add("");
        fragments.add(new CollectRankFragment());
        // The preference comparison chooses the third tab, always keeping it the same fragment
        // index as its label.
        if (AppUtils.equalsSafe("", ModulePrefs.getString("",""))) {
            list.add("");
            fragments.add(new StarRankFragment());
        } else {
            list.add("");
            fragments.add(new AppraiseRankFragment());
        }
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 5 is more than the three pages on either side, so every page stays alive once
        // created and keeps its loaded data when tabs switch.
        viewPager.setOffscreenPageLimit(5);
        // Binds the labels to the pager. Selecting a tab does nothing extra, and reselecting the
        // current tab reloads that fragment.
        tabSelector.setTabList(list, viewPager, true, new V4_TabSelectorView_Second.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                
            }

            @Override
            public void onTabReselected() {
                //加入点击时相关逻辑
                if(fragments == null){
                    return;
                }
                int index = tabSelector.getCurrentCheckIndex();
                if(index >= 0 && index < fragments.size()){
                    fragments.get(index).tryLoadData();
                }
            }
        });
    }
}
