/*
 * Describes one exam question as a serializable value object. It covers the question's text, type,
 * scores, multi-select limits, the user's answer and state, its option list, and a list of child
 * questions of the same class, plus the id, text and file url of a question stem. There is no
 * logic beyond getters and setters, so primitive fields default to 0 and references to null until
 * set.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;
import java.util.List;

public class ExamQuestionVo implements Serializable {
    /**
     * The question's own id is a long while parentId below is a String, so matching a child to its
     * parent needs a conversion between the two forms.
     */
    private long id;
    private String parentId;
    private String name;
    private String code;
    /**
     * questionTypeId is an int code and quesType a separate String; nothing here keeps the two in
     * step.
     */
    private int questionTypeId;
    private String description;
    private String quesType;
    private String content;
    private String state;
    private String capabilityId;
    private String refrence;
    private String audioTime;
    /**
     * score and userScore are independent ints; nothing here bounds userScore by score.
     */
    private int score;
    /**
     * When this value is passed as maxCount to ExamSubmitBean.addUserAnswer, zero or less means no
     * cap, so an unset field leaves multi-select unlimited.
     */
    private int limitSelectCount;// 多选题可选个数
    private int inOrder;
    private int userScore;
    /**
     * limitSelect is an int flag kept apart from limitSelectCount; nothing here ties one to the
     * other.
     */
    private int limitSelect;// 是否限制多选
    private int eqrState;
    private String orderSeq;
    private String modUser;
    private String orgId;
    /**
     * The answer result is kept as a single String whatever the question type.
     */
    private String result;// 答题结果
    private long modTime;
    private String url;
    /**
     * The answer record id is a String here, while ExamPaperQuestionsVo and ExamSubmitBean carry a
     * long examResultId.
     */
    private String examQuestionResultId;
    /**
     * Both lists are stored by reference and stay null until set, so callers that iterate them
     * must handle null.
     */
    private List<ExamQuestionOptionVo> examQuestionOptionVos;
    /**
     * Because this is a list of this same class, questions can nest to any depth, each child
     * carrying its own options and children.
     */
    private List<ExamQuestionVo> examQuestionVos;
    /**
     * suitId and questionStemId are primitive longs, so an unset value reads as 0.
     */
    private long suitId;
    private long questionStemId;
    //问题主题的文本内容
    private String questionStemContent;
    //问题主题的文件url
    private String questionStemFileUrl;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCapabilityId() {
        return capabilityId;
    }

    public void setCapabilityId(String capabilityId) {
        this.capabilityId = capabilityId;
    }

    public String getRefrence() {
        return refrence;
    }

    public void setRefrence(String refrence) {
        this.refrence = refrence;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getModUser() {
        return modUser;
    }

    public void setModUser(String modUser) {
        this.modUser = modUser;
    }

    public long getModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getExamQuestionResultId() {
        return examQuestionResultId;
    }

    public void setExamQuestionResultId(String examQuestionResultId) {
        this.examQuestionResultId = examQuestionResultId;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ExamQuestionOptionVo> getExamQuestionOptionVos() {
        return examQuestionOptionVos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getExamQuestionOptionVos.
     */
    public void setExamQuestionOptionVos(
            List<ExamQuestionOptionVo> examQuestionOptionVos) {
        this.examQuestionOptionVos = examQuestionOptionVos;
    }

    public List<ExamQuestionVo> getExamQuestionVos() {
        return examQuestionVos;
    }

    public void setExamQuestionVos(List<ExamQuestionVo> examQuestionVos) {
        this.examQuestionVos = examQuestionVos;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public long getSuitId() {
        return suitId;
    }

    public void setSuitId(long suitId) {
        this.suitId = suitId;
    }

    public int getEqrState() {
        return eqrState;
    }

    public void setEqrState(int eqrState) {
        this.eqrState = eqrState;
    }

    public int getInOrder() {
        return inOrder;
    }

    public void setInOrder(int inOrder) {
        this.inOrder = inOrder;
    }

    public int getLimitSelectCount() {
        return limitSelectCount;
    }

    public void setLimitSelectCount(int limitSelectCount) {
        this.limitSelectCount = limitSelectCount;
    }

    public int getLimitSelect() {
        return limitSelect;
    }

    public long getQuestionStemId() {
        return questionStemId;
    }

    public void setQuestionStemId(long questionStemId) {
        this.questionStemId = questionStemId;
    }

    public void setLimitSelect(int limitSelect) {
        this.limitSelect = limitSelect;
    }

    public String getQuestionStemContent() {
        return questionStemContent;
    }

    /**
     * questionStemContent and questionStemFileUrl are set independently; either or both may be
     * null.
     */
    public void setQuestionStemContent(String questionStemContent) {
        this.questionStemContent = questionStemContent;
    }

    public String getQuestionStemFileUrl() {
        return questionStemFileUrl;
    }

    public void setQuestionStemFileUrl(String questionStemFileUrl) {
        this.questionStemFileUrl = questionStemFileUrl;
    }
}
