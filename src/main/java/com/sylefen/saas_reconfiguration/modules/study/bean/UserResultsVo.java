/*
 * Wraps a user's answers as a list of strings; the getter returns the stored list itself, so edits
 * through it change this object.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserResultsVo implements Serializable{
	/**
	 * Fixed stream id; changing it breaks older serialized data.
	 */
	private static final long serialVersionUID = 8480023668063582158L;
	/**
	 * 答案
	 */
	private ArrayList<String> optionResults;

	public ArrayList<String> getOptionResults() {
		return optionResults;
	}

	public void setOptionResults(ArrayList<String> optionResults) {
		this.optionResults = optionResults;
	}
	
	
}
