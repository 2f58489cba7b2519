/*
 * Shows one quest's details and lets the user start it, view its results or open its discussion.
 * initViews reads ids and task data from the launching Intent, requests the quest with
 * queryQuestInfo and, on success, stores it in passTwo and calls bindData to fill the header,
 * icon, description, target and course list. The start button asks the server for the quest's task
 * map and forwards passTwo, the task extras and the reply to StartPassActivity. EventBus events of
 * type PassTwoHolder arrive in onEventMainThread between the register call in initViews and the
 * unregister call in onDestroy; they can refresh the screen or close it.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.TaskParam;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.RoundCourseVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.StartPassVo;
import com.sylefen.saas_reconfiguration.modules.study.model.PassTwoHolder;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_RepeatListView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 闯关模块，闯关入口
 */
public class PassActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance: each initViews overwrites it with the current
     * Intent's "TaskBean" extra, which may be null. Other classes read it through getTask.
     */
    private static TaskBean task = null;

    /**
     * Returns the task of the most recently created PassActivity, or null if that one had no task.
     */
    public static TaskBean getTask() {
        return task;
    }

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView header;            //标题栏
    @BindView(id = R.id.mIvIcon)
    private ImageView icon;                  //图标
    @BindView(id = R.id.mTvInfoLabel)
    private TextView infoLabel;              //“关卡描述”标签
    @BindView(id = R.id.mTvInfo)
    private TextView info;                   //关卡描述
    @BindView(id = R.id.mTvTargetLabel)
    private TextView targetLabel;             //“学习目标”标签
    @BindView(id = R.id.mTvTarget)
    private TextView target;                  //学习目标
    @BindView(id = R.id.mTvCourseLabel)
    private TextView courseLabel;
    @BindView(id = R.id.mLayoutCourseList)
    private V4_RepeatListView<RoundCourseVo> courseList;

    /**
     * With click = true, taps on this view and on the result button below reach onClick, which
     * dispatches on the view id.
     */
    @BindView(id = R.id.mTvStart, click = true)
    private ColorTextView startButton;         //开始闯关
    @BindView(id = R.id.mTvResult, click = true)
    private TextView resultButton;             //闯关成绩
    /**
     * Stays null until queryQuestInfo succeeds and its reply parses; onClick and bindData both
     * check for null before using it.
     */
    PassTwoVo passTwo;                                        //关卡对象
    private String gameId, questId;                     //闯关游戏ID、关卡ID
    /**
     * Read from the "fromWhere" extra, default 0; onClick uses it to pick the challenge type and
     * forwards it to StartPassActivity.
     */
    int fromWhere;
    long taskId,taskItemId;
    int taskState;
    /**
     * Defaults to -1 when the extra is absent; it is only passed on to StartPassActivity.
     */
    int position;
    @Override
    public final void initLayout() {
        setContentView(R.layout.pass_activity);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Must be paired with the unregister call in onDestroy, otherwise the bus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
        header.setTitleWithRightImage("", R.drawable.v4_pic_game_icon_discuss, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
            @Override
            public void onRightClick() {
                super.onRightClick();
                // The key "PassTwo" must match the one PassDiscussInfoActivity reads in
                // initIntent; passTwo is still null if the quest has not loaded yet.
                startActivity(new Intent(context,PassDiscussInfoActivity.class).putExtra("PassTwo", passTwo));
            }
        });
        startButton.setBackgroundColorAll(ThemeUtils.getThemeColor());             //开始闯关按钮设置背景色

        // Missing extras fall back to 0 (or null for the two ids), and gameId and questId are what
        // the first query sends.
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        questId = getIntent().getStringExtra("questId");
        gameId = getIntent().getStringExtra("gameId");
        taskId = getIntent().getLongExtra("taskId",0);
        taskItemId = getIntent().getLongExtra("taskItemId",0);
        taskState = getIntent().getIntExtra("taskState",0);

        position = getIntent().getIntExtra("position",-1);

        /**带有任务时，隐藏闯关成绩按钮*/
        task = (TaskBean) getIntent().getSerializableExtra("TaskBean");
        // This only sets the starting state: bindData shows the result button again whenever the
        // loaded quest is already passed, with or without a task.
        if(task != null){
            resultButton.setVisibility(View.GONE);
        }

        // The loading indicator is dismissed in both onSuccess and onFailure, so every outcome of
        // the request clears it.
        showLoading();
        ApiClient.queryQuestInfo(gameId, questId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String target, int totalPages, String items) {
                dismissLoading();
                // If parsing returns null, bindData changes nothing and the views keep their
                // layout defaults.
                passTwo = JsonUtils.fromJson2(target, PassTwoVo.class);
                bindData();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissLoading();
                MessageHelper.showToast(PassActivity.this, strMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvStart:            //开始闯关
                // Blocks the start request until the quest has loaded, because the request needs
                // passTwo's game and quest ids.
                if(passTwo == null){
                    MessageHelper.showToast(this, "");
                    return;
                }

                String challengeType = "";

                /**按入口区分类型*/
                if(fromWhere == 0){
                    challengeType = "";
                }else if(fromWhere == 1){
                    challengeType = "";
                }

                showLoading();
                // Uses the ids of the loaded passTwo, not the Intent extras; after a case 2 event
                // these can point to a different quest.
                ApiClient.queryQuestTaskMap(passTwo.getGameId(), passTwo.getQuestId(),
                        challengeType, new PagedJsonCallback() {
                            @Override
                            public void onSuccess(final String target, int totalPages, String items) {
                                dismissLoading();
                                StartPassVo startPassVo = JsonUtils.fromJson2(target, StartPassVo.class);
                                // A reply that does not parse into a StartPassVo only shows a
                                // toast and does not navigate.
                                if(startPassVo == null) {
                                    MessageHelper.showToast(PassActivity.this, "");
                                } else {

                                    // Everything StartPassActivity needs travels in one Bundle,
                                    // including the parsed startPassVo, so that screen does not
                                    // have to request the map again.
                                    Intent intent = new Intent(context, StartPassActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("passTwo", passTwo);
                                    bundle.putInt("fromWhere", fromWhere);
                                    bundle.putLong("taskId",taskId);
                                    bundle.putLong("taskItemId",taskItemId);
                                    bundle.putInt("taskState",taskState);
                                    bundle.putInt("position", position);
                                    bundle.putSerializable("startPassVo", startPassVo);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                dismissLoading();
                                MessageHelper.showToast(PassActivity.this, strMsg);
                            }
                        });
                break;
            case R.id.mTvResult:            //闯关成绩
                Intent intent4 = new Intent(context, PassResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("passTwo", passTwo);
                // The "isLast" string is passed as a flag for PassResultActivity; passTwo is
                // attached as it is, even if still null.
                bundle.putString("isLast", "isLast");
                intent4.putExtras(bundle);
                startActivity(intent4);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the study event after the normal back handling, so both the header back arrow and
        // event value 3 also notify listeners.
        EventPoster.postStudyEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定视图
     */
    private void bindData(){
        // The method is called from several callbacks, and all of them may pass a null quest, so
        // it does nothing without one.
        if (passTwo != null) {
            header.setTitle(passTwo.getQuestName());
            // A passed quest gets the result button and one start label. An unpassed quest hides
            // the result button and gets the other label.
            if (passTwo.isQuestPass()) {
                startButton.setText("");
                resultButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setText("");
                resultButton.setVisibility(View.GONE);
            }

            // The icon is shown and loaded only when a home page URL exists; otherwise it is
            // removed from the layout.
            if (TextUtils.isEmpty(passTwo.getHomePageUrl())) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithDefaults(icon, passTwo.getHomePageUrl());
            }

            // Each label is hidden or shown together with its text, so an empty description or
            // target leaves no orphaned heading.
            if (TextUtils.isEmpty(passTwo.getQuestDesc())) {
                info.setVisibility(View.GONE);
                infoLabel.setVisibility(View.GONE);
            } else {
                info.setVisibility(View.VISIBLE);
                infoLabel.setVisibility(View.VISIBLE);
                info.setText(passTwo.getQuestDesc());
            }

            if (TextUtils.isEmpty(passTwo.getQuestTarget())) {
                target.setVisibility(View.GONE);
                targetLabel.setVisibility(View.GONE);
            } else {
                target.setVisibility(View.VISIBLE);
                targetLabel.setVisibility(View.VISIBLE);
                target.setText(passTwo.getQuestTarget());
            }

            /**绑定课程列表*/
            List<RoundCourseVo> courseLs = passTwo.getCourseLs();
            // A null or empty course list hides both the heading and the list; otherwise each
            // course is one row.
            if(courseLs == null || courseLs.isEmpty()){
                courseLabel.setVisibility(View.GONE);
                courseList.setVisibility(View.GONE);
            }else{
                courseLabel.setVisibility(View.VISIBLE);
                courseList.setVisibility(View.VISIBLE);
                courseList.setViewHelper(new V4_RepeatListView.ViewHelper() {
                    @Override
                    public void fillView(int position, Object item, View view) {
                        RoundCourseVo data = (RoundCourseVo) item;

                        /**在前面加个分割线*/
                        View divider = view.findViewById(R.id.mViewDividerAtFirst);
                        // Only the first row gets the leading divider: with three courses,
                        // positions 0, 1 and 2 show, hide and hide it.
                        divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

                        /**名称*/
                        TextView label = (TextView) view.findViewById(R.id.mTvItem);
                        label.setText(data.getTitle());

                        /**类型*/
                        TextView type = (TextView) view.findViewById(R.id.mTvType);
                        type.setText(data.getColumnName());
                    }
                });
                // The data must be set before notifyDataSetChanged, which inflates rows from
                // pass_activity_item and fills them through the ViewHelper above.
                courseList.setDataList(courseLs);
                /**按数据生成或复用子视图并填充*/
                courseList.notifyDataSetChanged(R.layout.pass_activity_item);
            }
        }
    }

    /**
     * 处理关卡相关事件
     * @param vo
     */
    public void onEventMainThread(PassTwoHolder vo) {
        // The handler runs on the main thread because of the onEventMainThread name, so it may
        // touch views directly. Values 1, 2 and 3 are handled and any other value is ignored.
        switch (vo.value) {
            case 1:
                // Value 1 shows the result button only when the start button's current text equals
                // the compared value; otherwise nothing changes.
                if (startButton.getText().equals("")) {
                    resultButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (passTwo != null) {
                    // The current ids are saved before passTwo is replaced, so they are still
                    // available for the re-fetch below when the event carries no quest.
                    gameId = passTwo.getGameId();
                    questId = passTwo.getQuestId();
                    passTwo = vo.passTwo;
                    if (passTwo != null) {
                        bindData();
                        header.setTitle("" + passTwo.getQuestName());
                    }else {
                        showLoading();
                        // The event has no quest object, so the same quest is loaded again by the
                        // saved ids, this time through queryQuestInfoMap, and the views are
                        // rebound.
                        ApiClient.queryQuestInfoMap(gameId, questId, new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String target, int totalPages, String items) {
                                dismissLoading();
                                passTwo = JsonUtils.fromJson2(target, PassTwoVo.class);
                                bindData();
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                dismissLoading();
                                MessageHelper.showToast(PassActivity.this, strMsg);
                            }
                        });
                    }
                }

                break;
            case 3:
                // Value 3 first hands the task back through a TaskParam event, but only when one
                // exists, and then leaves through onBackPressed, which also posts the study event.
                if(task != null){
                    EventBus.getDefault().post(new TaskParam(task));
                }
                onBackPressed();
                break;
        }
    }
}
