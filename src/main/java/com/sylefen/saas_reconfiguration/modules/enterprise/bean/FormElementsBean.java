/*
 * One field of an information form. Its type, label and flags arrive as strings. Only defaultValue
 * and selectedItems can be changed, and they hold the user's answer.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息表的一个字段
 */
public class FormElementsBean {

	private String id;// 字段id
	private String type;// 1单行 2多行 3单选 4多选 8图片
	private String label;// 字段名
	/**
	 * required and readonly are strings, so checks must compare text such as "1" or "0", not
	 * booleans or ints.
	 */
	private String required;// "1"必填
	private String readonly;// "0"可编辑
	private String defaultValue;// 文字值
	private ArrayList<String> items;// 可选项
	private ArrayList<String> selectedItems;// 选中项/图片url

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String getRequired() {
		return required;
	}

	public String getReadonly() {
		return readonly;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Text fields store their answer here.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public ArrayList<String> getSelectedItems() {
		return selectedItems;
	}

	public void setSelectedItems(ArrayList<String> selectedItems) {
		this.selectedItems = selectedItems;
	}
}
