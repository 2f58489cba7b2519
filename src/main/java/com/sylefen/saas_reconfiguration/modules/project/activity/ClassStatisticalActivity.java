/*
 * Shows class statistics as two swipeable pages, a class page and a personal page, for the class
 * id passed by start. onCreate gives both fragments the same class-id arguments, puts them in a
 * pager and links the tab selector so tab order matches fragment order.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.project.fragment.ClassStatisticsFragment;
import com.sylefen.saas_reconfiguration.modules.project.fragment.ClassStudyStatisticsFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 班级统计
 */
public class ClassStatisticalActivity extends BaseActivity {

    public static void start(Context context, long classId){
        Intent intent = new Intent(context, ClassStatisticalActivity.class);
        intent.putExtra("classId" , classId);
        context.startActivity(intent);
    }

    // header
    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    // tab
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;

    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    private long classId;

    @Override
    public final void initContentView() {
        setContentView(R.layout.class_statistical_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, and that value is passed to both fragments unchanged.
        classId = getIntent().getLongExtra("classId", 0);

        header.setTitleAndListener("学习统计", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        ClassStatisticsFragment statisticsFragment = new ClassStatisticsFragment();
        ClassStudyStatisticsFragment classStudyStatisticsFragment = new ClassStudyStatisticsFragment();

        // One Bundle serves as the arguments for both fragments, so they read the same "classId".
        Bundle bundle = new Bundle();
        bundle.putLong("classId", classId);
        statisticsFragment.setArguments(bundle);
        classStudyStatisticsFragment.setArguments(bundle);

        fragments.add(statisticsFragment);
        fragments.add(classStudyStatisticsFragment);


        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the page count (2), so neither fragment is torn down when the user
        // switches pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The labels follow the order in `fragments`: "班级" is ClassStatisticsFragment and "个人" is
        // ClassStudyStatisticsFragment.
        tabSelector.setTabs(new String[] { "班级", "个人"}, viewPager, null);
    }
}
