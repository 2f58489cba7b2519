/*
 * Serializable content record with a content type, id and name, plus a quest content instance id.
 * It has payload slots for paper questions, a list of PackageItemVo, a CourseVo and a
 * QuestExamInfoVo. Its type, id and name plus payload layout mirrors PackageItemVo one level up,
 * and it can carry a list of those items. Every accessor is a direct field read or write.
 * References are stored, not copied, and nothing checks that the filled payload matches
 * contentType.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;

import java.io.Serializable;
import java.util.ArrayList;

public class PassPaperQuestionsVo implements Serializable {

	private static final long serialVersionUID = -1659065630400552300L;
	private String contentType;
	private String contentId;
	private String contentName;
	/**
	 * PassParamsVo has a field of the same name, so a value read here can be carried into that
	 * parameter object.
	 */
	private String questContentInstId;
	/**
	 * Both lists are typed as ArrayList, so the setters accept only ArrayList instances. They stay
	 * null until set.
	 */
	private ArrayList<ExamPaperQuestionsVo> examPaperQuestionsVos;
	private ArrayList<PackageItemVo> packageItemLs;
	private CourseVo course;
	private QuestExamInfoVo questExamInfo;

	public String getQuestContentInstId() {
		return questContentInstId;
	}

	public void setQuestContentInstId(String questContentInstId) {
		this.questContentInstId = questContentInstId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public ArrayList<ExamPaperQuestionsVo> getExamPaperQuestionsVos() {
		return examPaperQuestionsVos;
	}

	public void setExamPaperQuestionsVos(ArrayList<ExamPaperQuestionsVo> examPaperQuestionsVos) {
		this.examPaperQuestionsVos = examPaperQuestionsVos;
	}

	public ArrayList<PackageItemVo> getPackageItemLs() {
		return packageItemLs;
	}

	public void setPackageItemLs(ArrayList<PackageItemVo> packageItemLs) {
		this.packageItemLs = packageItemLs;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public CourseVo getCourse() {
		return course;
	}

	public void setCourse(CourseVo course) {
		this.course = course;
	}

	public QuestExamInfoVo getQuestExamInfo() {
		return questExamInfo;
	}

	public void setQuestExamInfo(QuestExamInfoVo questExamInfo) {
		this.questExamInfo = questExamInfo;
	}

}
