/*
 * Shows one task list fragment under a dark header: the back button closes the screen and a tap on
 * the title asks the fragment to reload through tryLoadData. On a fresh start the fragment is
 * created and committed into the fl_all_task container. After recreation it is looked up by that
 * container id, so no second copy is stacked.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.os.Bundle;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.fragment.TaskFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

/**
 * 全部任务界面
 */
public class AllTaskActivity extends BaseActivity {

    private TaskFragment allTaskFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题
        V4_HeaderView headerView = (V4_HeaderView) findViewById(R.id.mV4_HeaderView_Dark);
        headerView.setTitleAndListener("全部任务", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                AllTaskActivity.this.finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                if (allTaskFragment != null) {
                    allTaskFragment.tryLoadData();
                }
            }
        });
        // 全部任务
        if (savedInstanceState != null) {
            // The manager can already hold the fragment only when state is restored; on a first
            // start the field stays null and falls through to the add below.
            allTaskFragment = (TaskFragment) getSupportFragmentManager().findFragmentById(R.id.fl_all_task);
        }
        // The fragment is added to fl_all_task in a new transaction that is then committed. A
        // recreated activity reuses the restored instance instead.
        if (allTaskFragment == null) {
            allTaskFragment = new TaskFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_all_task, allTaskFragment).commit();
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.act_all_task);
    }
}
