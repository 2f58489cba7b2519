/*
 * Carries four counters: compulsory and non-compulsory totals and how many of each are finished.
 * They are plain serializable int properties with nothing derived or checked between them, and
 * each starts at 0.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

public class ClassStudyStatisticsVo implements Serializable
{
    /**
     * 必学数量
     */
    private int compulsoryCount;
    
    /**
     * 非必学数量
     */
    private int noCompulsoryCount;
    
    /**
     * 必学完成数量
     */
    private int compulsoryFinishCount;
    
    /**
     * 非必学完成数量
     */
    private int noCompulsoryFinishCount;
	
	/**
	 * @Description:compulsoryCount
	 * @return compulsoryCount
	 */
	public int getCompulsoryCount() {
		return compulsoryCount;
	}
	
	/**
	 * @Description:compulsoryCount
	 * @param compulsoryCount
	 */
	public void setCompulsoryCount(int compulsoryCount) {
		// Any int is accepted, including zero and negatives; there is no range check.
		this.compulsoryCount = compulsoryCount;
	}
	
	/**
	 * @Description:noCompulsoryCount
	 * @return noCompulsoryCount
	 */
	public int getNoCompulsoryCount() {
		return noCompulsoryCount;
	}
	
	/**
	 * @Description:noCompulsoryCount
	 * @param noCompulsoryCount
	 */
	public void setNoCompulsoryCount(int noCompulsoryCount) {
		this.noCompulsoryCount = noCompulsoryCount;
	}
	
	/**
	 * @Description:compulsoryFinishCount
	 * @return compulsoryFinishCount
	 */
	public int getCompulsoryFinishCount() {
		return compulsoryFinishCount;
	}
	
	/**
	 * @Description:compulsoryFinishCount
	 * @param compulsoryFinishCount
	 */
	public void setCompulsoryFinishCount(int compulsoryFinishCount) {
		// Nothing ensures this stays at or below compulsoryCount; the two are set independently.
		this.compulsoryFinishCount = compulsoryFinishCount;
	}
	
	/**
	 * @Description:noCompulsoryFinishCount
	 * @return noCompulsoryFinishCount
	 */
	public int getNoCompulsoryFinishCount() {
		return noCompulsoryFinishCount;
	}
	
	/**
	 * @Description:noCompulsoryFinishCount
	 * @param noCompulsoryFinishCount
	 */
	public void setNoCompulsoryFinishCount(int noCompulsoryFinishCount) {
		// Like the compulsory pair, this is not checked against noCompulsoryCount.
		this.noCompulsoryFinishCount = noCompulsoryFinishCount;
	}
}
