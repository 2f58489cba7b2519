/*
 * Serializable pair of fields for a set of chosen users: their ids as Long values and their
 * UserInfo3rdVo records, each stored and returned as given, without copies or checks.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendListBean implements Serializable {
	private ArrayList<Long> chosenUserIdList;//选中的人员的id 
	private List<UserInfo3rdVo> chosenList;//选中的人员数据
	public ArrayList<Long> getChosenUserIdList() {
		return chosenUserIdList;
	}
	public void setChosenUserIdList(ArrayList<Long> chosenUserIdList) {
		this.chosenUserIdList = chosenUserIdList;
	}
	public List<UserInfo3rdVo> getChosenList() {
		return chosenList;
	}
	public void setChosenList(List<UserInfo3rdVo> chosenList) {
		this.chosenList = chosenList;
	}

}
