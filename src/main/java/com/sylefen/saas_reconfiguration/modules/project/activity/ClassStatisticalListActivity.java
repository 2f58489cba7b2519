/*
 * Statistics menu for one class: its two rows open either the sign-in statistics or the learning
 * statistics screen, passing on the class id received from start. Clicks reach onClick because
 * onCreate registers the activity as the listener of both rows.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 统计
 */
public class ClassStatisticalListActivity extends BaseActivity {

    public static void start(Context context, long classId){
        Intent intent = new Intent(context, ClassStatisticalListActivity.class);
        intent.putExtra("classId" , classId);
        context.startActivity(intent);
    }

    // header
    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;

    @BindView(id = R.id.mLayoutSignStatistical)
    LinearLayout signStatisticalLayout;

    @BindView(id = R.id.mLayoutStudyStatistical)
    LinearLayout studyStatisticalLayout;

    private long classId;

    @Override
    public final void initContentView() {
        setContentView(R.layout.class_statistical_list_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is only stored here and forwarded on click; a missing extra forwards 0.
        classId = getIntent().getLongExtra("classId", 0);

        header.setTitleAndListener("统计", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // The activity itself handles both rows, and onClick tells them apart by view id.
        signStatisticalLayout.setOnClickListener(this);
        studyStatisticalLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; ids other than the two rows fall through the switch with no
        // action.
        super.onClick(view);
        switch (view.getId()){
            case R.id.mLayoutSignStatistical://签到统计
                SignInStatisticalActivity.start(context, classId);
                break;
            case R.id.mLayoutStudyStatistical://学习统计
                ClassStatisticalActivity.start(context, classId);
                break;
        }
    }
}
