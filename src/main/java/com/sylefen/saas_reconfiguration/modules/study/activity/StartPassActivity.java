/*
 * Runs one quest level as a pager of PassFragment pages, one page per StartPassInfoVo in the
 * StartPassVo passed in the intent. The previous and next buttons move through the pages. Pages
 * whose content type is 1 are passed straight through. Other pages first collect exam answers from
 * their fragment, then submit them through two chained ApiClient calls, add a PassAnalysisVo to
 * analysisList and only then advance. Leaving the last page opens PassResultActivity with that
 * list and closes this screen. The activity also binds DownloadService for a Messenger, and
 * onActivityResult counts down the remaining read time of each video.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CustomViewPager;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseReadCallback;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.PageParam;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionRenderer;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassAnalysisVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.SavePassResultVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.StartPassInfoVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.StartPassVo;
import com.sylefen.saas_reconfiguration.modules.study.fragment.PassFragment;
import com.sylefen.saas_reconfiguration.modules.study.db.GameRecord;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.statistics.Behavior;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

import de.greenrobot.event.EventBus;

/**
 * @Description: 开始闯关页面
 */
public class StartPassActivity extends BaseActivity {

    /**
     * 顶部控件
     */
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;

    /**
     * 底部控件
     */
    @BindView(id = R.id.mViewPager)
    CustomViewPager viewPager;
    /**
     * Disabled by updatePageIndicator on the first page, so a previous click always has an earlier
     * index to move to.
     */
    @BindView(id = R.id.mTvPrevious)
    private TextView previousButton;
    /**
     * Shows the page position as "current/total".
     */
    @BindView(id = R.id.mTvPageNo)
    private TextView pageNoText;
    @BindView(id = R.id.mTvNext)
    private TextView nextButton;
    /**
     * Fragment集
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Built over the fragments list while that list is still empty; loadPassPages fills the list
     * and then calls notifyDataSetChanged.
     */
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * 信息vo
     */
    private StartPassVo startPassVo;
    /**
     * Read from the "passTwo" extra; it supplies the game and quest ids and the isQuestPass flag,
     * and is forwarded to the result screen.
     */
    private PassTwoVo passTwoVo;
    /**
     * 通关内容集合
     */
    private List<StartPassInfoVo> passInfoList = new ArrayList<StartPassInfoVo>();
    /**
     * 是否从父页面正常进入
     */
    private int fromWhere = 0;
    /**
     * 假如父正常进入
     */
    private String fromWhereFlag = "N";
    /**
     * 放弃闯关次数
     */
    private int abandonCount = 1;
    /**
     * 页面记录从任务栈面板进入的标识
     */
    private long taskItemId;
    /**
     * A value of 2 stops finishIfLastPage from refreshing the task item.
     */
    private int taskState;
    /**
     * Defaults to -1 when the extra is absent; it is sent back in the PageParam event after the
     * task refresh.
     */
    int position;

    /**
     * 是否加载完内容
     */
    private boolean contentLoaded = false;

    /**
     * Maps a content id to the remaining read time in milliseconds, stored as a string; a value of
     * zero or less means the content already counts as read.
     */
    private Map<String, String> videoReadTimes = new HashMap<String, String>();
    /**
     * Copied from the current fragment just before a submit and then read inside the submitAnswers
     * callbacks, so they always describe the page being submitted.
     */
    private List<ExamPaperQuestionsVo> examPaperQuestions;
    private List<ExamQuestionVo> examQuestions;
    private PassPaperQuestionsVo passPaperQuestions;
    /**
     * Holds one entry per exam page submitted successfully, in page order; stepping back onto an
     * exam page pops the last entry.
     */
    List<PassAnalysisVo> analysisList = new ArrayList<PassAnalysisVo>();
    /**
     * Kept as a field so both submit callbacks and onDestroy can cancel it.
     */
    LoadingDialog submitDialog;


    @Override
    public final void setContentLayout() {
        // Supplies the layout that the bound views below are looked up in.
        setContentView(R.layout.start_pass_info_activity);
    }

    @Override
    public final void initViews() {
        // The superclass runs first, presumably to bind the annotated views before they are used
        // here.
        super.initViews();
        // 绑定服务
        bindService(new Intent(this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Both extras are required; if either is missing the activity shows a toast and finishes.
        passTwoVo = (PassTwoVo) getIntent().getSerializableExtra("passTwo");
        startPassVo = (StartPassVo) getIntent().getSerializableExtra("startPassVo");
        // A value of 0 maps the flag to "N" and 1 maps it to "Y"; any other value leaves the
        // default "N".
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        // 任务栈进入任务处理
        taskItemId = getIntent().getLongExtra("taskItemId", 0L);
        taskState = getIntent().getIntExtra("taskState", 0);
        position = getIntent().getIntExtra("position", -1);
        if (fromWhere == 0) {
            fromWhereFlag = "N";
        } else if (fromWhere == 1) {
            fromWhereFlag = "Y";
        }
        // The header's back arrow goes through the same give-up confirmation as the system back
        // key.
        headerView.setTitleAndListener("关卡详情", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                showGiveUpDialog();
            }
        });
        // Both buttons are handled by onClick, which ignores them until the pages are built.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The adapter is set on the pager before any fragments exist.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // 加载关卡内容
        if (passTwoVo != null && startPassVo != null) {
            // 记录通关纪录
            if (!passTwoVo.isQuestPass()) {
                // A local GameRecord is stored only while the quest is not yet passed.
                String gameId = passTwoVo.getGameId();
                String questId = passTwoVo.getQuestId();
                // The record is keyed by the preference value stored under "V4U002" together with
                // the game and quest ids.
                DbUtils2.getLiteOrm().save(new GameRecord(UserPrefs.getString("V4U002", ""), gameId, questId));
            }
            // Replaces the empty starting list with the server's content list, which sets both the
            // page count and the content type of each page.
            passInfoList = startPassVo.getRoundMinContentLs();
            loadPassPages();
        } else {
            MessageHelper.showToast(this, "获取闯关内容失败");
            finish();
        }
    }

    /**
     * The superclass handler runs first. Clicks are dropped until contentLoaded is set, so getItem
     * is never called on an empty adapter.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!contentLoaded) {
            return;
        }
        AppUtils.isRepeatedClick();
        switch (v.getId()) {
            case R.id.mTvPrevious:
                // The current page's playback and study recorder are stopped before leaving it, so
                // nothing keeps running on a hidden page.
                int currentIndex1 = viewPager.getCurrentItem();
                PassFragment passFragment1 = (PassFragment) pagerAdapter.getItem(currentIndex1);
                passFragment1.stopPlayback();
                passFragment1.studyRecorder.cancel();
                viewPager.setCurrentItem(currentIndex1 - 1);
                // 查看答案 分析页面移除
                if (Integer.parseInt(passInfoList.get((currentIndex1 - 1)).getContentType()) != 1) {
                    if (!AppUtils.isCollectionEmpty(analysisList)) {
                        analysisList.remove((analysisList.size() - 1));
                    }
                }
                updatePageIndicator();
                break;

            case R.id.mTvNext:
                int currentIndex2;
                PassFragment passFragment2;

                // The last-page branch and the middle-page branch differ only for type 1 pages: on
                // the last page they finish, on other pages they advance one page.
                if (viewPager.getCurrentItem() == passInfoList.size() - 1) {
                    currentIndex2 = viewPager.getCurrentItem();
                    passFragment2 = (PassFragment) pagerAdapter.getItem(currentIndex2);
                    passFragment2.stopPlayback();
                    passFragment2.studyRecorder.cancel();
                    // 当前页不是视频而是问卷或测试时先提交答案，不直接滑动
                    if (Integer.parseInt(passInfoList.get(currentIndex2).getContentType()) != 1) {
                        examPaperQuestions = passFragment2.paperQuestions;
                        examQuestions = passFragment2.questions;
                        passPaperQuestions = passFragment2.passPaper;
                        ExamQuestionRenderer examAdapter = passFragment2.examAdapter;
                        if (!AppUtils.isCollectionEmpty(examQuestions) && examAdapter != null) {
                            // The fragment reports true only when it is already on its last
                            // section; otherwise it moves to its own next section and the pager
                            // stays where it is.
                            boolean isLast = passFragment2.scrollToNextSection();
                            if (isLast) {
                                // submitAnswers advances the pager or finishes only after both
                                // server calls succeed.
                                submitAnswers(examAdapter.getSubmitBeans());
                            }
                        }
                    } else {
                        // A type 1 last page needs no submit and goes straight to the result
                        // screen.
                        finishIfLastPage();
                    }
                } else {
                    currentIndex2 = viewPager.getCurrentItem();
                    passFragment2 = (PassFragment) pagerAdapter.getItem(currentIndex2);
                    passFragment2.stopPlayback();
                    passFragment2.studyRecorder.cancel();
                    // 当前页不是视频而是问卷或测试时先提交答案，不直接滑动
                    if (Integer.parseInt(passInfoList.get(currentIndex2).getContentType()) != 1) {
                        examPaperQuestions = passFragment2.paperQuestions;
                        examQuestions = passFragment2.questions;
                        passPaperQuestions = passFragment2.passPaper;
                        ExamQuestionRenderer examAdapter = passFragment2.examAdapter;
                        if (!AppUtils.isCollectionEmpty(examQuestions) && examAdapter != null) {
                            boolean isLast = passFragment2.scrollToNextSection();
                            if (isLast) {
                                submitAnswers(examAdapter.getSubmitBeans());
                            }
                        }
                    } else {
                        // A type 1 middle page advances at once without any network call.
                        viewPager.setCurrentItem(currentIndex2 + 1);
                        updatePageIndicator();
                    }
                }
                break;
        }
    }

    /**
     * 判断是否最后一页，是则跳转到结果页
     */
    final boolean finishIfLastPage() {
        boolean isLastPage = false;
        if (passInfoList.size() - 1 == viewPager.getCurrentItem()) {
            isLastPage = true;
            PassFragment passFragment = (PassFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            passFragment.stopPlayback();
            passFragment.studyRecorder.cancel();

            // 从任务栈进入且任务未完成时刷新任务条目
            if (fromWhere == 1 && taskState != 2) {
                ApiClient.queryTaskItem(taskItemId, new PagedJsonCallback() {

                    @Override
                    public void onSuccess(String response, int page, String totalPage) {
                        PageParam event = new PageParam(position);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        MessageHelper.showToast(StartPassActivity.this, errorMessage);
                    }

                });
            }
            // The study event is posted only when the quest is already marked as passed.
            if (passTwoVo.isQuestPass()) {
                EventPoster.postStudyEvent();
            }

			/*
             * 查看结果
			 */
            Intent intent = new Intent(context, PassResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("passTwo", passTwoVo);
            bundle.putString("questInstId", startPassVo.getQuestInstId());
            bundle.putString("gameInstId", startPassVo.getGameInstId());
            // analysisList is always the ArrayList created at its declaration and is never
            // reassigned, so the cast to Serializable holds.
            bundle.putSerializable("userAnswer", (Serializable) analysisList);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing stops the user from coming back to a level that is already complete.
            finish();
        }
        return isLastPage;
    }

    /**
     * 更新索引
     */
    final void updatePageIndicator() {
        int pageCount = passInfoList.size();
        int pageNo = viewPager.getCurrentItem() + 1;
        pageNoText.setText(pageNo + "/" + pageCount);
        previousButton.setEnabled(pageNo > 1);
        nextButton.setText(pageNo < pageCount ? "下一页" : "提交");
    }

    /**
     * 加载关卡页面
     */
    private void loadPassPages() {
        if (!AppUtils.isCollectionEmpty(passInfoList)) {
            // 构建fragment
            for (StartPassInfoVo passInfo : passInfoList) {
                PassFragment passFragment = new PassFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("passInfo", passInfo);
                bundle.putString("questInstId", startPassVo.getQuestInstId());
                passFragment.setArguments(bundle);
                fragments.add(passFragment);
            }

            pagerAdapter.notifyDataSetChanged();
            int pageCount = fragments.size();
            viewPager.setCurrentItem(0);
            // Setting the offscreen limit to the page count keeps every page attached, so answers
            // and fragment state survive paging back and forth.
            viewPager.setOffscreenPageLimit(pageCount);
            updatePageIndicator();
            // Set last so onClick accepts input only once the pages and indicator are ready.
            contentLoaded = true;
        } else {
            MessageHelper.showToast(context, "内容为空");
            finish();
        }
    }

    /**
     * 显示放弃闯关对话框
     */
    public void showGiveUpDialog() {
        if (abandonCount > 1) {
            finish();
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(context, "你确定要放弃本次闯关吗？", new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onSure() {

                PassFragment passFragment = (PassFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                passFragment.stopPlayback();
                passFragment.studyRecorder.cancel();
                abandonCount++;
                finish();
            }

            @Override
            public void onCancel() {
                abandonCount = 1;
            }
        });
        confirmDialog.show();
    }

    /**
     * Back is routed to the give-up confirmation instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }


    /**
     * Stores the service's Messenger and records the bound state, which onDestroy checks before
     * unbinding.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            serviceBound = true;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
            serviceBound = false;
        }
    };


    /**
     * Stays null until the service connects and after it disconnects.
     */
    public Messenger serviceMessenger;
    boolean serviceBound = false;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (submitDialog != null) {
            submitDialog.cancel();
        }
    }

    /**
     * Handles results for request code 1 with RESULT_OK, counting the remaining read time down per
     * content id. Example: a first return with video_time 60000 stores 30000; read_time 20000
     * leaves 10000. A later read_time 12000 gives -2000, which reports the content as read and
     * stores -2000, so any further return exits early. A video_time of 0, or a negative one,
     * starts the count at 15000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Integer.parseInt("1") && resultCode == Activity.RESULT_OK) {
            int duration = data.getIntExtra("video_time", 0);
            String contentId = data.getStringExtra("objectId");
            if (duration != 0) {// 如果未初始化（第一次看）则取视频总时长的一半（如果大于0），否则取15秒
                if (videoReadTimes.get(contentId) == null) {
                    long defaultReadTime = duration > 0 ? duration / 2 : 15000;
                    videoReadTimes.put(contentId, String.valueOf(defaultReadTime));
                }
            } else {// 如果未初始化则取15秒作为默认阅读时间
                if (videoReadTimes.get(contentId) == null) {
                    videoReadTimes.put(contentId, "15000");
                }
            }
            long diff = Long.parseLong(videoReadTimes.get(contentId));
            if (diff <= 0) {//已阅读完成。直接return；
                return;
            }
            // 下发的阅读时间-上次播放时间
            diff -= data.getLongExtra("read_time", 0);
            // The remaining time is updated only for a non-empty content id, which must also parse
            // as an int for the read call.
            if (!AppUtils.isNullOrEmpty(contentId)) {
                if (diff <= 0 && !AppUtils.isNullOrEmpty(contentId)) {
                    // 行为记录
                    DbUtils2.saveBehavior(new Behavior("课程已读接口", contentId));
                    // 已读接口
                    ApiClient.queryPagedList(Integer.parseInt(contentId), new CourseReadCallback(contentId));
                    //获取学习记录接口
                    CourseUtils.saveStudyRecord(contentId);
                }
                videoReadTimes.put(contentId, String.valueOf(diff));
            }

        }
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then submits the answers for the current
     * page. If both server calls succeed the page's analysis is added and the pager advances or
     * finishes. If either call fails a toast appears, the dialog closes and the page stays put.
     */
    private void submitAnswers(final List<ExamSubmitBean> answers) {
        // 提交答案
        submitDialog = new LoadingDialog(context, "正在提交答案...");
        submitDialog.cancelable = false;
        submitDialog.show();

        // 当前内容ID
        long targetId = 0;
        try {
            // targetId stays 0 when the current content id is missing or is not a number.
            String contentId00 = passInfoList.get(viewPager.getCurrentItem()).getContentId();
            targetId = Long.parseLong(contentId00);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.submitExamList(ExamQuestionUtils.getExamResultId2(examPaperQuestions),
                targetId, answers, new PagedJsonCallback() {

                    @Override
                    public void onSuccess(String response, int page, String totalPage) {
                        submitDialog.cancel();
                        // Answers are matched to questions by index, so the answer list must have
                        // an entry at every question index.
                        for (int i = 0; i < examQuestions.size(); i++) {
                            List<ExamQuestionOptionVo> optionVo = null;
                            // For types 1 and 3 the first selected option id is matched against
                            // each option. For types 2 and 7 every selected id is checked against
                            // each option. For types 4, 5 and 6 a question-level result is taken
                            // from getProbResult.
                            switch (answers.get(i).getQuestionTypeId()) {
                                case 1:
                                case 3:
                                    optionVo = examQuestions.get(i).getExamQuestionOptionVos();
                                    int optionVoSize = optionVo.size();
                                    for (int j = 0; j < optionVoSize; j++) {
                                        if (optionVo.get(j).getId() == Long.parseLong(
                                                answers.get(i).getUserAnswer().iterator().next().toString())) {
                                            optionVo.get(j).setResult(answers.get(i).getUserAnswer().
                                                    iterator().toString());
                                        }
                                    }
                                    break;

                                case 2:
                                case 7:
                                    optionVo = examQuestions.get(i).getExamQuestionOptionVos();
                                    int optionSize = optionVo.size();
                                    for (int j = 0; j < optionSize; j++) {
                                        for (Long item : answers.get(i).getUserAnswer()) {
                                            if (optionVo.get(j).getId() == item) {
                                                optionVo.get(j).setResult(answers.get(i).getUserAnswer().
                                                        iterator().toString());
                                            }
                                        }
                                    }
                                    break;
                                case 4:
                                case 5:
                                case 6:
                                    examQuestions.get(i).setResult(answers.get(i).getProbResult());
                                    break;
                                default:
                                    break;
                            }
                        }


                        // calculateScore fills slot 0 with the score and slot 1 with the number of
                        // correct answers, as read back into the result below.
                        int[] scores = new int[2];
                        ExamQuestionUtils.calculateScore(answers, examQuestions,
                                passPaperQuestions.getQuestExamInfo().getTotalScore(), scores);

                        SavePassResultVo savePassResultVo = new SavePassResultVo();
                        savePassResultVo.setQuestId(passTwoVo.getQuestId());
                        savePassResultVo.setExamResultId(ExamQuestionUtils.getExamResultId2(examPaperQuestions));
                        savePassResultVo.setQuestContentInstId(passPaperQuestions.getQuestContentInstId());
                        savePassResultVo.setCurrScore(scores[0]);
                        savePassResultVo.setCurrCorrectNum(scores[1]);
                        final PassAnalysisVo analysisVo = new PassAnalysisVo();
                        analysisVo.setExamQuestionVos(examQuestions);
                        analysisVo.setExamName(passPaperQuestions.getQuestExamInfo().getExamName());
                        ApiClient.submitExamResult(savePassResultVo, new PagedJsonCallback() {

                            @Override
                            public void onSuccess(String response, int page, String totalPage) {
                                submitDialog.cancel();
                                analysisList.add(analysisVo);
                                // If this was the last page the result screen opens; otherwise the
                                // pager moves on one page.
                                boolean isLastPage = finishIfLastPage();
                                if (!isLastPage) {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                    updatePageIndicator();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                submitDialog.cancel();
                                MessageHelper.showToast(StartPassActivity.this, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        MessageHelper.showToast(StartPassActivity.this, errorMessage);
                        submitDialog.cancel();
                    }
                });
    }

}
