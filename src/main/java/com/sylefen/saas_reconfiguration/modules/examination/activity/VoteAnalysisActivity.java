/*
 * Shows vote or survey statistics in a view pager of fragments, filled by two requests sent from
 * loadData. The activity detail reply, when its "flag" is true, passes its raw "result" string to
 * a new VoteResultFragment, adds that fragment to the shared fragments list and notifies
 * pagerAdapter. The exam result reply puts the finished user count of its last entry into
 * finishedCountText. initData sets the header, the theme colour, type-specific texts for 4 and 5,
 * and binds the pager to an adapter over that same list. pagerAdapter must be assigned before the
 * detail reply arrives, because that handler notifies it unconditionally.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CustomViewPager;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVoteResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.vote.VoteResultFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.b.l;

/**
 * @description 投票 结果统计
 * 列表
 */
public class VoteAnalysisActivity extends BaseActivity {
    /**
     * 4：调研
     * 5：投票
     * 6：测评
     */
    private int type;
    /**
     * The "id" extra as text; a missing extra gives "0", and 123 gives "123".
     */
    private String examId; //考试id

    @BindView(id = R.id.ll_header)
    private V4_HeaderView headerView;

    @BindView(id = R.id.middle_textView2)
    private TextView middleText;

    @BindView(id = R.id.image_slide_page)
    private CustomViewPager viewPager;
    /**
     * Reassigned twice in initData; the adapter bound last is the one the detail reply notifies.
     */
    FragmentListPagerAdapter pagerAdapter;
    @BindView(id = R.id.middle_num_text)
    TextView finishedCountText;


    /**
     * Shared by reference with the pager adapters, so adding a fragment here and notifying shows
     * it in the pager.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private List<ExamQuestionVoteResultVo> voteResults = new ArrayList<ExamQuestionVoteResultVo>();

    /**
     * 活动状态值
     */
    private int activityStatus;

    /**
     * 受邀对象类型
     */
    private String enterObjType;

    /**
     * 受邀对象ID
     */
    private String enterObjId;
    private String activityId;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_vote_survey_result);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Unlike the results page, a missing "type" defaults to 4 (survey) here.
        type = getIntent().getIntExtra("type", 4);
        examId = String.valueOf(getIntent().getLongExtra("id", 0));
        // Reads "activitiesStatus", "enterObjType", "enterObjId" and "activityId_gqbt", the last
        // being the same key the results page uses.
        activityStatus = getIntent().getIntExtra("activitiesStatus", -1);
        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
        activityId = getIntent().getStringExtra("activityId_gqbt");
        // This request takes the raw long id, while queryExamResult below takes the string form.
        ApiClient.queryActivityDetail(getIntent().getLongExtra("id", 0), new l() {
            @Override
            public void b(String json) {
                super.b(json);
                JSONObject jsonObject = JsonUtils.parseJsonObject(json);
                Log.i("wh", "=" + jsonObject);
                // The loading dialog is dismissed in both this override and the errorNo/strMsg
                // one.
                MessageHelper.dismissLoadingDialog();

                // The "result" value is passed on unparsed; VoteResultFragment reads it from its
                // "result" argument.
                String result = jsonObject.optString("result");
                boolean flag = jsonObject.optBoolean("flag");
                // When "flag" is false, no fragment is added, yet the adapter is still notified
                // below.
                if (flag) {

                    VoteResultFragment voteFragment = new VoteResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    voteFragment.setArguments(bundle);
                    fragments.add(voteFragment);

                }
                // Refreshes the pager over the shared list.
                pagerAdapter.notifyDataSetChanged();

            }

            @Override
            public void b(int errorNo, String strMsg) {
                super.b(errorNo, strMsg);
                MessageHelper.dismissLoadingDialog();
            }
        });


        // A separate request whose reply only sets the finished user count text.
        ApiClient.queryExamResult(examId, new l() {

            @Override
            public void b(String json) {
                super.b(json);
                JSONObject jsonObject = JsonUtils.parseJsonObject(json);
                String result = jsonObject.optString("result");
                // A null or empty result leaves the count text as laid out.
                if (!AppUtils.isNullOrEmpty(result)) {
                    List<ExamResultVo> resultList = JsonUtils.fromJsonArray(result, ExamResultVo[].class);
                    int length = resultList.size();
                    if (length > 0) {
                        // Only the last entry is used; with three entries, index 2 is read.
                        ExamResultVo examResultVo = resultList.get(length - 1);
                        if (examResultVo != null) {
                            finishedCountText.setText(examResultVo.getFinishedUserCount() + "");
                        } else {
                            // A null last entry shows "0", while an empty list leaves the text
                            // unchanged.
                            finishedCountText.setText("0");
                        }

                    }
                }
            }

            @Override
            public void a() {
                super.a();
            }

            @Override
            public void b(int errorNo, String strMsg) {
                super.b(errorNo, strMsg);
            }
        });


    }

    @Override
    public void initData() {
        super.initData();
        headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Binds the pager to the shared fragments list before any reply can add to it.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        //当前完成人数颜色
        finishedCountText.setTextColor(ThemeUtils.getThemeColor());

        // Only types 4 and 5 get a title and middle text; any other type keeps the empty title set
        // above.
        if (type == 4) {
            headerView.setTitle(getString(R.string.enterprise_startExam_title3_result));
            middleText.setText(String.format(getString(R.string.vote_result_middle_tv2), getString(R.string.enterprise_startExam_title3)));
        } else if (type == 5) {
            headerView.setTitle(getString(R.string.enterprise_startExam_title4_result));
            middleText.setText(String.format(getString(R.string.vote_result_middle_tv2), getString(R.string.enterprise_startExam_title4)));
        }

        // The pager is looked up again and a second adapter is bound over the same list;
        // pagerAdapter now refers to this one.
        viewPager = (CustomViewPager) findViewById(R.id.image_slide_page);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);


    }

}
