/*
 * Bundles one user's learning statistics for display. It holds identity and profile fields, totals
 * for study time, days, courses, tasks, exams, surveys, topic and course comments and likes, and
 * quiz attempts and scores, plus a list of years. It is a flat mutable bean. Every value comes
 * from its setter or stays at the Java default, and no method derives one figure from another, so
 * related totals are never checked against each other.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class StudyStasticVo implements Serializable {

	/**
	 * Pins the serialization version, so data serialized before a field was added still loads,
	 * with the new field at its default; changing this number makes older serialized data fail to
	 * load.
	 */
	private static final long serialVersionUID = -5514787960478107472L;
	
	/**
	 * 用户Id
	 */
	private long userId;
	
	/**
	 * 组织id
	 */
	private long orgId;
	
	/**
     * 用户昵称
     */
    private String userNickName;
    
    /**
     * 用户真实名称
     */
    private String userRealName;
	
	/**
	 * 用户头像
	 */
	private String avatarURL;
	
	/**
	 * 用户等级
	 */
	private int level;
	
	/**
	 * 分享链接
	 */
	private String shareUrl;
	
	/**
	 * 用户性别
	 */
    private int gender;
    
    /**
     * 累计学习时间（单位分钟）
     */
    private int minutesOnCount;
	
	/**
	 * 排名击败百分比
	 */
	private String beatingPercent;
	
	/**
	 * 学习天数
	 */
	private int daysOnCount;
	
	/**
	 * 学习课程数
	 */
	private int courseOnCount;
	
	/**
	 * 课程评论发表总数
	 */
	private int courseCommentOnCount;
	
	/**
	 * 课程赞总数
	 */
	private int courseAwasomedOnCount;
	
	/**
	 * 课程任务完成总数
	 */
	private int taskOnCount;
	
	/**
	 * 修学任务完成数
	 */
	private int requiredCourseOnCount;
	
	/**
	 * 考试完成总数
	 */
	private int examOnCount;
	
	/**
	 * 问卷调研完成总数
	 */
	private int surveyOnCount;
	
	/**
	 * 话题发表总数
	 */
	private int subjectOnCount;
	
	/**
	 * 话题评论发表总数
	 */
	private int subjectCommentOnCount;
	
	/**
	 * 话题赞总数
	 */
	private int subjectAwasomedOnCount;
	
	/**
	 * app答题总次数
	 */
	private int questOnCount;
	
	/**
	 * app答题总次数（答对）
	 */
	private int questStarOnCount;
	
	/**
	 * app总分数
	 */
	private int questScoreOnCount;
	
	/**
	 * 年度使用情况
	 */
	private List<String> usedYear;

	/**
	 * userId and orgId default to 0 when unset, which reads the same as an explicitly set 0.
	 */
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	/**
	 * Level is an int with no range check; any value passed in is kept.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * The beaten percentage is kept as a String, not a number, so any percent sign or decimal
	 * places are fixed by whoever sets it, and arithmetic on it needs parsing first.
	 */
	public String getBeatingPercent() {
		return beatingPercent;
	}

	public void setBeatingPercent(String beatingPercent) {
		this.beatingPercent = beatingPercent;
	}

	public int getDaysOnCount() {
		return daysOnCount;
	}

	public void setDaysOnCount(int daysOnCount) {
		this.daysOnCount = daysOnCount;
	}

	/**
	 * Total minutes fit an int up to 2,147,483,647, about 4,085 years of minutes, but any sum a
	 * caller builds before passing it in must also stay within int range.
	 */
	public int getMinutesOnCount() {
		return minutesOnCount;
	}

	public void setMinutesOnCount(int minutesOnCount) {
		this.minutesOnCount = minutesOnCount;
	}

	public int getCourseOnCount() {
		return courseOnCount;
	}

	public void setCourseOnCount(int courseOnCount) {
		this.courseOnCount = courseOnCount;
	}

	public int getCourseCommentOnCount() {
		return courseCommentOnCount;
	}

	public void setCourseCommentOnCount(int courseCommentOnCount) {
		this.courseCommentOnCount = courseCommentOnCount;
	}

	public int getCourseAwasomedOnCount() {
		return courseAwasomedOnCount;
	}

	public void setCourseAwasomedOnCount(int courseAwasomedOnCount) {
		this.courseAwasomedOnCount = courseAwasomedOnCount;
	}

	public int getTaskOnCount() {
		return taskOnCount;
	}

	public void setTaskOnCount(int taskOnCount) {
		this.taskOnCount = taskOnCount;
	}

	public int getRequiredCourseOnCount() {
		return requiredCourseOnCount;
	}

	public void setRequiredCourseOnCount(int requiredCourseOnCount) {
		this.requiredCourseOnCount = requiredCourseOnCount;
	}

	public int getExamOnCount() {
		return examOnCount;
	}

	public void setExamOnCount(int examOnCount) {
		this.examOnCount = examOnCount;
	}

	public int getSurveyOnCount() {
		return surveyOnCount;
	}

	public void setSurveyOnCount(int surveyOnCount) {
		this.surveyOnCount = surveyOnCount;
	}

	public int getSubjectOnCount() {
		return subjectOnCount;
	}

	public void setSubjectOnCount(int subjectOnCount) {
		this.subjectOnCount = subjectOnCount;
	}

	public int getSubjectCommentOnCount() {
		return subjectCommentOnCount;
	}

	public void setSubjectCommentOnCount(int subjectCommentOnCount) {
		this.subjectCommentOnCount = subjectCommentOnCount;
	}

	public int getSubjectAwasomedOnCount() {
		return subjectAwasomedOnCount;
	}

	public void setSubjectAwasomedOnCount(int subjectAwasomedOnCount) {
		this.subjectAwasomedOnCount = subjectAwasomedOnCount;
	}

	public int getQuestOnCount() {
		return questOnCount;
	}

	public void setQuestOnCount(int questOnCount) {
		this.questOnCount = questOnCount;
	}

	/**
	 * Correct answers are stored apart from questOnCount, and nothing here keeps this value at or
	 * below it, so 12 correct out of 10 attempts would be accepted.
	 */
	public int getQuestStarOnCount() {
		return questStarOnCount;
	}

	public void setQuestStarOnCount(int questStarOnCount) {
		this.questStarOnCount = questStarOnCount;
	}

	public int getQuestScoreOnCount() {
		return questScoreOnCount;
	}

	public void setQuestScoreOnCount(int questScoreOnCount) {
		this.questScoreOnCount = questScoreOnCount;
	}

	/**
	 * Real name and nickname are independent fields, and either may be null while the other is
	 * set.
	 */
	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Gender is a bare int; which number means what is decided by the code that fills it.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Returns the stored list itself, so caller changes show through; the result is null until
	 * setUsedYear is called. Entries are Strings, so their year format comes from whoever fills
	 * the list.
	 */
	public List<String> getUsedYear() {
		return usedYear;
	}

	public void setUsedYear(List<String> usedYear) {
		this.usedYear = usedYear;
	}

	
}
