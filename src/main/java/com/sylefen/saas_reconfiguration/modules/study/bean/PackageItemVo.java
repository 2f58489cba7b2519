/*
 * Serializable entry that ties a package id to one object's type, id and name. It has three
 * payload slots: a CourseVo, a list of ExamPaperQuestionsVo and a QuestExamInfoVo.
 * PassPaperQuestionsVo keeps a list of these entries. Accessors store and return references
 * directly, and nothing links objType to which payload slot is filled.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageItemVo implements Serializable{

	private static final long serialVersionUID = -2714369099688703176L;
	private String packageId;
    private String objType;
    private String objId;
    private String objName;
    private CourseVo course;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances. The
     * list is kept by reference, not copied.
     */
    private ArrayList<ExamPaperQuestionsVo> examPaperQuestionsVos;
    private QuestExamInfoVo questExamInfo;
	public String getPackageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public String getObjType() {
		return objType;
	}
	public void setObjType(String objType) {
		this.objType = objType;
	}
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public String getObjName() {
		return objName;
	}
	public void setObjName(String objName) {
		this.objName = objName;
	}
	public CourseVo getCourse() {
		return course;
	}
	public void setCourse(CourseVo course) {
		this.course = course;
	}
	public ArrayList<ExamPaperQuestionsVo> getExamPaperQuestionsVos() {
		return examPaperQuestionsVos;
	}
	public void setExamPaperQuestionsVos(ArrayList<ExamPaperQuestionsVo> examPaperQuestionsVos) {
		this.examPaperQuestionsVos = examPaperQuestionsVos;
	}
	public QuestExamInfoVo getQuestExamInfo() {
		return questExamInfo;
	}
	public void setQuestExamInfo(QuestExamInfoVo questExamInfo) {
		this.questExamInfo = questExamInfo;
	}
    
}
