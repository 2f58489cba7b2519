/*
 * Shows the attendance summary of one sign-in session and three lists of its records. start packs
 * a SignDefineVo and a class id into the Intent. initViews reads them, formats the time range and
 * the counts, and sizes each bar through layout weights; onCreate then builds three
 * SignDetailFragment pages for the signed, late and not-signed lists. Tab clicks and page swipes
 * both go through the three select methods, which use currentTab as a shared guard so each change
 * restyles the tabs once and keeps the pager and tabs in step.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.SignDefineVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.SignDetailFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_LineProgressView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 考勤详情页
 */
@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class SignDetailActivity extends BaseActivity {

    @BindView(id = R.id.mNormalHeader)
    private V4_HeaderView header;

    /**
     *考勤设置的时间
     */
    @BindView(id = R.id.mTvTime)
    private TextView timeView;
    @BindView(id = R.id.mLineProgressViewTotal)
    private V4_LineProgressView totalProgress;
    /**
     * 选课人数
     */
    @BindView(id = R.id.mTvTotal)
    private TextView totalView;

    @BindView(id = R.id.mLineProgressViewSigned)
    private V4_LineProgressView signedProgress;
    @BindView(id = R.id.mTvSigned)
    private TextView signedCountView;
    @BindView(id = R.id.mViewSigned)
    private View signedBar;

    @BindView(id = R.id.mLineProgressViewLate)
    private V4_LineProgressView lateProgress;
    @BindView(id = R.id.mTvLate)
    private TextView lateCountView;
    @BindView(id = R.id.mViewLate)
    private View lateBar;

    @BindView(id = R.id.mLineProgressViewNotSign)
    private V4_LineProgressView notSignProgress;
    @BindView(id = R.id.mTvNotSign)
    private TextView notSignCountView;
    @BindView(id = R.id.mViewNotSign)
    private View notSignBar;

    @BindView(id = R.id.mTvTabSigned)
    private TextView tabSigned;
    @BindView(id = R.id.mViewTabSigned)
    private View signedIndicator;
    @BindView(id = R.id.mTvTabLate)
    private TextView tabLate;
    @BindView(id = R.id.mViewTabLate)
    private View lateIndicator;
    @BindView(id = R.id.mTvTabNotSign)
    private TextView tabNotSign;
    @BindView(id = R.id.mViewTabNotSign)
    private View notSignIndicator;

    @BindView(id = R.id.mTvSignRate)
    private TextView signRateView;
    @BindView(id = R.id.mTvEndTime)
    private TextView endTimeView;

    @BindView(id = R.id.mViewPager)
    private ViewPager pager;

    // Passed to every SignDetailFragment together with signId.
    private String classId;
    // Set from the sign record's id in initViews; stays null when no record was passed in.
    private String signId;
    private int primaryColor;
    private int grayColor;
    // Holds the type code of the selected page (1 signed, 3 late, 2 not signed), not its pager
    // index. It starts at 0, so the first select call always applies its styling.
    private int currentTab;

    // The record is stored as an extra and read back with getSerializableExtra in initViews, so
    // both sides must use the same key and SignDefineVo must stay Serializable.
    public static void start(Context context, SignDefineVo signVo, String classId) {
        Intent intent = new Intent(context, SignDetailActivity.class);
        intent.putExtra("signVo", signVo);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    public final void setLayout() {
        setContentView(R.layout.sign_detail_activity);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Both colors are read once here and reused by every select method to mark the chosen tab.
        primaryColor = ThemeUtils.getThemeColor();
        grayColor = ContextCompat.getColor(context, R.color.v4_text_999999);

        header.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public final void onLeftClick() {
                finish();
            }
        });

        // All three indicators get the theme color up front; the select methods then only switch
        // which one is visible.
        signedIndicator.setBackgroundColor(primaryColor);
        lateIndicator.setBackgroundColor(primaryColor);
        notSignIndicator.setBackgroundColor(primaryColor);

        tabSigned.setOnClickListener(this);
        tabLate.setOnClickListener(this);
        tabNotSign.setOnClickListener(this);

        SignDefineVo signVo = (SignDefineVo) getIntent().getSerializableExtra("signVo");
        classId = getIntent().getStringExtra("classId");

        // Without a record the summary views keep their layout defaults and signId stays null for
        // the fragments.
        if (signVo != null) {

            signId = signVo.getId() + "";

            String beginTime = TimeUtils.formatDateTime(signVo.getBeginTime());
            String endTime = TimeUtils.formatDateTime(signVo.getEndTime());

            String time = beginTime + " - " + endTime;
            timeView.setText(time);

            int total = signVo.getTotalCount();
            // The total bar is either full (100) when anyone is enrolled or empty (0); it carries
            // no ratio.
            totalProgress.setLineProgress(total > 0 ? 100 : 0);
            totalProgress.postInvalidate();
            totalView.setText(total + "");

            int signedCount = signVo.getSignCount();
            // Each row is split between the count and the remainder of the total. For example, a
            // total of 40 with 30 signed passes 30 to the progress view and 10 to the bar beside
            // it.
            AppUtils.setLayoutWeight(signedProgress, signedCount);
            AppUtils.setLayoutWeight(signedBar, total - signedCount);
            signedCountView.setText(signedCount + "");

            int lateCount = signVo.getLateCount();
            AppUtils.setLayoutWeight(lateProgress, lateCount);
            AppUtils.setLayoutWeight(lateBar, total - lateCount);
            lateCountView.setText(lateCount + "");

            int notSignCount = signVo.getUnSignCount();
            AppUtils.setLayoutWeight(notSignProgress, notSignCount);
            AppUtils.setLayoutWeight(notSignBar, total - notSignCount);
            notSignCountView.setText(notSignCount + "");

            signRateView.setText(AppUtils.concat("", signVo.getSignInRate()));
            endTimeView.setText("统计截止时间：" + TimeUtils.formatDateTime(signVo.getLatestUpdateTime()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages are ordered signed, late, not signed, with type codes 1, 3 and 2, the same codes
        // the select methods store in currentTab. Because classId and signId are passed here as
        // values, initViews must already have set them, or the fragments receive null.
        List fragments = new ArrayList();
        fragments.add(new SignDetailFragment(classId, signId, 1));
        fragments.add(new SignDetailFragment(classId, signId, 3));
        fragments.add(new SignDetailFragment(classId, signId, 2));
        pager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Maps a swiped pager index to its tab: index 1, for example, calls selectLateTab,
                // which stores type code 3, matching the second fragment.
                if (index == 0) {
                    selectSignedTab();
                } else if (index == 1) {
                    selectLateTab();
                } else if (index == 2) {
                    selectNotSignTab();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Marks the first tab on start; because currentTab is still 0, the styling is applied.
        selectSignedTab();
    }

    // Tab clicks reuse the same select methods as swipes, so both paths give the same styling and
    // page.
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.mTvTabSigned:
            selectSignedTab();
            break;

        case R.id.mTvTabLate:
            selectLateTab();
            break;

        case R.id.mTvTabNotSign:
            selectNotSignTab();
            break;

        default:
            break;
        }
    }

    private void selectSignedTab() {
        // currentTab is set before setCurrentItem, so if the page change calls back into this
        // method through onPageSelected, the repeated call finds the tab already selected and
        // returns without restyling again.
        if (currentTab != 1) {
            currentTab = 1;

            tabSigned.setTextColor(primaryColor);
            tabLate.setTextColor(grayColor);
            tabNotSign.setTextColor(grayColor);
            // The selected tab is drawn at 15sp and the other two at 14sp; every select method
            // sets all three sizes, so no earlier size is left behind.
            tabSigned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabLate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabNotSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            signedIndicator.setVisibility(View.VISIBLE);
            lateIndicator.setVisibility(View.GONE);
            notSignIndicator.setVisibility(View.GONE);

            pager.setCurrentItem(0, true);
        }
    }

    private void selectLateTab() {
        // Late uses type code 3 but sits at pager index 1, because the fragments were added in the
        // order 1, 3, 2.
        if (currentTab != 3) {
            currentTab = 3;

            tabSigned.setTextColor(grayColor);
            tabLate.setTextColor(primaryColor);
            tabNotSign.setTextColor(grayColor);
            tabSigned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabLate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabNotSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            signedIndicator.setVisibility(View.GONE);
            lateIndicator.setVisibility(View.VISIBLE);
            notSignIndicator.setVisibility(View.GONE);

            pager.setCurrentItem(1, true);
        }
    }

    private void selectNotSignTab() {
        // Not signed uses type code 2 and is the last page, index 2.
        if (currentTab != 2) {
            currentTab = 2;

            tabSigned.setTextColor(grayColor);
            tabLate.setTextColor(grayColor);
            tabNotSign.setTextColor(primaryColor);
            tabSigned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabLate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabNotSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            signedIndicator.setVisibility(View.GONE);
            lateIndicator.setVisibility(View.GONE);
            notSignIndicator.setVisibility(View.VISIBLE);

            pager.setCurrentItem(2, true);
        }
    }
}
