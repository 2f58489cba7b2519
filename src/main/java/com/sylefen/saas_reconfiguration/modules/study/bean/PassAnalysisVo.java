/*
 * Serializable pairing of an exam name with a list of ExamQuestionVo. Both accessors hand the
 * stored references straight through, so a list set here is shared with the caller.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;

import java.io.Serializable;
import java.util.List;

public class PassAnalysisVo implements Serializable{
	private static final long serialVersionUID = -7843707427586376868L;
	
	private String examName;
	/**
	 * Null until set. Callers must tell "no list" (null) apart from an empty list.
	 */
	private List<ExamQuestionVo> examQuestionVos;
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public List<ExamQuestionVo> getExamQuestionVos() {
		return examQuestionVos;
	}
	public void setExamQuestionVos(List<ExamQuestionVo> examQuestionVos) {
		this.examQuestionVos = examQuestionVos;
	}
	
}
