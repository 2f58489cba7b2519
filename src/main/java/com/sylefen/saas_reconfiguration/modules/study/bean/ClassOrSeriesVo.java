/*
 * Serializable holder that pairs a string flag with a list of NewSeriesVo entries. The class names
 * two flag values, but the setter accepts any string.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.List;

public class ClassOrSeriesVo implements Serializable{
	private static final long serialVersionUID = 754105470909546381L;

	public static final String FLAG_TYPE   = "CLASS";

	public static final String FLAG_SERIES = "SERIES";

	/**
	 * Null until set. FLAG_TYPE and FLAG_SERIES are the only values the class itself defines, and
	 * nothing here checks that the stored flag is one of them.
	 */
	private String contentFlag;

	private List<NewSeriesVo> contentInfo;

	public String getContentFlag() {
		return contentFlag;
	}

	public void setContentFlag(String contentFlag) {
		this.contentFlag = contentFlag;
	}

	public List<NewSeriesVo> getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(List<NewSeriesVo> contentInfo) {
		this.contentInfo = contentInfo;
	}

}
