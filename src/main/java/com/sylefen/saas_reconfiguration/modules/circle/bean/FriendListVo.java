/*
 * Serializable pair for chosen users: Integer ids in curlist and UserInfo3rdVo records in
 * chooselist, both stored and returned as given, without copies.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendListVo implements Serializable {

	private ArrayList<Integer> curlist;// 选中的人员的id

	private List<UserInfo3rdVo> chooselist;// 选中的人员数据

	public ArrayList<Integer> getCurlist() {
		return curlist;
	}

	public void setCurlist(ArrayList<Integer> curlist) {
		this.curlist = curlist;
	}

	public List<UserInfo3rdVo> getChooselist() {
		return chooselist;
	}

	public void setChooselist(List<UserInfo3rdVo> chooselist) {
		this.chooselist = chooselist;
	}

}
