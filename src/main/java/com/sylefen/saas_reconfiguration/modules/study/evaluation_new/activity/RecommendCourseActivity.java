/*
 * Lists the courses recommended from one evaluation result, which arrives as a Serializable extra.
 * Only the model results of the first exam relation are shown. Tapping a row opens
 * AbilityCourseActivity with the result's level and ids together with the tapped model's ids.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.RecommendCourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqExamRelationResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 推荐课程
 */
public class RecommendCourseActivity extends BaseActivity {


    @BindView(id = R.id.mNormalHeader)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mTvTips)
    private TextView tipsView;
    @BindView(id = R.id.mListView)
    private ListView listView;
    private CpCpqResultVo result;
    private List<CpCpqModelResultVo> models;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_evaluation_recommend_course);
    }

    @Override
    public final void initView() {
        super.initView();
        headerView.setTitleAndListener("推荐课程", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The stored user name is placed in front of the tip text shown above the list.
        String userName = UserPrefs.getString4("V4U006", "");
        tipsView.setText(userName + "，根据你的测评情况，我们给你推荐了以下课程：");

        result = (CpCpqResultVo) getIntent().getSerializableExtra(EvaluationResultActivity.EXTRA_RESULT_VO);
        // Without a result the activity shows a toast and returns before any adapter or click
        // listener is set.
        if (result == null) {
            MessageHelper.showToast(this, "数据异常，请重试");
            return;
        }
        List<CpCpqExamRelationResultVo> relations = result.getCpCpqExamRelationResultVos();
        // A missing or empty relation list becomes an empty model list, so the adapter and click
        // handler still get a list.
        if (relations == null || relations.isEmpty()) {
            models = new ArrayList<CpCpqModelResultVo>();
        } else {
            models = relations.get(0).getCpCpqModelResultVos();
        }
        listView.setAdapter(new RecommendCourseAdapter(context, models));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes models directly, because this activity adds no header views
                // to the ListView.
                CpCpqModelResultVo vo = models.get(position);
                Intent i = new Intent(context, AbilityCourseActivity.class);
                // The level comes from the overall result, while the item id and the result id
                // come from the tapped model.
                i.putExtra("comLevel", result.getComLevel());
                i.putExtra("itemId", vo.getCpqLevelItemId());
                i.putExtra("resultId", vo.getId());
                i.putExtra("cpId", result.getCpqId());
                startActivity(i);
            }
        });
    }
}
