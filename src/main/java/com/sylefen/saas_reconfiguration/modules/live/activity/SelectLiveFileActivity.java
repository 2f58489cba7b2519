/*
 * Hosts two tabbed pages for choosing a live document: a LiveResourceFragment for the live given
 * in the intent, and a CourseLibraryFragment. initData reads liveId and liveUserId and builds the
 * fragment list, which initWidget then gives to the pager adapter, the off-screen limit and the
 * tab selector, so initData has to run first. The close button finishes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.live.courselibrary.CourseLibraryFragment;
import com.sylefen.saas_reconfiguration.modules.live.courselibrary.LiveResourceFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * @Description: 选择上传的文档 Activity
 */
public class SelectLiveFileActivity extends BaseActivity {

    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mClose)
    private ImageView closeButton;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    /**
     * Index-aligned with fragments: the first title labels the resource fragment and the second
     * labels the course library.
     */
    private String[] tabTitles = {"直播文档", "课程库"};
    private List<Fragment> fragments = new ArrayList<>();
    private String liveId = "";
    private long liveUserId = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_live_select_file);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra gives "0" as the liveId string and 0 as liveUserId, and these are passed
        // on to LiveResourceFragment as they are.
        liveId = String.valueOf(getIntent().getLongExtra("liveId", 0));
        liveUserId = getIntent().getLongExtra("liveUserId", 0);
        fragments.add(new LiveResourceFragment(liveId, liveUserId));
        fragments.add(new CourseLibraryFragment());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // The limit equals the page count of 2, so neither fragment is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The selector is tied to the pager so that tab taps and swipes move together; null is
        // passed as the third argument.
        tabSelector.setTabs(tabTitles, viewPager, null);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mClose:
                finish();
                break;
        }

    }
}
