/*
 * Shows the start page for an exam or similar activity, chosen by the examType extra. For a record
 * that is still open, it loads the details over the network before the user may start. For a
 * closed record, it forwards straight to a result page and closes itself. initData reads the
 * intent extras that initViews and onClick rely on. initViews sets the title and button text, then
 * decides between loading and redirecting. The start button stays disabled until the details load.
 * onClick then passes the loaded ExamActivityBean and the extras for the caller's fromWhere on to
 * ExamDoingActivity.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class TaskAndClassDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;

    @BindView(id = R.id.mTvTitle)
    TextView titleView;
    @BindView(id = R.id.mLayoutContent)
    private LinearLayout contentLayout;
    @BindView(id = R.id.mIvIcon)
    ImageView iconView;

    @BindView(id = R.id.mTvTime)
    TextView timeView;
    @BindView(id = R.id.mTvScore)
    TextView scoreView;
    @BindView(id = R.id.mTvPeopleNumber)
    TextView peopleNumberView;
    @BindView(id = R.id.mTvTimes)
    TextView timesView;
    @BindView(id = R.id.mTvInfo)
    TextView infoView;
    @BindView(id = R.id.mTvStart)
    ColorTextView startButton;

    /**
     * Set only in onSuccess, which is also the only place the start button is enabled again.
     * onClick therefore runs with a loaded bean.
     */
    ExamActivityBean examBean;

    private int     examType;
    private long    objId;
    private long    taskItemId;
    /**
     * The fields below keep -1 or 0 when the caller leaves an extra out. Those defaults never
     * match the closed-state checks in initViews.
     */
    private int     fromWhere = -1;
    private String examTitle;
    private int     taskState;
    private int     classState;
    private long    courseItemId;

    private int     activitiesStatus;
    private String  enterObjType;
    private String  enterObjId;
    private String  activityId;

    private long classId;
    private long eventResId;
    private long classTaskState;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_exam_start);
    }

    @Override
    public final void initData() {
        super.initData();

        examType = getIntent().getIntExtra("examType", -1);
        objId = getIntent().getLongExtra("objId", -1);
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        examTitle = getIntent().getStringExtra("examTitle");
        taskItemId = getIntent().getLongExtra("taskItemId", -1);
        taskState = getIntent().getIntExtra("taskState", -1);
        courseItemId = getIntent().getLongExtra("courseItemId", -1);
        classState = getIntent().getIntExtra("classState", -1);

        activitiesStatus = getIntent().getIntExtra("activitiesStatus", -1);
        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
        activityId = getIntent().getStringExtra("activityId_gqbt");

        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);
        // classTaskState is stored in a long but read as an int extra. A long put under this key
        // would not be read and the default 0 would be used.
        classTaskState = getIntent().getIntExtra("classTaskState", 0);

        // The title set here is empty; initViews replaces it for examType 2 to 6.
        headerView.setTitleAndListener("",
                new V4_HeaderView.OnHeaderClickListener() {
                    @Override
                    public final void onLeftClick() {
                        finish();
                    }
                }
        );
    }

    @Override
    public final void initViews() {
        super.initViews();
        infoView.setVisibility(View.VISIBLE);
        // For any examType outside 2 to 6, the title stays empty, the button keeps its layout
        // text, and contentLayout keeps its layout visibility.
        switch (examType) {
            case 2:
                headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title1));
                startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat1));
                contentLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title2));
                startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat2));
                contentLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title3));
                startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat3));
                contentLayout.setVisibility(View.GONE);
                break;
            case 5:
                headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title4));
                startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat4));
                contentLayout.setVisibility(View.GONE);
                break;
            case 6:
                headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title5));
                startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat5));
                contentLayout.setVisibility(View.VISIBLE);
                break;
        }
        startButton.setOnClickListener(this);
        startButton.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());

        // true: exam still open, load its details; false: already finished, jump to the result page
        boolean b;
        DefaultHeaders g1 = new DefaultHeaders();
        // Any one closed marker sends the user to the result page. For example, taskState 3 or
        // activitiesStatus 1 gives b = false, while all-default extras give b = true.
        if (taskState == 2 || taskState == 3 || classState == 2 || activitiesStatus == 2 || activitiesStatus == 1 || classTaskState == 2) {
            startButton.setEnabled(false);
            b = false;
        } else {
            startButton.setEnabled(true);
            // objId goes to the detail request as the activityId header.
            g1.addHeader("activityId", objId + "");
            b = true;
        }
        // This applies on both branches. On the load path, only onSuccess turns the button on
        // again, so a pending or failed request leaves the user unable to start.
        startButton.setEnabled(false);
        if (b) {
            MessageHelper.showLoadingDialog(this,"加载中");
            ApiClient.sendBatchRequest(g1, new JsonCallback() {
                @Override
                public final void onSuccess(JSONObject obj) {
                    startButton.setEnabled(true);
                    examBean = JsonUtils.fromJson2(obj.toString(), ExamActivityBean.class);
                    titleView.setText(examBean.getName());
                    // getTotalTime is turned into hours and minutes by formatDuration.
                    timeView.setText(String.format(getString(R.string.exam_time_range), formatDuration(examBean.getTotalTime())));
                    // The pass line is shown as pass score over total score, for example "60/100".
                    scoreView.setText(String.format(getString(R.string.exam_pass_line), examBean.getPassScore() + "/" + examBean.getTotalScore()));
                    infoView.setText(examBean.getDescription());
                    timesView.setText(String.format(getString(R.string.exam_join_times), examBean.getUserJoinedCount()));
                    peopleNumberView.setText(String.format(getString(R.string.exam_join_num), examBean.getFinishedUserCount()));

                    String imgUrl = examBean.getDescImg();
                    // The picture view is hidden when the description image URL is null or empty.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        iconView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(iconView, imgUrl);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onFailure(int errorNo, String strMsg) {
                    MessageHelper.showToast(context, strMsg);
                }

                @Override
                public final void showNetworkError(int errorNo, String strMsg) {
                    MessageHelper.showToast(TaskAndClassDetailActivity.this, getString(R.string.netWork_error));
                }

                @Override
                public final void onFinish() {
                    super.onFinish();
                    // Dismisses the loading dialog opened before the request.
                    MessageHelper.dismissLoadingDialog();
                }

            });
        } else {
            Intent intent;
            startButton.setEnabled(false);
            // Types 2 and 3 go to ExamResultActivity and types 4 and 5 go to
            // NotExamResultActivity. Every other value goes to EvaluationResultActivity, including
            // 6 and the default -1.
            if (examType == 2 || examType == 3) {
                intent = new Intent(TaskAndClassDetailActivity.this, ExamResultActivity.class);
            } else if (examType == 4 || examType == 5) {
                intent = new Intent(TaskAndClassDetailActivity.this, NotExamResultActivity.class);
            } else {
                intent = new Intent(TaskAndClassDetailActivity.this, EvaluationResultActivity.class);
            }

            // The result page receives examType under "type" and objId under "id", not under the
            // keys this screen reads. classTaskState is not forwarded.
            intent.putExtra("type", examType);
            intent.putExtra("id", objId);
            intent.putExtra("examTitle", examTitle);
            intent.putExtra("fromWhere", fromWhere);
            intent.putExtra("taskState", taskState);
            intent.putExtra("taskItemId", taskItemId);
            intent.putExtra("classState", classState);
            intent.putExtra("courseItemId", courseItemId);

            intent.putExtra("activitiesStatus", activitiesStatus);
            intent.putExtra("enterObjType", enterObjType);
            intent.putExtra("enterObjId", enterObjId);
            intent.putExtra("activityId_gqbt", activityId);

            intent.putExtra("classId", classId);
            intent.putExtra("eventResId", eventResId);

            startActivity(intent);
            // Finishing means that pressing back on the result page does not return to this
            // screen.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(TaskAndClassDetailActivity.this, ExamDoingActivity.class);
        // ExamDoingActivity receives objId under "_id", with "_type" fixed at 1.
        intent.putExtra("_id", objId);
        intent.putExtra("_type", 1);
        intent.putExtra("examType", examType);
        intent.putExtra("duration", examBean.getTotalTime());
        intent.putExtra("examTitle", examBean.getName());
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("ExamActivityBean", examBean);

        // Only the context extras that match the caller are added. For example, fromWhere 2 passes
        // courseItemId and classState as "states". Values not listed here send only the common
        // extras above.
        switch (fromWhere) {
            case 0:
            case 1:
                intent.putExtra("taskItemId", taskItemId);
                intent.putExtra("states", taskState);
                break;
            case 2:
                intent.putExtra("courseItemId", courseItemId);
                intent.putExtra("states", classState);
                break;
            case 4:
                intent.putExtra("activitiesStatus", activitiesStatus);
                intent.putExtra("enterObjType", enterObjType);
                intent.putExtra("enterObjId", enterObjId);
                intent.putExtra("activityId_gqbt", activityId);
                break;
            case 6:
                intent.putExtra("classId", classId);
                intent.putExtra("eventResId", eventResId);
                break;
        }
        startActivity(intent);
        // Closing this screen keeps it out of the back stack once the exam starts.
        finish();
    }

    /**
     * Integer division by 60 gives whole minutes and drops the remainder. For example, 5400 gives
     * 90 minutes, shown as "1小时30分钟", while 3599 gives "59分钟". Below one hour, only minutes are
     * shown.
     */
    public static String formatDuration(int duration) {
        String durationStr;
        int min = duration / 60;
        if (min < 60) {
            durationStr = min + "分钟";
        } else {
            durationStr = min / 60 + "小时" + min % 60 + "分钟";
        }
        return durationStr;
    }
}
