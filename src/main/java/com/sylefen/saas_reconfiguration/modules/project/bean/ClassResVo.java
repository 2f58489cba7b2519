package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * Serializable view of one learning resource in a class. resType takes one of the CLASS_RES_TYPE_*
 * codes, 1 to 7.
 */
public class ClassResVo implements Serializable
{
	/**
	 * 课程
	 */
	public static final int CLASS_RES_TYPE_COURSE = 1;
	/**
	 * 文件
	 */
	public static final int CLASS_RES_TYPE_FILE = 2;
	/**
	 * 学习包
	 */
	public static final int CLASS_RES_TYPE_COURSE_PACKAGE = 3;
	/**
	 * 考试
	 */
	public static final int CLASS_RES_TYPE_EXAM = 4;
	/**
	 * 练习
	 */
	public static final int CLASS_RES_TYPE_PRACTICE = 5;
	/**
	 * 调查
	 */
	public static final int CLASS_RES_TYPE_SURVEY = 6;
	/**
	 * 投票
	 */
	public static final int CLASS_RES_TYPE_VOTE = 7;
    
    /**
     * 班级学习资源事项关联id
     */
    private long eventResId;
    
    /**
     * 资源类型
     */
    private int resType;
    
    /**
     * 资源id
     */
    private long resId;
    
    /**
     * 资源名称
     */
    private String resName;
    
    /**
     * 是否必修
     */
    private int isCompulsory;
    
    /**
     * 完成状态
     */
    private int finishState;
    
    /**
     * 资源小图标
     */
    private String smallIcon;

	/**
	 * @Description:eventResId
	 * @return eventResId
	 */
	public long getEventResId() {
		return eventResId;
	}

	/**
	 * @Description:eventResId
	 * @param eventResId
	 */
	public void setEventResId(long eventResId) {
		this.eventResId = eventResId;
	}

	/**
	 * @Description:resType
	 * @return resType
	 */
	public int getResType() {
		// Returns the raw int. A default of 0 matches no CLASS_RES_TYPE_* code.
		return resType;
	}

	/**
	 * @Description:resType
	 * @param resType
	 */
	public void setResType(int resType) {
		this.resType = resType;
	}

	/**
	 * @Description:resId
	 * @return resId
	 */
	public long getResId() {
		return resId;
	}

	/**
	 * @Description:resId
	 * @param resId
	 */
	public void setResId(long resId) {
		this.resId = resId;
	}

	/**
	 * @Description:resName
	 * @return resName
	 */
	public String getResName() {
		return resName;
	}

	/**
	 * @Description:resName
	 * @param resName
	 */
	public void setResName(String resName) {
		this.resName = resName;
	}

	/**
	 * @Description:isCompulsory
	 * @return isCompulsory
	 */
	public int getIsCompulsory() {
		// Kept as an int rather than a boolean, and no meaning of its values is fixed in this
		// class.
		return isCompulsory;
	}

	/**
	 * @Description:isCompulsory
	 * @param isCompulsory
	 */
	public void setIsCompulsory(int isCompulsory) {
		this.isCompulsory = isCompulsory;
	}

	/**
	 * @Description:finishState
	 * @return finishState
	 */
	public int getFinishState() {
		// Stored as a raw int. No constant in this class defines its values.
		return finishState;
	}

	/**
	 * @Description:finishState
	 * @param finishState
	 */
	public void setFinishState(int finishState) {
		this.finishState = finishState;
	}

	/**
	 * @Description:smallIcon
	 * @return smallIcon
	 */
	public String getSmallIcon() {
		return smallIcon;
	}

	/**
	 * @Description:smallIcon
	 * @param smallIcon
	 */
	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}
}
