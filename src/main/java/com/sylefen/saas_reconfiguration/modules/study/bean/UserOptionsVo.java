/*
 * Wraps the list of option ids chosen by a user; the list is stored and returned by reference and
 * is null until set.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserOptionsVo implements Serializable{
	/**
	 * Fixed stream id; changing it breaks older serialized data.
	 */
	private static final long serialVersionUID = 9059188600589901323L;
	private ArrayList<String> optionIds;

	public ArrayList<String> getOptionIds() {
		return optionIds;
	}
	public void setOptionIds(ArrayList<String> optionIds) {
		this.optionIds = optionIds;
	}
	
	
}
