/*
 * Shows sign-in statistics for one class on two swipeable pages, a personal page and a class page,
 * switched by a tab selector bound to the ViewPager. start() passes the class id as an Intent
 * extra, and onCreate reads it back and hands it to both fragments in one shared Bundle. The tab
 * listener shows the "more" text on position 0 and hides it on any other position. Clicking that
 * text opens the detailed personal statistics screen with the personal fragment's currently
 * selected date, so the personal fragment must stay at index 0.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.project.fragment.ClassSignStatisticsFragment;
import com.sylefen.saas_reconfiguration.modules.project.fragment.SignInStatisticsFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 签到统计activity
 */
public class SignInStatisticalActivity extends BaseActivity {
    /**
     * 班级id
     */
    private long classId;

    /**
     * 头部view
     */
    @BindView(id = R.id.mHeader)
    private V4_HeaderView headerView;

    /**
     * viewPager
     */
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    /**
     * viewPager的fragment列表
     */
    private List<Fragment> fragments;

    /**
     * 切换个人,班级统计的按钮
     */
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;

    /**
     * 查看更多个人统计
     */
    @BindView(id = R.id.mTvMore)
    TextView moreText;

    /**
     * 启动这个activity
     *
     * @param context 上下文
     * @param classId classId
     */
    public static void start(Context context, long classId) {
        Intent intent = new Intent(context, SignInStatisticalActivity.class);
        // The key "classId" must match the one read by getLongExtra in onCreate.
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the id falls back to 0, and that 0 is passed on to both
        // fragments.
        classId = getIntent().getLongExtra("classId", 0);

        // The header's left button only closes this screen.
        headerView.setTitleAndListener("签到统计", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Clicks are routed to this activity's onClick override below, which checks for this view.
        moreText.setOnClickListener(this);

        fragments = new ArrayList<>();
        SignInStatisticsFragment personFragment = new SignInStatisticsFragment();
        ClassSignStatisticsFragment classFragment = new ClassSignStatisticsFragment();

        // Both fragments receive the same Bundle object, so each can read "classId" from its
        // arguments.
        Bundle arg = new Bundle();
        arg.putLong("classId", classId);
        personFragment.setArguments(arg);
        classFragment.setArguments(arg);

        // The order matters: index 0 is cast to SignInStatisticsFragment in onClick, and index 1
        // pairs with the second tab title.
        fragments.add(personFragment);
        fragments.add(classFragment);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
        // not rebuild either page.
        viewPager.setOffscreenPageLimit(fragments.size());

        // The titles line up with the fragment order: "个人统计" for the personal page and "班级统计" for
        // the class page.
        tabSelector.setTabs(new String[]{"个人统计", "班级统计"}, viewPager, new V4_TabSelectorView_Second.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected() {
            }
        });
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.sign_in_statistical_activity);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The null check covers a click that arrives before onCreate has built the list.
        if (view == moreText && fragments != null && fragments.get(0) != null) {
            SignInStatisticsFragment personFragment = (SignInStatisticsFragment) fragments.get(0);
            // selectedDate is read at click time, so the detail screen opens on whatever date the
            // personal page is showing at that moment.
            MoreSignInPersonStatisticalActivity.start(context, classId, personFragment.selectedDate);
        }
    }
}
