/*
 * Wraps one list of page item configuration objects so it travels as a single serializable value;
 * the list is stored and returned by reference.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;

import java.io.Serializable;
import java.util.List;

public class NewSubPageItemVo implements Serializable {

	private static final long serialVersionUID = 7020958227489539981L;
	
	private List<AppModulePageItemConfigVo> list;

	public List<AppModulePageItemConfigVo> getList() {
		return list;
	}

	public void setList(List<AppModulePageItemConfigVo> list) {
		this.list = list;
	}
	
	
}
