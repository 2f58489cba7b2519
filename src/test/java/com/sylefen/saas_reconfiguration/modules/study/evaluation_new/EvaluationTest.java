/*
 * Robolectric tests cover competency evaluation from the category list to course recommendations.
 * They check the ids handed between screens in intent extras, the request strings per server path,
 * and the texts shown. exam() builds the intent the detail screen sends when starting. report()
 * parses the stored report JSON into a CpCpqResultVo, which both result screens take as an extra.
 * choose() clicks an answer option the way a tap on the options list would. Two result activities
 * share the name EvaluationResultActivity: the imported one is the older screen, and the newer one
 * is written with its full package name.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.study.StudyTest;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.AbilityCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationDetailActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.RecommendCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.ZdExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;

/** S11 competency evaluation: list, detail, taking it, both result screens, history, recommended courses. */
public class EvaluationTest extends StudyTest {

    /**
     * _id 7100, evaluationId 71 and examType 6 match the extras checked on the intent started from
     * the detail screen, so the exam screen opens as if started from there.
     */
    private static Intent exam() {
        return new Intent().putExtra("_id", 7100L).putExtra("evaluationId", 71L).putExtra("examType", 6).putExtra("fromWhere", 3);
    }

    /**
     * The path is relative, so it resolves against the working directory of the test process. Only
     * the result object is parsed, giving a report whose cpqId is checked as 71 elsewhere.
     */
    private static CpCpqResultVo report() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("src/test/resources/server/front/cpCpq/queryCpCpqUserReport.json")), "UTF-8");
        return JsonUtils.fromJson2(new JSONObject(json).getJSONObject("result").toString(), CpCpqResultVo.class);
    }

    /**
     * Builds each row fresh with getView and clicks the first whose text contains the option, then
     * settles so the screen can move on. If no row matches, it fails with an AssertionError
     * instead of clicking nothing.
     */
    private static void choose(Activity activity, String option) {
        ListView options = (ListView) activity.findViewById(R.id.lv_options);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View item = options.getAdapter().getView(i, null, options);
            if (texts(item).contains(option)) {
                options.performItemClick(item, i, options.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void listOfTheFirstClassOpensAnEvaluationWhoseDetailStartsTheExam() {
        enter();
        // With no intent, the list first asks for categories once. The list request then carries
        // 61 with page 1 and ten per page.
        EvaluationActivity list = launch(EvaluationActivity.class, null);
        assertEquals(1, requests("/front/cpCpq/queryCpCpqClass").size());
        String sent = requests("/front/cpCpq/queryCpCpqList").get(0);
        assertTrue(sent, sent.contains("=61") && sent.contains("page=1") && sent.contains("pageSize=10"));
        ListView items = (ListView) list.findViewById(R.id.mLvData);
        String shown = texts(list.findViewById(R.id.mHorizontalPickerView)) + listTexts(items);
        assertTrue(shown, shown.contains("通用能力") && shown.contains("专业能力") && shown.contains("领导力测评") && shown.contains("沟通风格测评") && shown.contains("120"));
        // Tapping an evaluation starts its detail with cpId 71.
        tap(items, "领导力测评");
        Intent next = nextStarted();
        assertEquals(EvaluationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(71L, next.getLongExtra("cpId", 0));

        EvaluationDetailActivity detail = launch(EvaluationDetailActivity.class, next);
        assertTrue(requests("/front/cpCpq/queryCpCpqDetail").get(0).contains("=71"));
        shown = texts(detail);
        assertTrue(shown, shown.contains("评估你的领导风格") && shown.contains("120人已参加") && shown.contains("历史报告"));
        // Start on the detail hands the exam id 7100, evaluation id 71 and exam type 6 to
        // ZdExamDoingActivity.
        click(detail.findViewById(R.id.mTvStart));
        next = nextStarted();
        assertEquals(ZdExamDoingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7100L, next.getLongExtra("_id", 0));
        assertEquals(71L, next.getLongExtra("evaluationId", 0));
        assertEquals(6, next.getIntExtra("examType", 0));
    }

    @Test
    public void evaluationTakenAsOftenAsAllowedCannotBeStarted() throws Exception {
        // userJoinNum equals maxCount (3 of 3), so the start button is disabled.
        answer("/front/cpCpq/queryCpCpqDetail", "{\"flag\": true, \"result\": {\"id\": 71, \"examId\": 7100, \"name\": \"领导力测评\", \"userJoinNum\": 3, \"maxCount\": 3}}");
        enter();
        EvaluationDetailActivity detail = launch(EvaluationDetailActivity.class, new Intent().putExtra("cpId", 71L));
        assertFalse(detail.findViewById(R.id.mTvStart).isEnabled());
    }

    @Test
    public void answeringEachQuestionMovesOnAndSubmittingOpensTheReport() {
        enter();
        ZdExamDoingActivity doing = launch(ZdExamDoingActivity.class, exam());
        assertTrue(requests("/front/cpCpq/startNewExam").get(0).contains("=7100"));
        String shown = texts(doing);
        assertTrue(shown, shown.contains("测评详情") && shown.contains("团队意见分歧时你会？") && shown.contains("1/2"));
        // Choosing an option on question 1 of 2 moves straight to question 2. There the counter
        // reads 2/2 and the button reads 提交.
        choose(doing, "先听取各方意见");
        shown = texts(doing);
        assertTrue(shown, shown.contains("你如何分配任务？") && shown.contains("2/2") && shown.contains("提交"));
        choose(doing, "按能力分配");
        // Submitting sends examResultId 9301 and examActivityId 7100, with one answer per
        // question: [11] for the first and [21] for the second.
        click(doing.findViewById(R.id.btn_next));
        String sent = requests("/front/cpCpq/submitExamWithQuestions").get(0);
        assertTrue(sent, sent.contains("examResultId=9301") && sent.contains("examActivityId=7100")
                && sent.contains("\"probId\":6001") && sent.contains("\"userAnswer\":[11]") && sent.contains("\"userAnswer\":[21]"));
        // The not-exam result screen gets id 71 and examResultId 9301. Its result button asks for
        // the user report with both values and opens the older result screen with a report whose
        // cpqId is 71.
        Intent next = nextStarted();
        assertEquals(NotExamResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(71L, next.getLongExtra("id", 0));
        assertEquals(9301L, next.getLongExtra("examResultId", 0));

        NotExamResultActivity done = launch(NotExamResultActivity.class, next);
        click(done.findViewById(R.id.mTvResult));
        sent = requests("/front/cpCpq/queryCpCpqUserReport").get(0);
        assertTrue(sent, sent.contains("=71") && sent.contains("examResultId=9301"));
        next = nextStarted();
        assertEquals(EvaluationResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(71L, ((CpCpqResultVo) next.getSerializableExtra(EvaluationResultActivity.EXTRA_RESULT_VO)).getCpqId());
    }

    @Test
    public void submittingWithTheLastQuestionUnansweredAsksForAnAnswer() {
        enter();
        ZdExamDoingActivity doing = launch(ZdExamDoingActivity.class, exam());
        // Only question 1 is answered before submitting from question 2. The toast must appear,
        // and no submit request may be sent.
        choose(doing, "先听取各方意见");
        click(doing.findViewById(R.id.btn_next));
        assertEquals("请选择一个答案", toast());
        assertEquals(0, requests("/front/cpCpq/submitExamWithQuestions").size());
    }

    @Test
    public void blanksTypedBeforeGoingBackAreShownAgain() throws Exception {
        // Question 2 is stubbed as questionTypeId 6 with $spaces$ in its content, so it shows
        // editable blanks in fill_blank_layout.
        answer("/front/cpCpq/startNewExam", "{\"flag\": true, \"result\": ["
                + "{\"id\": \"1\", \"examResultId\": 9301, \"examQuestionVo\": {\"id\": 6001, \"questionTypeId\": 1, \"content\": \"团队意见分歧时你会？\", \"examQuestionOptionVos\": [{\"id\": 11, \"content\": \"先听取各方意见\"}]}},"
                + "{\"id\": \"2\", \"examResultId\": 9301, \"examQuestionVo\": {\"id\": 6002, \"questionTypeId\": 6, \"content\": \"团队的核心是$spaces$\"}}]}");
        enter();
        ZdExamDoingActivity doing = launch(ZdExamDoingActivity.class, exam());
        choose(doing, "先听取各方意见");
        // The layout is looked up once and reused after going back and forward. So the check also
        // needs the same layout to be refilled, not replaced.
        ViewGroup blanks = (ViewGroup) doing.findViewById(R.id.fill_blank_layout);
        ((EditText) blanks.getChildAt(blanks.getChildCount() - 1)).setText("信任");
        // 上一题 returns to 1/2, and choosing the option again moves forward to the fill-in question.
        tap(doing.getWindow().getDecorView(), "上一题");
        assertTrue(texts(doing).contains("1/2"));
        choose(doing, "先听取各方意见");
        assertEquals("信任", ((EditText) blanks.getChildAt(blanks.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void reportShowsScoreAndModelsAndLeadsToEachModelsCourses() throws Exception {
        enter();
        // The older result screen takes the whole report as a serializable extra under
        // EXTRA_RESULT_VO. It lists score 82, level 良好, an average of 75, the summary and each
        // model.
        EvaluationResultActivity result = launch(EvaluationResultActivity.class, new Intent().putExtra(EvaluationResultActivity.EXTRA_RESULT_VO, report()));
        String shown = listTexts((ListView) result.findViewById(R.id.mListView));
        assertTrue(shown, shown.contains("82") && shown.contains("等级：良好") && shown.contains("总体平均分：75")
                && shown.contains("具备较好的领导潜质") && shown.contains("决策能力") && shown.contains("沟通能力"));
        // The advise button opens the recommendations. Tapping the first model there starts
        // AbilityCourseActivity with itemId 9201 and cpId 71.
        click(result.findViewById(R.id.mBtnAdvise));
        Intent next = nextStarted();
        assertEquals(RecommendCourseActivity.class.getName(), next.getComponent().getClassName());

        RecommendCourseActivity recommend = launch(RecommendCourseActivity.class, next);
        ListView models = (ListView) recommend.findViewById(R.id.mListView);
        shown = texts(recommend.findViewById(R.id.mTvTips)) + listTexts(models);
        assertTrue(shown, shown.contains("根据你的测评情况") && shown.contains("决策能力") && shown.contains("85"));
        models.performItemClick(models.getAdapter().getView(0, null, models), 0, 0);
        next = nextStarted();
        assertEquals(AbilityCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9201L, next.getLongExtra("itemId", 0));
        assertEquals(71L, next.getLongExtra("cpId", 0));

        // The courses screen asks for courses and exercises by cpqLevelItemId 9201. Courses are
        // loaded from page 1.
        AbilityCourseActivity courses = launch(AbilityCourseActivity.class, next);
        String sent = requests("/front/cpCpq/queryCpCpqUserAdvise").get(0);
        assertTrue(sent, sent.contains("cpqLevelItemId=9201") && sent.contains("page=1"));
        assertTrue(requests("/front/cpCpq/queryCpCpqUserExamAdvise").get(0).contains("cpqLevelItemId=9201"));
        assertTrue(listTexts((ListView) courses.findViewById(R.id.mListView)).contains("决策的艺术"));
        // The exercise icon opens a task detail for objId 8801 with examType 2. Retry goes back to
        // the evaluation detail for cpId 71.
        click(courses.findViewById(R.id.mIvExercise));
        next = nextStarted();
        assertEquals(TaskAndClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8801L, next.getLongExtra("objId", 0));
        assertEquals(2, next.getIntExtra("examType", 0));
        click(courses.findViewById(R.id.mBtnRetry));
        next = nextStarted();
        assertEquals(EvaluationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(71L, next.getLongExtra("cpId", 0));
    }

    @Test
    public void comprehensiveLevelOffersItsItemsMarkedRequiredOrElective() throws Exception {
        // Item 9301 is stubbed as levelIsCompulsory 1 and item 9302 as 2. They must show as (必修)
        // and (选修).
        answer("/front/cpCpq/queryCpCpqComResult", "{\"flag\": true, \"result\": [{\"levelItemId\": 9301, \"name\": \"战略思维\", \"levelIsCompulsory\": 1}, {\"levelItemId\": 9302, \"name\": \"执行力\", \"levelIsCompulsory\": 2}]}");
        enter();
        // comLevel 2 with resultId 9101 makes the screen ask for the level items by modelResultId
        // 9101. Courses are then requested for the first item, 9301, not for the itemId 9201 in
        // the intent.
        AbilityCourseActivity courses = launch(AbilityCourseActivity.class,
                new Intent().putExtra("comLevel", 2).putExtra("itemId", 9201L).putExtra("resultId", 9101L).putExtra("cpId", 71L));
        assertTrue(requests("/front/cpCpq/queryCpCpqComResult").get(0).contains("modelResultId=9101"));
        String shown = texts(courses.findViewById(R.id.mHorizontalPickerView));
        assertTrue(shown, shown.contains("战略思维") && shown.contains("(必修)") && shown.contains("执行力") && shown.contains("(选修)"));
        assertTrue(requests("/front/cpCpq/queryCpCpqUserAdvise").get(0).contains("cpqLevelItemId=9301"));
    }

    @Test
    public void historyShowsPastResultsWhoseModelsAndReportOpen() {
        enter();
        EvaluationHistoryActivity history = launch(EvaluationHistoryActivity.class, null);
        String sent = requests("/front/cpCpq/queryCpCpqUserAllResult").get(0);
        assertTrue(sent, sent.contains("page=1") && sent.contains("pageSize=10"));
        ExpandableListView list = (ExpandableListView) history.findViewById(R.id.mExpandableListView);
        // The first group is already expanded on open, so its models can be tapped without
        // expanding it.
        assertTrue(list.isGroupExpanded(0));
        String shown = listTexts(list);
        assertTrue(shown, shown.contains("领导力测评") && shown.contains("决策能力") && shown.contains("85"));
        // A model row opens its courses with itemId 9201 and cpId 71. 查看报告 requests the report for
        // examResultId 9301 and then opens the older result screen.
        tap(list, "决策能力");
        Intent next = nextStarted();
        assertEquals(AbilityCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9201L, next.getLongExtra("itemId", 0));
        assertEquals(71L, next.getLongExtra("cpId", 0));
        tap(list, "查看报告");
        assertTrue(requests("/front/cpCpq/queryCpCpqUserReport").get(0).contains("examResultId=9301"));
        assertEquals(EvaluationResultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newReportShowsTheScoreAndRetakesTheExam() throws Exception {
        enter();
        // The newer result screen takes the report under cpCpqResultVo plus the exam id
        // separately. The exam id is what it restarts with.
        Intent intent = new Intent().putExtra("cpCpqResultVo", report()).putExtra("examId", 7100L);
        com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationResultActivity result =
                launch(com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationResultActivity.class, intent);
        ListView list = (ListView) result.findViewById(R.id.evaresult_list_description);
        String shown = listTexts(list);
        assertTrue(shown, shown.contains("测评得分：82") && shown.contains("具备较好的领导潜质"));
        // The restart button sits in the last row of the list. It starts the exam with _id 7100
        // from examId and evaluationId 71, and finishes the result screen.
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.mTvRestart));
        Intent next = nextStarted();
        assertEquals(ZdExamDoingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7100L, next.getLongExtra("_id", 0));
        assertEquals(71L, next.getLongExtra("evaluationId", 0));
        assertTrue(result.isFinishing());
    }

    @Test
    public void newReportShowsNoLevelForAModelWithoutAMatchingComponent() throws Exception {
        enter();
        StringBuilder models = new StringBuilder();
        // Eleven models are built with scores 81 to 89, then 80 and 81, since i % 10 wraps at 10.
        // Each has one component whose mark equals its score, rated 优秀 at 90.
        for (int i = 1; i <= 11; i++) {
            models.append("{\"cpqModelName\": \"能力").append(i).append("\", \"score\": \"8").append(i % 10)
                    .append("\", \"cpCpqComResultVos\": [{\"cpqComMark\": \"8").append(i % 10).append("\", \"score\": \"90\", \"cpqLevelName\": \"优秀\"}]}, ");
        }
        // The twelfth model, 执行力 scored 60, has an empty component list, so no component matches
        // it.
        CpCpqResultVo report = JsonUtils.fromJson2("{\"cpqId\": 71, \"score\": \"82\", \"cpCpqExamRelationResultVos\": [{\"cpCpqModelResultVos\": ["
                + models + "{\"cpqModelName\": \"执行力\", \"score\": \"60\", \"cpCpqComResultVos\": []}]}]}", CpCpqResultVo.class);
        com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationResultActivity result =
                launch(com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationResultActivity.class,
                        new Intent().putExtra("cpCpqResultVo", report).putExtra("examId", 7100L));
        ListView list = (ListView) result.findViewById(R.id.evaresult_list_description);
        // The row is reached through scrolled(list). Its own texts must contain none of the 优秀 or
        // 90 shown by the earlier rows.
        assertTrue(scrolled(list).contains("执行力(60)"));
        String shown = texts((View) find(list, "执行力(60)").getParent());
        assertFalse(shown, shown.contains("优秀") || shown.contains("90"));
    }
}
