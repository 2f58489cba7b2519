package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * Serializable per-event study counts. These are the same four counts as ClassStudyStatisticsVo,
 * plus the identifying fields for the event.
 */
public class ClassStudyEventStatisticsVo implements Serializable
{
    /**
     * 事项关联对象id
     */
    private long eventRefId;
    
    /**
     * 事项成果id
     */
    private long eventObjId;
    
    /**
     * 事项成果名称
     */
    private String eventObjName;
    
    /**
     * 事项定义id
     */
    private long eventDefineId;
    
    /**
     * 事项名称
     */
    private String eventName;
    
    /**
     * 事项编码
     */
    private String eventCode;
    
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
	 * @Description:eventRefId
	 * @return eventRefId
	 */
	public long getEventRefId() {
		// A separate id from eventObjId and eventDefineId. Don't swap them when mapping.
		return eventRefId;
	}

	/**
	 * @Description:eventRefId
	 * @param eventRefId
	 */
	public void setEventRefId(long eventRefId) {
		this.eventRefId = eventRefId;
	}

	/**
	 * @Description:eventObjId
	 * @return eventObjId
	 */
	public long getEventObjId() {
		return eventObjId;
	}

	/**
	 * @Description:eventObjId
	 * @param eventObjId
	 */
	public void setEventObjId(long eventObjId) {
		this.eventObjId = eventObjId;
	}

	/**
	 * @Description:eventObjName
	 * @return eventObjName
	 */
	public String getEventObjName() {
		return eventObjName;
	}

	/**
	 * @Description:eventObjName
	 * @param eventObjName
	 */
	public void setEventObjName(String eventObjName) {
		this.eventObjName = eventObjName;
	}

	/**
	 * @Description:eventDefineId
	 * @return eventDefineId
	 */
	public long getEventDefineId() {
		return eventDefineId;
	}

	/**
	 * @Description:eventDefineId
	 * @param eventDefineId
	 */
	public void setEventDefineId(long eventDefineId) {
		this.eventDefineId = eventDefineId;
	}

	/**
	 * @Description:eventName
	 * @return eventName
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * @Description:eventName
	 * @param eventName
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * @Description:eventCode
	 * @return eventCode
	 */
	public String getEventCode() {
		return eventCode;
	}

	/**
	 * @Description:eventCode
	 * @param eventCode
	 */
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	/**
	 * @Description:compulsoryCount
	 * @return compulsoryCount
	 */
	public int getCompulsoryCount() {
		// The finish counts are expected not to exceed these totals, but nothing here checks that.
		return compulsoryCount;
	}

	/**
	 * @Description:compulsoryCount
	 * @param compulsoryCount
	 */
	public void setCompulsoryCount(int compulsoryCount) {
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
		// Used with compulsoryCount for a completion ratio. A total of 0 needs handling by the
		// caller before dividing.
		return compulsoryFinishCount;
	}

	/**
	 * @Description:compulsoryFinishCount
	 * @param compulsoryFinishCount
	 */
	public void setCompulsoryFinishCount(int compulsoryFinishCount) {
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
		this.noCompulsoryFinishCount = noCompulsoryFinishCount;
	}
}
