/*
 * Adds the id of a lottery draw result to the award details inherited from AwardDetailVo.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.bean;

public class AwardResultVo extends AwardDetailVo {
	private static final long serialVersionUID = 7068099662692521810L;

	private Long awardResultId;

	public Long getAwardResultId() {
		return awardResultId;
	}

	public void setAwardResultId(Long awardResultId) {
		this.awardResultId = awardResultId;
	}
}
