/*
 * Shows the user's points summary above four fixed tab pages. initView starts an asynchronous
 * brief-points request through ApiClient. On success, the parsed UserIntegralInfoVo fills the
 * score, level, progress bar and progress text; on failure, the status message is shown as a
 * toast. The four fragments are built and attached to the ViewPager and tab selector without
 * waiting for that request, so the tabs work whatever the request's outcome.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserIntegralInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.IntegralAwardFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.IntegralRankFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.IntegralRuleFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.MyIntegralFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_LineProgressView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 个人积分信息页面
 *
 */
public class MyIntegralActivity extends BaseActivity {

    @BindView(id = R.id.mTvScore)
    private TextView scoreText;
    @BindView(id = R.id.mTvLevel)
    private TextView levelText;
    @BindView(id = R.id.mPvProgress)
    private V4_LineProgressView progressView;
    @BindView(id = R.id.mTvProgress)
    private TextView progressText;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    /**
     * Holds the four pages after initView, in the same order as the four tab labels.
     */
    private List<BaseRequestFragment> pages;

    @Override
    public void initLayout() {
        setContentView(R.layout.my_integral_activity);
    }

    @Override
    public void initView() {
        super.initView();
        // The back button is looked up directly rather than through @BindView and simply closes
        // the screen.
        findViewById(R.id.mIvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ApiClient.queryIntegralBrief(new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int totalCount, String statusMessage) {
                UserIntegralInfoVo userIntegralInfoVo = JsonUtils.fromJson2(result, UserIntegralInfoVo.class);
                // If the result does not parse, the header views keep their layout defaults.
                if (userIntegralInfoVo != null) {
                    // Appending "" turns the number into text; passing a bare int to setText would
                    // instead be read as a resource id.
                    scoreText.setText(userIntegralInfoVo.getCurScore() + "");
                    levelText.setText(userIntegralInfoVo.getLevel() + "");
                    // Both values are cast to int for the progress view, which drops any fraction,
                    // e.g. 120.7 becomes 120.
                    progressView.setLineMaxProgress((int) userIntegralInfoVo.getNextScore());
                    progressView.setLineProgress((int) userIntegralInfoVo.getCurScore());
                    // The text shows the uncast values, e.g. a current score of 120 and a next
                    // score of 200 read "120/200".
                    progressText.setText(userIntegralInfoVo.getCurScore() + "/" + userIntegralInfoVo.getNextScore());
                }
            }

            @Override
            public void onFailure(int errorCode, String statusMessage) {
                MessageHelper.showToast(MyIntegralActivity.this, statusMessage);
            }
        });

        pages = new ArrayList<>();
        pages.add(new IntegralAwardFragment());// 积分奖励
        pages.add(new MyIntegralFragment());// 我的积分
        pages.add(new IntegralRankFragment());// 积分排行
        pages.add(new IntegralRuleFragment());// 积分规则

        // A limit equal to the page count (four) keeps every page alive while swiping, so
        // switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), pages));
        // Four labels are passed, one per page; the selector gets the pager so tab and page stay
        // linked.
        tabSelector.setTabsWeighted(new String[]{ "", "", "", "" }, viewPager, true, new V4_TabSelectorView_Second.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int tabIndex) {
            }

            // Reselecting the current tab reloads that page, with the index checked against pages
            // first.
            @Override
            public void onTabReselected() {
                if (pages != null) {
                    int index = tabSelector.getCurrentCheckIndex();
                    if (index >= 0 && index < pages.size()) {
                        BaseRequestFragment activityFragment = pages.get(index);
                        activityFragment.tryLoadData();
                    }
                }
            }
        });
    }

}
