package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * Serializable resource tied to a class scheme. It uses only three type codes, 1 to 3, which match
 * the first three CLASS_RES_TYPE_* values in ClassResVo.
 */
public class ClassSchemeResVo implements Serializable
{
	/**
	 * 课程
	 */
	public static final int RES_TYPE_COURSE = 1;
	/**
	 * 文件
	 */
	public static final int RES_TYPE_FILE = 2;
	/**
	 * 学习包
	 */
	public static final int RES_TYPE_COURSE_PACKAGE = 3;
    
    /**
     * 班级方案对象关联id
     */
    private long schemeResId;
    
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
     * 资源小图标
     */
    private String smallIcon;

	/**
	 * @Description:schemeResId
	 * @return schemeResId
	 */
	public long getSchemeResId() {
		return schemeResId;
	}

	/**
	 * @Description:schemeResId
	 * @param schemeResId
	 */
	public void setSchemeResId(long schemeResId) {
		this.schemeResId = schemeResId;
	}

	/**
	 * @Description:resType
	 * @return resType
	 */
	public int getResType() {
		// Returns the raw int. 0 means no type was set.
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
