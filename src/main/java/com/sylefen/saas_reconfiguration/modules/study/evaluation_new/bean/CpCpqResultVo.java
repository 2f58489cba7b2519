/*
 * Serializable value object for one user's assessment result: ids, score text, timing, averages,
 * level details, and nested lists of exam-relation results, level items and sub-item labels. Two
 * methods compute anything: isShareable and hasLastReport turn the 0/1 int flags into booleans.
 * Being Serializable lets the whole object, nested lists included, travel as an Intent extra.
 * EvaluationResultActivity reads it that way and forwards it to RecommendCourseActivity. The
 * getters hand back the stored list references as they are, and the setters store the lists they
 * are given.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

public class CpCpqResultVo implements Serializable {
	
	/**
	 * A fixed value lets an instance serialized by one build deserialize in another; changing it
	 * makes previously serialized copies fail to load.
	 */
	private static final long serialVersionUID = -1112131557190957361L;
	
	private String id;
	private String userId;
	private long cpqId;
	private String cpqName;
	private String cpqCode;
	private String cpqDesc;
	/**
	 * Kept as text rather than a number; the result screen puts it straight into a TextView.
	 */
	private String score;
	private long startTime;
	private long finishTime;
	private String orgId;
	/**
	 * Whole number shown on the result screen after the label "总体平均分".
	 */
	private int avgScore;
	//平台平均分类别
	private String avgType;
	
	/**
	 * The result screen reads only the first element's model results; any further elements are
	 * ignored there.
	 */
	private List<CpCpqExamRelationResultVo> cpCpqExamRelationResultVos;
	
	private int comType;
	
	/**
	 * Each item's name becomes one label, spaced evenly across the score bar on the result screen,
	 * in list order.
	 */
	private List<CpCpqLevelItemVo> cpCpqLevelItemVos;
	
	/**
	 * The result screen divides this by 100 and caps it at 1, so 85 gives 0.85 and 130 gives 1.
	 */
	private int scorePercent;
	//model子项
	private List<String> modelSubItems;
	// 测评等级
	private String cpqLevelDesc;
	/**
	 * Level code, name, id and item id are plain stored values; nothing here checks that they
	 * agree with each other.
	 */
	private String cpqLevelCode;
	private String cpqLevelName;
	private long cpqLevelId;
	private long cpqLevelItemId;
	private int state;
	//测评分享 0 不允许分享   1允许分享
	private int isShare;
	//是否绑定上期测评 0 不绑定 1 绑定
	private int hasLast;
	
	private int comLevel;
	
	/**
	 * Image for sharing; when null or empty, the result screen falls back to a fixed default
	 * image.
	 */
	private String imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getCpqId() {
		return cpqId;
	}

	public void setCpqId(long cpqId) {
		this.cpqId = cpqId;
	}

	public String getCpqName() {
		return cpqName;
	}

	public void setCpqName(String cpqName) {
		this.cpqName = cpqName;
	}

	public String getCpqCode() {
		return cpqCode;
	}

	public void setCpqCode(String cpqCode) {
		this.cpqCode = cpqCode;
	}

	public String getCpqDesc() {
		return cpqDesc;
	}

	public void setCpqDesc(String cpqDesc) {
		this.cpqDesc = cpqDesc;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public String getAvgType() {
		return avgType;
	}

	public void setAvgType(String avgType) {
		this.avgType = avgType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getCpqLevelId() {
		return cpqLevelId;
	}

	public void setCpqLevelId(long cpqLevelId) {
		this.cpqLevelId = cpqLevelId;
	}

	public long getCpqLevelItemId() {
		return cpqLevelItemId;
	}

	public void setCpqLevelItemId(long cpqLevelItemId) {
		this.cpqLevelItemId = cpqLevelItemId;
	}

	public String getCpqLevelName() {
		return cpqLevelName;
	}

	public void setCpqLevelName(String cpqLevelName) {
		this.cpqLevelName = cpqLevelName;
	}

	public String getCpqLevelCode() {
		return cpqLevelCode;
	}

	public void setCpqLevelCode(String cpqLevelCode) {
		this.cpqLevelCode = cpqLevelCode;
	}

	public String getCpqLevelDesc() {
		return cpqLevelDesc;
	}

	public void setCpqLevelDesc(String cpqLevelDesc) {
		this.cpqLevelDesc = cpqLevelDesc;
	}

	public List<CpCpqExamRelationResultVo> getCpCpqExamRelationResultVos() {
		return cpCpqExamRelationResultVos;
	}

	public void setCpCpqExamRelationResultVos(
			List<CpCpqExamRelationResultVo> cpCpqExamRelationResultVos) {
		this.cpCpqExamRelationResultVos = cpCpqExamRelationResultVos;
	}

	public int getComType() {
		return comType;
	}

	public void setComType(int comType) {
		this.comType = comType;
	}

	public List<CpCpqLevelItemVo> getCpCpqLevelItemVos() {
		return cpCpqLevelItemVos;
	}

	public void setCpCpqLevelItemVos(List<CpCpqLevelItemVo> cpCpqLevelItemVos) {
		this.cpCpqLevelItemVos = cpCpqLevelItemVos;
	}

	public int getScorePercent() {
		return scorePercent;
	}

	public void setScorePercent(int scorePercent) {
		this.scorePercent = scorePercent;
	}

	public List<String> getModelSubItems() {
		return modelSubItems;
	}

	public void setModelSubItems(List<String> modelSubItems) {
		this.modelSubItems = modelSubItems;
	}

	public int getComLevel() {
		return comLevel;
	}

	public void setComLevel(int comLevel) {
		this.comLevel = comLevel;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public int getHasLast() {
		return hasLast;
	}

	public void setHasLast(int hasLast) {
		this.hasLast = hasLast;
	}

	/**
	 * True only for exactly 1; 0 and any other value, such as 2 or -1, give false.
	 */
	public boolean isShareable() {
		return isShare == 1;
	}

	/**
	 * Same rule as isShareable applied to hasLast. The result screen uses it to show or hide the
	 * last-score legend and passes it to the list adapter.
	 */
	public boolean hasLastReport() {
		return hasLast == 1;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
