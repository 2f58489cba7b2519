/*
 * A form definition: its name, remarks and an ordered list of containers, each wrapping one
 * FormElementsBean field.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.util.List;

/**
 * 信息表（表单定义），填写后整个提交
 */
public class TaskFormDefinitionBean {

	private String name;// 表单名称
	private String remarks;// 表单说明
	private List<ContainerBean> containers;// 字段

	/**
	 * 表单的一格
	 */
	public static class ContainerBean {
		private FormElementsBean field;// 字段

		public FormElementsBean getField() {
			return field;
		}

		/**
		 * Lets a container's field be replaced in place.
		 */
		public void setField(FormElementsBean field) {
			this.field = field;
		}
	}

	public String getName() {
		return name;
	}

	public String getRemarks() {
		return remarks;
	}

	public List<ContainerBean> getContainers() {
		return containers;
	}
}
