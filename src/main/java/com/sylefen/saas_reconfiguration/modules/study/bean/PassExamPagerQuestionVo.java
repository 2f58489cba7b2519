/*
 * Holder pairing an exam name with a list of ExamPaperQuestionsVo. It implements Serializable
 * without declaring serialVersionUID, so the serialization id is computed from the class structure
 * and changes when fields are added or removed.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;

import java.io.Serializable;
import java.util.List;

public class PassExamPagerQuestionVo implements Serializable{
	
	
	private String examName;
	private List<ExamPaperQuestionsVo> examPaperQuestionsVo;
	
	public List<ExamPaperQuestionsVo> getExamPaperQuestionsVo() {
		return examPaperQuestionsVo;
	}
	public void setExamPaperQuestionsVo(List<ExamPaperQuestionsVo> examPaperQuestionsVo) {
		this.examPaperQuestionsVo = examPaperQuestionsVo;
	}
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	

}
