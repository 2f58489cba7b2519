/*
 * Pairs one overall StageStatisticVo with a list of per-stage statistics; both stay null until
 * set.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;
import java.util.List;

public class StageSummaryStatisticVo implements Serializable {
	private StageStatisticVo summary; // 总的

	public StageStatisticVo getSummary() {
		return summary;
	}

	public void setSummary(StageStatisticVo summary) {
		this.summary = summary;
	}

	public List<StageStatisticVo> getStages() {
		return stages;
	}

	public void setStages(List<StageStatisticVo> stages) {
		this.stages = stages;
	}
	
	/**
	 * Declared after its accessors; field order has no effect here.
	 */
	private List<StageStatisticVo> stages; // 列表
	
}
