/*
 * Shows the statistics for one sign-in event in a class, built entirely from a
 * ClassSignStatisticsVo and a class id passed in the intent, with no request of its own. onCreate
 * fills the header, time range, the four progress bars with their counts, the sign-in rate and the
 * update time. It then builds a four-page pager of ClassSignUserFragment instances that differ
 * only in their signState argument, and links the pager to the tab selector in the same order.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignStatisticsVo;
import com.sylefen.saas_reconfiguration.modules.project.fragment.ClassSignUserFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SignInClassStatisticalInfoActivity extends BaseActivity {
    /**
     * Class id taken from the intent. It is passed to every page fragment together with the sign
     * id.
     */
    private long classId;
    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mTvSignInRate)
    private TextView signRateText;
    @BindView(id = R.id.mProgressBarLate)
    private ProgressBar lateProgress;
    @BindView(id = R.id.mTvLateNum)
    private TextView lateText;
    @BindView(id = R.id.mProgressBarNotSign)
    private ProgressBar notSignProgress;
    @BindView(id = R.id.mTvNotSignNum)
    private TextView notSignText;
    @BindView(id = R.id.mProgressBarTotal)
    private ProgressBar totalProgress;
    @BindView(id = R.id.mTvTotalNum)
    private TextView totalText;
    @BindView(id = R.id.mProgressBarSigned)
    private ProgressBar signedProgress;
    @BindView(id = R.id.mTvSignedNum)
    private TextView signedText;
    @BindView(id = R.id.mTvStatisticalTime)
    private TextView statisticsTimeText;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mTvTime)
    private TextView timeText;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;
    /**
     * Statistics received through the intent. Every number and label on the screen is derived from
     * it.
     */
    private ClassSignStatisticsVo signStatistics;

    /**
     * The statistics object travels as a Serializable extra, and onCreate reads it back with
     * getSerializableExtra under the same key.
     */
    public static void start(Context context, long j, ClassSignStatisticsVo classSignStatisticsVo) {
        Intent intent = new Intent(context, SignInClassStatisticalInfoActivity.class);
        intent.putExtra("classId", j);
        intent.putExtra("classSignStatisticsVo", classSignStatisticsVo);
        context.startActivity(intent);
    }

    @Override
    public final void setRootView() {
        setContentView(R.layout.sign_in_class_statistical_info_activity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.classId = getIntent().getLongExtra("classId", 0L);
        this.signStatistics = (ClassSignStatisticsVo) getIntent().getSerializableExtra("classSignStatisticsVo");
        // A missing statistics extra shows a toast and returns before any view or page is set up.
        if (this.signStatistics == null) {
            MessageHelper.showToast(this, "数据错误，请重试");
            return;
        }
        this.header.setTitleAndListener(this.signStatistics.getSignName(), new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                SignInClassStatisticalInfoActivity.this.finish();
            }
        });
        // The time range is the begin time and the end time, each passed through formatDateTime
        // and joined by a hyphen.
        this.timeText.setText(TimeUtils.formatDateTime(this.signStatistics.getBeginTime()) + "-" + TimeUtils.formatDateTime(this.signStatistics.getEndTime()));
        // The total bar is always full, and the other bars are percentages of the user count.
        this.totalProgress.setProgress(100);
        this.totalText.setText(this.signStatistics.getUserCount() + "");
        // Each bar is round(count × 100 / userCount), computed in float. For example, 18 signed
        // out of 24 gives 75, and 5 late out of 24 gives 20.83, which rounds to 21.
        this.signedProgress.setProgress(Math.round((this.signStatistics.getSignCount() * 100.0f) / this.signStatistics.getUserCount()));
        this.signedText.setText(this.signStatistics.getSignCount() + "");
        this.lateProgress.setProgress(Math.round((this.signStatistics.getLateCount() * 100.0f) / this.signStatistics.getUserCount()));
        this.lateText.setText(this.signStatistics.getLateCount() + "");
        this.notSignProgress.setProgress(Math.round((this.signStatistics.getUnSignCount() * 100.0f) / this.signStatistics.getUserCount()));
        this.notSignText.setText(this.signStatistics.getUnSignCount() + "");
        // The rate uses the same formula as the signed bar, with "%" appended, so 18 out of 24
        // shows "75%".
        this.signRateText.setText(Math.round((this.signStatistics.getSignCount() * 100.0f) / this.signStatistics.getUserCount()) + "%");
        this.statisticsTimeText.setText(TimeUtils.formatDateTime(this.signStatistics.getLastUpdateTime()));
        List fragments = new ArrayList<>();
        ClassSignUserFragment allFragment = new ClassSignUserFragment();
        ClassSignUserFragment signedFragment = new ClassSignUserFragment();
        ClassSignUserFragment lateFragment = new ClassSignUserFragment();
        ClassSignUserFragment notSignFragment = new ClassSignUserFragment();
        // classId and signId are shared by all pages. Each page gets its own Bundle holding a copy
        // of them plus a distinct signState.
        Bundle baseArgument = new Bundle();
        baseArgument.putLong("classId", this.classId);
        baseArgument.putLong("signId", this.signStatistics.getSignId());
        Bundle allArgument = new Bundle();
        allArgument.putAll(baseArgument);
        // signState 0 is the overview page, 1 signed, 2 late and 3 not signed. This order matches
        // the fragment list and the tab labels below.
        allArgument.putInt("signState", 0);
        Bundle signedArgument = new Bundle();
        signedArgument.putAll(baseArgument);
        signedArgument.putInt("signState", 1);
        Bundle lateArgument = new Bundle();
        lateArgument.putAll(baseArgument);
        lateArgument.putInt("signState", 2);
        Bundle notSignArgument = new Bundle();
        notSignArgument.putAll(baseArgument);
        notSignArgument.putInt("signState", 3);
        allFragment.setArguments(allArgument);
        signedFragment.setArguments(signedArgument);
        lateFragment.setArguments(lateArgument);
        notSignFragment.setArguments(notSignArgument);
        fragments.add(allFragment);
        fragments.add(signedFragment);
        fragments.add(lateFragment);
        fragments.add(notSignFragment);
        this.viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // The offscreen limit equals the page count (4), so every page stays alive while the user
        // switches tabs.
        this.viewPager.setOffscreenPageLimit(fragments.size());
        // Tab labels map by position to the four fragments added above, so reordering one list
        // requires reordering the other.
        this.tabSelector.setTabsWeighted(new String[]{"总览", "已签", "迟到", "未签"}, this.viewPager, true, null);
    }
}
