/*
 * Hosts two statistics fragments in one container, one for the class and one for the current user,
 * and switches between them through a drop-down menu under the title. onCreate builds both from
 * the classId extra and shows the class one first. A tap on either menu row hides one fragment and
 * shows the other, while isSelected records which one is visible, so a repeated tap on the current
 * row changes nothing. The menu opens from the title, and each menu action closes it through
 * toggleMenu first. Each row tap is reported as an analytics event.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.PersonalStatisticsFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.StatisticsFragment;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;

import org.kymjs.kjframe.ui.BindView;

/**
 * 班级统计页面
 *
 * @see StatisticsFragment 班级统计
 * @see PersonalStatisticsFragment 个人统计
 */
public class ClassStatisticsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.mTvTitle)
    private TextView titleView;

    @BindView(id = R.id.mIvArrow)
    private ImageView arrowView;

    @BindView(id = R.id.mLayoutMenuPage)
    private LinearLayout menuLayout;

    @BindView(id = R.id.mIvArrowClass)
    private ImageView classArrow;

    @BindView(id = R.id.mIvArrowPersonal)
    private ImageView personalArrow;

    private StatisticsFragment classFragment;// 班级统计
    private PersonalStatisticsFragment personalFragment;// 个人统计
    private FragmentManager fragmentManager;
    /**
     * True while the class fragment is shown. It starts true to match the show and hide done in
     * onCreate.
     */
    private boolean isSelected = true;// 当前是否显示班级统计

    /**
     * Launch helper. classId travels as a string extra, which onCreate passes unchanged to both
     * fragments.
     */
    public static void start(Context context, String classId) {
        Intent intent = new Intent(context, ClassStatisticsActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.class_statistics_activity);
    }

    @Override
    public final void initViews() {
        super.initViews();
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        findViewById(R.id.mIvBack).setOnClickListener(this);
        findViewById(R.id.mLayoutTitle).setOnClickListener(this);
        findViewById(R.id.mLayoutClass).setOnClickListener(this);
        findViewById(R.id.mLayoutPersonal).setOnClickListener(this);

        // The open menu consumes every touch on its layout and closes on finger-up, so taps beside
        // the two rows dismiss it without reaching the views beneath.
        this.menuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggleMenu();
                }

                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives null, which the bundle stores and both fragments receive as is.
        String classId = getIntent().getStringExtra("classId");

        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);

        // The sequence reuses restored fragments or adds both to the same container, hides the
        // personal one, and commits, so only the class view shows at first.
        this.fragmentManager = this.getSupportFragmentManager();

        FragmentTransaction transaction = this.fragmentManager.beginTransaction();

        // After recreation the fragment manager already holds fragments under these tags. Looking
        // them up first avoids adding a second copy of each, and restored fragments keep their
        // earlier arguments.
        this.classFragment = (StatisticsFragment) this.fragmentManager.findFragmentByTag("classStatistics");
        if (this.classFragment == null) {
            this.classFragment = new StatisticsFragment();
            this.classFragment.setArguments(bundle);
            transaction.add(R.id.mLayoutContainer, this.classFragment, "classStatistics");
        }

        this.personalFragment = (PersonalStatisticsFragment) this.fragmentManager.findFragmentByTag("personalStatistics");
        if (this.personalFragment == null) {
            this.personalFragment = new PersonalStatisticsFragment();
            this.personalFragment.setArguments(bundle);
            transaction.add(R.id.mLayoutContainer, this.personalFragment, "personalStatistics");
        }

        transaction.show(this.classFragment);
        transaction.hide(this.personalFragment);
        transaction.commit();

        // Opening the page counts as viewing the class statistics, the same event the class row
        // reports.
        EventReporter.reportEvent(context, "班级_统计_班级");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.mIvBack) {
            finish();
        } else if (v.getId() == R.id.mLayoutTitle) {
            // toggleMenu returns false when the menu was closed, and only then is it opened here,
            // so the title works as an open/close switch.
            if (!this.toggleMenu()) {
                menuLayout.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.class_tab_up);
            }
        } else if (v.getId() == R.id.mLayoutClass) {

            EventReporter.reportEvent(context, "班级_统计_班级");
            // The menu is closed before switching. A tap on the row already shown still reports
            // the event and closes the menu, but leaves the fragments alone.
            this.toggleMenu();

            if (!this.isSelected) {
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                transaction.hide(this.personalFragment);
                transaction.show(this.classFragment);
                transaction.commit();

                this.isSelected = true;

                // The arrow beside each row marks the current choice and the title names it, kept
                // in step with isSelected.
                classArrow.setVisibility(View.VISIBLE);
                personalArrow.setVisibility(View.GONE);
                this.titleView.setText("班级统计");
            }
        } else if (v.getId() == R.id.mLayoutPersonal) {

            EventReporter.reportEvent(context, "班级_统计_个人");
            this.toggleMenu();

            if (this.isSelected) {
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                transaction.hide(this.classFragment);
                transaction.show(this.personalFragment);
                transaction.commit();

                this.isSelected = false;

                classArrow.setVisibility(View.GONE);
                personalArrow.setVisibility(View.VISIBLE);
                this.titleView.setText("个人统计");
            }
        }
    }

    /**
     * 若弹出菜单正在显示，则将其隐藏
     *
     * @return 真：菜单原本显示，现已隐藏；假：菜单原本未显示
     */
    private boolean toggleMenu() {
        // The visibility is read before any change, so the title handler can open the menu only
        // when this returns false.
        boolean isShowing = this.menuLayout.getVisibility() == View.VISIBLE;
        if (isShowing) {
            this.menuLayout.setVisibility(View.GONE);
            this.arrowView.setImageResource(R.drawable.class_tab_down);
        }

        return isShowing;
    }
}
