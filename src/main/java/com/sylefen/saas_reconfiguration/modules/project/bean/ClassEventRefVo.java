package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable value object for one event attached to a class. Its fields are plain ints and
 * longs, so a value never set reads as 0, and for finishFlag 0 is FINISHED_STATE_NO_START. A
 * caller cannot tell "unset" apart from "not started".
 */
public class ClassEventRefVo implements Serializable
{
	/**
	 * 考试事项编码
	 */
	public static final String CODE_EXAM = "EXAM";
	/**
	 * 作业事项编码
	 */
	public static final String CODE_HOMEWORK = "HOMEWORK";
	/**
	 * 准备事项编码
	 */
	public static final String CODE_PREPARE = "PREPARE";
	/**
	 * 结算事项编码
	 */
	public static final String CODE_SETTLEMENT = "SETTLEMENT";
	/**
	 * 签到事项编码
	 */
	public static final String CODE_SIGN = "SIGN";
	/**
	 * 场地布置事项编码
	 */
	public static final String CODE_SITE_LAYOUT = "SITE_LAYOUT";
	/**
	 * 调查事项编码
	 */
	public static final String CODE_SURVEY = "SURVEY";
	
	/**
	 * 完成状态——未开始
	 */
	public static final int FINISHED_STATE_NO_START = 0;
	/**
	 * 完成状态——未完成
	 */
	public static final int FINISHED_STATE_NO = 1;
	/**
	 * 完成状态——已完成
	 */
	public static final int FINISHED_STATE_YES = 2;
	
	/**
	 * 未开始的时间阶段
	 */
	public static final int TIME_STATE_TYPE_NO_START = 1;
	/**
	 * 开始的时间阶段
	 */
	public static final int TIME_STATE_TYPE_START = 2;
	/**
	 * 结束的时间阶段
	 */
	public static final int TIME_STATE_TYPE_END = 3;
    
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
     * 开始时间
     */
    private long beginTime;
    
    /**
     * 结束时间
     */
    private long endTime;
    
    /**
     * 事项成果id
     */
    private long eventObjId;
    
    /**
     * 事项是否完成
     */
    private int finishFlag;
    
    /**
     * 事项成果名称
     */
    private String eventObjName;
    
    /**
     * 事项关联课程id
     */
    private long courseId;
    
    /**
     * 事项关联课程名称
     */
    private String courseName;
    
    /**
     * 签到模块——可逾期签到标示——1：可逾期，非1：不可逾期
     */
    private int canFinishLate;
    
    /**
     * 签到模块——wifi设置标示——1：需要设置，非1：不需要设置
     */
    private int wifiFlag;
    
    /**
     * mac地址列表
     */
    private List<ClassSignMacVo> macList;
    
    /**
     * 能否签到标识——1：可以，非1：不可以
     */
    private int canEntryFlag;
    
    /**
     * 当前时间处于时间段的阶段——1：未开始，2：开始，3：结束
     */
    private int timeState;

	/**
	 * @Description:eventDefineId
	 * @return eventDefineId
	 */
	public long getEventDefineId() {
		// The time stamps and ids are primitives, so an unset value reads as 0, never null.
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
	 * @Description:beginTime
	 * @return beginTime
	 */
	public long getBeginTime() {
		return beginTime;
	}

	/**
	 * @Description:beginTime
	 * @param beginTime
	 */
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * @Description:endTime
	 * @return endTime
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * @Description:endTime
	 * @param endTime
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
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
	 * @Description:finishFlag
	 * @return finishFlag
	 */
	public int getFinishFlag() {
		// Returns the raw int, compared against the FINISHED_STATE_* constants. 0 means not
		// started, 1 not finished and 2 finished.
		return finishFlag;
	}

	/**
	 * @Description:finishFlag
	 * @param finishFlag
	 */
	public void setFinishFlag(int finishFlag) {
		this.finishFlag = finishFlag;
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
	 * @Description:courseId
	 * @return courseId
	 */
	public long getCourseId() {
		return courseId;
	}

	/**
	 * @Description:courseId
	 * @param courseId
	 */
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	/**
	 * @Description:courseName
	 * @return courseName
	 */
	public String getCourseName() {
		return courseName;
	}

	/**
	 * @Description:courseName
	 * @param courseName
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * @Description:canFinishLate
	 * @return canFinishLate
	 */
	public int getCanFinishLate() {
		// The flag is true only when the value is exactly 1. Any other value, including the
		// default 0, means late sign-in is not allowed.
		return canFinishLate;
	}

	/**
	 * @Description:canFinishLate
	 * @param canFinishLate
	 */
	public void setCanFinishLate(int canFinishLate) {
		this.canFinishLate = canFinishLate;
	}

	/**
	 * @Description:wifiFlag
	 * @return wifiFlag
	 */
	public int getWifiFlag() {
		// The flag is on only for 1. The default 0 means no wifi setup is needed.
		return wifiFlag;
	}

	/**
	 * @Description:wifiFlag
	 * @param wifiFlag
	 */
	public void setWifiFlag(int wifiFlag) {
		this.wifiFlag = wifiFlag;
	}

	/**
	 * @Description:macList
	 * @return macList
	 */
	public List<ClassSignMacVo> getMacList() {
		// May return null when no list was set. The list itself is returned, so changes made by
		// the caller show up in this object.
		return macList;
	}

	/**
	 * @Description:macList
	 * @param macList
	 */
	public void setMacList(List<ClassSignMacVo> macList) {
		this.macList = macList;
	}

	/**
	 * @Description:canEntryFlag
	 * @return canEntryFlag
	 */
	public int getCanEntryFlag() {
		// Sign-in is allowed only for 1. The default 0 means it is not.
		return canEntryFlag;
	}

	/**
	 * @Description:canEntryFlag
	 * @param canEntryFlag
	 */
	public void setCanEntryFlag(int canEntryFlag) {
		this.canEntryFlag = canEntryFlag;
	}

	/**
	 * @Description:timeState
	 * @return timeState
	 */
	public int getTimeState() {
		// Returns one of the TIME_STATE_TYPE_* values, which run 1 to 3 and differ from the
		// FINISHED_STATE_* scale that starts at 0. A default of 0 matches none of them.
		return timeState;
	}

	/**
	 * @Description:timeState
	 * @param timeState
	 */
	public void setTimeState(int timeState) {
		this.timeState = timeState;
	}
}
