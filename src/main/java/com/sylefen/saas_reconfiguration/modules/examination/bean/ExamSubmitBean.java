/*
 * Holds one question's answer as a LiteOrm table row and keeps three views of the chosen options
 * in step: the userAnswer set, the optionIds array and the string optionResults array. The
 * addUserAnswer methods change the set and then rebuild both arrays, so they keep the three
 * consistent, while the plain setters replace each one alone. A constructor must run first because
 * it creates the set that addUserAnswer reads.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.HashSet;

@Table("scho_exam_submit_bean")
public class ExamSubmitBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    int id;
    long groupId;
    long probId;
    String probResult;
    /**
     * optionIds and optionResults are null until the first addUserAnswer call or setter; toString
     * allows for the null array.
     */
    Long[] optionIds;
    String[] optionResults;
    int questionTypeId;
    long examResultId;
    int usedTime;
    /**
     * Because this is a HashSet, duplicates are dropped and the rebuilt arrays follow hash
     * iteration order, not the order in which options were picked.
     */
    HashSet<Long> userAnswer;

    public HashSet<Long> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(HashSet<Long> userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * 单选其实只有一个答案  每次都清除
     *
     * @param isSingle 单选和多选
     */
    public void addUserAnswer(long optionId, boolean isSingle) {
        if (isSingle) {
            userAnswer.clear();
            userAnswer.add(optionId);
        } else {
            if (userAnswer.contains(optionId)) {  // 再次点击后移除
                userAnswer.remove(optionId);
            } else {
                userAnswer.add(optionId);
            }
        }
        // Both arrays are rebuilt from the whole set on every call; a set of {3, 8} gives
        // optionIds [3, 8] and optionResults ["3", "8"], in iteration order.
        optionIds = userAnswer.toArray(new Long[0]);
        optionResults = new String[optionIds.length];
        for (int i = 0; i < optionIds.length; i++) {
            optionResults[i] = optionIds[i] + "";
        }
    }

    /**
     * Works like the two-argument form but caps multi-select. With maxCount 2 and {3, 4} chosen,
     * picking 7 returns false and leaves the set and arrays untouched, while picking 3 again
     * removes it and returns true. A maxCount of 0 or less means no cap, and single choice ignores
     * it.
     */
    public boolean addUserAnswer(long optionId, boolean isSingle, int maxCount) {
        if (isSingle) {

            userAnswer.clear();
            userAnswer.add(optionId);

        } else {
            if (userAnswer.contains(optionId)) {  // 再次点击后移除
                userAnswer.remove(optionId);
            } else {
                if (maxCount > 0 && userAnswer.size() >= maxCount) {
                    return false;
                }
                userAnswer.add(optionId);
            }
        }
        optionIds = userAnswer.toArray(new Long[0]);
        optionResults = new String[optionIds.length];
        for (int i = 0; i < optionIds.length; i++) {
            optionResults[i] = optionIds[i] + "";
        }
        return true;
    }

    /**
     * userAnswer is created here so addUserAnswer can clear, test and add without a null check;
     * usedTime stays 0 in this form.
     */
    public ExamSubmitBean(long examResultId) {
        this.examResultId = examResultId;
        userAnswer = new HashSet<>();
        groupId = 0;
        probId = 0;
        probResult = "";
    }

    public ExamSubmitBean(long examResultId, int usedTime) {
        this.examResultId = examResultId;
        this.usedTime = usedTime;
        userAnswer = new HashSet<>();
        groupId = 0;
        probId = 0;
        probResult = "";
    }

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getProbId() {
        return probId;
    }

    public void setProbId(long probId) {
        this.probId = probId;
    }

    public String getProbResult() {
        return probResult;
    }

    public void setProbResult(String probResult) {
        this.probResult = probResult;
    }

    public Long[] getOptionIds() {
        return optionIds;
    }

    /**
     * The varargs setter replaces the array only; userAnswer and optionResults keep their old
     * contents.
     */
    public void setOptionIds(Long... optionIds) {
        this.optionIds = optionIds;
    }

    public String[] getOptionResults() {
        return optionResults;
    }

    public void setOptionResults(String... optionResults) {
        this.optionResults = optionResults;
    }

    public int getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Labels are appended with no separators and each id is followed by a comma, for example
        // {proId:12questionTypeId:1probResult:optionIds:[3,8,]}.
        builder.append("{proId:").append(getProbId()).append("questionTypeId:").append(getQuestionTypeId())
                .append("probResult:").append(getProbResult()).append("optionIds:[");
        Long[] optionIds = getOptionIds();
        // optionIds is null before any answer is added, so no ids are listed then.
        if (optionIds != null) {
            for (Long optionId : optionIds) {
                builder.append(optionId.longValue()).append(",");
            }
        }
        builder.append("]").append("}");
        return builder.toString();
    }
}
