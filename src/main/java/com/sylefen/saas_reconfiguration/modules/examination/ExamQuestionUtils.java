/*
 * Static helpers that turn a paper's question entries into counts, flat question lists,
 * reference-answer texts and scores. Each paper entry may carry a standalone question, a suit
 * whose sub-questions are listed, or both. countQuestions walks them the same way flattenQuestions
 * does, so its count equals the size of the flattened list. calculateScore pairs each scorable
 * question, including the sub-questions of type-8 questions, with the submitList entry at the same
 * running index, so callers must supply submit entries in that order. Fill-in answers and
 * references are strings whose blanks are joined by the literal separator @sc$ho@, which
 * splitAnswers and checkCorrectness cut apart again.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ExamQuestionUtils {

    /**
     * 统计答卷总题目数（包含套题内部的子题）
     */
    public static int countQuestions(List<ExamPaperQuestionsVo> list) {
        // Counts 1 for a standalone question plus the size of the suit's sub list, and an entry
        // with both adds both: one question and a three-item suit give 4. The list itself must not
        // be null, since it is iterated directly.
        int count = 0;
        Iterator<ExamPaperQuestionsVo> it = list.iterator();
        while (it.hasNext()) {
            ExamPaperQuestionsVo item = it.next();
            if (item.getExamQuestionVo() != null) {
                count++;
            }
            if (item.getExamQuestionSuitVo() == null) {
                continue;
            }
            if (item.getExamQuestionSuitVo().getExamQuestionVos() == null) {
                continue;
            }
            if (item.getExamQuestionSuitVo().getExamQuestionVos().size() <= 0) {
                continue;
            }
            count += item.getExamQuestionSuitVo().getExamQuestionVos().size();
        }
        return count;
    }

    /**
     * 将答卷中的题目展平为有序列表（不打乱选项顺序）
     */
    public static List<ExamQuestionVo> getQuestionList(List<ExamPaperQuestionsVo> paperQuestions) {
        return flattenQuestions(paperQuestions, false);
    }

    /**
     * 将答卷中的题目展平为有序列表，可选是否打乱选项顺序
     *
     * @param paperQuestions 答卷题目列表
     * @param shuffleOptions 是否打乱单题的选项顺序
     * @return 展开后的题目列表（包含套题内部子题）
     */
    public static List<ExamQuestionVo> flattenQuestions(List<ExamPaperQuestionsVo> paperQuestions, boolean shuffleOptions) {
        List<ExamQuestionVo> result = new ArrayList<ExamQuestionVo>();
        Iterator<ExamPaperQuestionsVo> it = paperQuestions.iterator();
        while (it.hasNext()) {
            ExamPaperQuestionsVo item = it.next();
            if (item.getExamQuestionVo() != null) {
                // Collections.shuffle reorders the question's own option list in place. The input
                // paper therefore sees the new order too, and collectCorrectLabels, which derives
                // letters from position, follows it.
                if (shuffleOptions && item.getExamQuestionVo().getExamQuestionOptionVos() != null) {
                    Collections.shuffle(item.getExamQuestionVo().getExamQuestionOptionVos());
                }
                result.add(item.getExamQuestionVo());
            }
            if (item.getExamQuestionSuitVo() == null) {
                continue;
            }
            if (item.getExamQuestionSuitVo().getExamQuestionVos() == null) {
                continue;
            }
            Iterator<ExamQuestionVo> sub = item.getExamQuestionSuitVo().getExamQuestionVos().iterator();
            while (sub.hasNext()) {
                ExamQuestionVo option = sub.next();
                // Stamps each sub-question with its suit's id on the object itself, so a flat list
                // still shows which suit each item came from.
                option.setSuitId(item.getExamQuestionSuitVo().getId());
                if (shuffleOptions && option.getExamQuestionOptionVos() != null) {
                    Collections.shuffle(option.getExamQuestionOptionVos());
                }
                result.add(option);
            }
        }
        return result;
    }

    /**
     * 获取答卷结果 ID（取第一道题的结果 ID）
     */
    public static long getExamResultId2(List<ExamPaperQuestionsVo> list) {
        // Reads the id from the first entry only. Returns -1 when AppUtils.isCollectionEmpty
        // reports the list empty.
        return !AppUtils.isCollectionEmpty(list) ? list.get(0).getExamResultId() : -1L;
    }

    /**
     * 提取单题中所有正确选项的标识字母（A、B、C…）
     */
    private static Set<String> collectCorrectLabels(ExamQuestionVo question) {
        // Letters come from option position: index 0 gives 'A' (65) and index 2 gives 'C'. Correct
        // flags of 1 at indices 0 and 2 therefore yield {A, C} in insertion order. Options with
        // any other flag are skipped, and an option list reported empty yields an empty set.
        LinkedHashSet result = new LinkedHashSet();
        List options = question.getExamQuestionOptionVos();
        if (!AppUtils.isCollectionEmpty(options)) {
            for (int i = 0; i < options.size(); i++) {
                ExamQuestionOptionVo option = (ExamQuestionOptionVo) options.get(i);
                if (option.getCorrect() == 1) {
                    result.add("" + (char) (i + 65));
                }
            }
        }
        return result;
    }

    /**
     * 获取单题的参考答案文本（A,C 或 填空题用 、 连接，其他直接输出 reference）
     */
    public static String getReferenceAnswerText(ExamQuestionVo question) {
        StringBuilder sb = new StringBuilder();
        String result;
        // Type ids 1, 2, 3 and 7 list correct option letters, 6 lists reference blanks, and 4 and
        // 5 return the reference as stored. Any other type returns an empty string.
        switch (question.getQuestionTypeId()) {
            case 1:
            case 2:
            case 3:
            case 7:
                Set<String> labels = collectCorrectLabels(question);
                StringBuilder joined = new StringBuilder();
                for (String label : labels) {
                    joined.append(label).append(",");
                }
                // Drops the trailing comma: labels A and C build "A,C," and become "A,C". With no
                // labels the length is 0, the guard picks 0 and the result is empty.
                result = joined.toString().substring(0, joined.length() - 1 < 0 ? 0 : joined.length() - 1);
                return result;
            case 6:
                String[] blanks = splitAnswers(question.getRefrence());
                StringBuilder joined6 = new StringBuilder();
                for (int i = 0; i < blanks.length; i++) {
                    joined6.append(blanks[i]).append("、");
                }
                // The separator "、" is one char, so removing the last char strips it: reference
                // "x@sc$ho@y" becomes "x、y". An empty reference gives no blanks and an empty
                // string.
                result = joined6.toString().substring(0, joined6.length() - 1 < 0 ? 0 : joined6.length() - 1);
                return result;
            case 4:
            case 5:
                result = question.getRefrence();
                return result;
            default:
                result = sb.toString();
                return result;
        }
    }

    /**
     * 批量获取题目文本内容：有内容则把 $spaces$ 占位符替换为下划线，无内容时有图片则标注图片
     */
    public static ArrayList<String> getContentTexts(List<ExamQuestionVo> list) {
        // Returns one string per question in input order, so indexes match the given list. A null
        // list gives a new empty list.
        if (list == null) {
            return new ArrayList<String>();
        }
        ArrayList<String> result = new ArrayList<String>();
        for (ExamQuestionVo question : list) {
            String content = question.getContent();
            if (TextUtils.isEmpty(content)) {


                String url = question.getUrl();

                if (TextUtils.isEmpty(url)) {
                    result.add("");
                } else {
                    result.add("【图片】");
                }
            } else {
                // The regex escapes $ because it is otherwise an anchor; for example
                // "1+1=$spaces$" becomes "1+1=__".
                result.add(content.replaceAll("\\$spaces\\$", "__"));
            }
        }
        return result;
    }

    /**
     * 根据用户提交的答案计算最终得分
     * <p>
     * 选择题：用户选中的选项集合与正确选项集合完全匹配才得分；
     * 填空题：按空计算得分比例。结果[0]=percentScore，结果[1]=correctCount
     */
    public static int calculateScore(List<ExamSubmitBean> submitList, List<ExamQuestionVo> questionList, int totalScore, int[] percentScore) {
        // score and totalPossible are float sums over every paired question. correctCount only
        // counts answers that earned full marks.
        float score = 0.0f;
        int correctCount = 0;
        float totalPossible = 0.0f;
        List<ExamQuestionVo> questions = new ArrayList<ExamQuestionVo>();
        int i;
        // i is the running index into submitList. A type 1–7 question uses one slot and a type-8
        // question uses one slot per sub-question. Anything else (type 0 or less, above 8, or a
        // type-8 question with no sub-questions) still skips one slot.
        if (questionList != null) {
            i = 0;
            for (ExamQuestionVo question : questionList) {
                int typeId = question.getQuestionTypeId();
                // questions is reused for each item, so it has to be cleared before it is
                // refilled.
                questions.clear();
                if (typeId <= 7) {
                    if (typeId > 0) {
                        questions.add(question);
                    }
                } else if (typeId == 8) {
                    List subQuestions = question.getExamQuestionVos();
                    if (subQuestions != null) {
                        questions.addAll(subQuestions);
                    }
                }
                if (questions.isEmpty()) {
                    i += 1;
                } else {
                    int subIdx = i;
                    for (ExamQuestionVo subQuestion : questions) {
                        // A null submit entry or sub-question neither scores nor adds to the
                        // possible total, but it still advances the index. submitList must have an
                        // entry at every index reached.
                        if (submitList.get(subIdx) != null && subQuestion != null) {
                            totalPossible += (float) subQuestion.getScore();
                            // The branch follows the submit entry's type, not the question's.
                            // Types 4, 5, 7 and unknown types add their score to the possible
                            // total but earn nothing here.
                            switch (submitList.get(subIdx).getQuestionTypeId()) {
                                case 1:
                                case 2:
                                case 3:
                                    Set submitAnswers = submitList.get(subIdx).getUserAnswer();
                                    Set correctIds = collectCorrectIds(subQuestion.getExamQuestionOptionVos());
                                    // Choice answers score all or nothing: the chosen option ids
                                    // must equal the correct option ids exactly. Picking {3} when
                                    // {3,5} are correct earns 0.
                                    if (sameElements(submitAnswers, correctIds)) {
                                        score += (float) subQuestion.getScore();
                                        correctCount++;
                                    }
                                    break;
                                case 4:
                                case 5:
                                default:
                                    score += 0.0f;
                                    break;
                                case 6:
                                    String submitResult = submitList.get(subIdx).getProbResult();
                                    String[] submitBlanks = splitAnswers(submitResult);
                                    String[] refBlanks = splitAnswers(subQuestion.getRefrence());
                                    // Blanks earn a share. With 3 reference blanks, 2 matched and
                                    // a score of 10, countMatches gives floor(2/3*10) = 6. inOrder
                                    // 1 allows any order; any other value compares blank by blank.
                                    int blankScore = countMatches(submitBlanks, refBlanks, (double) subQuestion.getScore(), subQuestion.getInOrder() != 1);
                                    // Only a full share counts as correct, so 6 of 10 adds to
                                    // score but not to correctCount.
                                    if (subQuestion.getScore() == blankScore) {
                                        correctCount++;
                                    }
                                    score += (float) blankScore;
                                    break;
                            }
                        }
                        subIdx++;
                    }
                    i = subIdx;
                }
            }
        } else {
            i = 0;
        }
        // Scales the result to totalScore: 15 of 20 possible with totalScore 100 gives
        // round(0.75*100) = 75. When totalPossible is 0, 0/0 is NaN and Math.round returns 0. Both
        // results are written into the caller's array, which needs at least two slots.
        percentScore[0] = Math.round((score / totalPossible) * ((float) totalScore));
        percentScore[1] = correctCount;
        return percentScore[0];
    }

    /**
     * 检查单题答案正误：返回 1=正确，0=错误，-1=无法判断（如简答题）
     */
    public static int checkCorrectness(ExamQuestionVo question) {
        // Judges the answers stored on the question itself (option results and the question's
        // result), not a submit bean.
        int result = 0;
        switch (question.getQuestionTypeId()) {
            case 1:
            case 2:
            case 3:
                if (!AppUtils.isCollectionEmpty(question.getExamQuestionOptionVos())) {
                    boolean allCorrect = true;
                    for (ExamQuestionOptionVo option : question.getExamQuestionOptionVos()) {
                        // An option passes when it is correct and has a non-empty result, or is
                        // wrong and has an empty one. One failing option makes the question wrong,
                        // so missing and extra picks both fail. With no options the result stays
                        // 0.
                        if ((option.getCorrect() == 1 && !TextUtils.isEmpty(option.getResult())) || (option.getCorrect() == 0 && TextUtils.isEmpty(option.getResult()))) {
                            continue;
                        }
                        allCorrect = false;
                    }
                    result = allCorrect ? 1 : 0;
                }
                break;
            case 4:
            case 5:
                result = -1;
                break;
            case 6:
                String result_ = question.getResult();
                String reference = question.getRefrence();
                if (!TextUtils.isEmpty(result_) && !TextUtils.isEmpty(reference)) {
                    // The -1 limit keeps trailing empty blanks, so "a@sc$ho@" gives two blanks.
                    // Both arrays must then match in length and content, and if either text is
                    // empty the result stays 0.
                    String[] resultBlanks = result_.split("@sc\\$ho@", -1);
                    String[] refBlanks = reference.split("@sc\\$ho@", -1);
                    boolean orderSensitive = question.getInOrder() != 1;
                    // When inOrder is 1, sorting both sides makes the comparison ignore order, so
                    // b,a matches a,b.
                    if (!orderSensitive) {
                        Arrays.sort(resultBlanks);
                        Arrays.sort(refBlanks);
                    }
                    result = Arrays.equals(resultBlanks, refBlanks) ? 1 : 0;
                }
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Gathers the ids of options whose correct flag is 1, for comparison with the user's chosen
     * ids. A null list gives an empty set.
     */
    private static Set<Long> collectCorrectIds(List<ExamQuestionOptionVo> list) {
        LinkedHashSet result = new LinkedHashSet();
        if (list != null) {
            for (ExamQuestionOptionVo option : list) {
                if (option.getCorrect() == 1) {
                    result.add(option.getId());
                }
            }
        }
        return result;
    }

    /**
     * 判断两个集合是否包含相同元素（忽略顺序）
     */
    private static <T> boolean sameElements(Set<T> set1, Set<T> set2) {
        // For sets, equal sizes plus every element of set1 being found in set2 proves equality,
        // since sets hold no duplicates. Either set being null gives false.
        if (set1 != null && set2 != null && set1.size() == set2.size()) {
            for (T item : set1) {
                if (!set2.contains(item)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 比较用户答案与正确答案的匹配度
     *
     * @param fullScore      满分
     * @param orderSensitive 是否按顺序匹配
     * @return 计算的得分
     */
    private static int countMatches(String[] userAnswers, String[] correctAnswers, double fullScore, boolean orderSensitive) {
        // A user answer with no blanks, a reference with none, or more user blanks than reference
        // blanks earns 0.
        if (userAnswers.length <= 0 || correctAnswers.length <= 0 || userAnswers.length > correctAnswers.length) {
            return 0;
        }
        int matchCount = 0;
        int len = userAnswers.length;
        // In order, user blank i is compared only with reference blank i, so reference blanks
        // beyond the user's count are never matched.
        if (orderSensitive) {
            for (int i = 0; i < len; i++) {
                if (AppUtils.equalsSafe(correctAnswers[i], userAnswers[i])) {
                    matchCount++;
                }
            }
        } else {
            int refLen = correctAnswers.length;
            boolean[] usedRef = new boolean[refLen];
            // Each reference blank can be used only once, and each user answer uses up at most one
            // reference blank.
            for (int i = 0; i < len; i++) {
                // For example, user answers x,x against reference x,y match once, because the
                // second x finds the reference x already used.
                for (int j = 0; j < refLen; j++) {
                    if (!usedRef[j] && AppUtils.equalsSafe(correctAnswers[j], userAnswers[i])) {
                        usedRef[j] = true;
                        matchCount++;
                        break;
                    }
                }
            }
        }
        // The reference count is the denominator, so unfilled reference blanks lower the share.
        // The ratio times fullScore is floored: 1 of 3 with 5 points gives floor(1.67) = 1.
        return (int) Math.floor(matchCount * 1.0F / correctAnswers.length * fullScore);
    }

    private static String[] splitAnswers(String answer) {
        // Null or empty text gives an empty array. Otherwise the text is split on the literal
        // separator with -1, so empty blanks, trailing ones included, are kept.
        return TextUtils.isEmpty(answer) ? new String[0] : answer.split("@sc\\$ho@", -1);
    }
}
