/*
 * Holds completion statistics for one stage. Compulsory and non-compulsory work each get a numeric
 * rate, a ready-made percent string and a count. None of these is computed from another here, so
 * each must be set on its own. stageId is a boxed Long, so it can be null, while the primitive
 * fields start at 0.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

public class StageStatisticVo implements Serializable {
	
	private Long stageId; // 阶段ID

	private String stageName; // 阶段名称

	/**
	 * Kept apart from compulsoryCompletePercent; setting one never updates the other, so a caller
	 * that changes the rate must also set the matching text.
	 */
	private double compulsoryCompleteRate; // 必修完成率

	private double noCompulsoryCompleteRate; // 非必修完成率

	private String compulsoryCompletePercent; // 必修完成比例
	
	private String noCompulsoryCompletePercent; // 非必修完成比例

	/**
	 * A plain count, with no link to the rate or percent fields in this class.
	 */
	private int compulsoryCompleteCount;

	private int noCompulsoryCompleteCount;

	public Long getStageId() {
		return stageId;
	}

	public void setStageId(Long stageId) {
		this.stageId = stageId;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public double getCompulsoryCompleteRate() {
		return compulsoryCompleteRate;
	}

	public void setCompulsoryCompleteRate(double compulsoryCompleteRate) {
		this.compulsoryCompleteRate = compulsoryCompleteRate;
	}

	public double getNoCompulsoryCompleteRate() {
		return noCompulsoryCompleteRate;
	}

	public void setNoCompulsoryCompleteRate(double noCompulsoryCompleteRate) {
		this.noCompulsoryCompleteRate = noCompulsoryCompleteRate;
	}

	public String getCompulsoryCompletePercent() {
		return compulsoryCompletePercent;
	}

	public void setCompulsoryCompletePercent(String compulsoryCompletePercent) {
		this.compulsoryCompletePercent = compulsoryCompletePercent;
	}

	public String getNoCompulsoryCompletePercent() {
		return noCompulsoryCompletePercent;
	}

	public void setNoCompulsoryCompletePercent(String noCompulsoryCompletePercent) {
		this.noCompulsoryCompletePercent = noCompulsoryCompletePercent;
	}

	public int getCompulsoryCompleteCount() {
		return compulsoryCompleteCount;
	}

	public void setCompulsoryCompleteCount(int compulsoryCompleteCount) {
		this.compulsoryCompleteCount = compulsoryCompleteCount;
	}

	public int getNoCompulsoryCompleteCount() {
		return noCompulsoryCompleteCount;
	}

	public void setNoCompulsoryCompleteCount(int noCompulsoryCompleteCount) {
		this.noCompulsoryCompleteCount = noCompulsoryCompleteCount;
	}

}
