/*
 * A read-only summary of one class student. The field names userid and imageurl are all lowercase,
 * unlike the camelCase used in User and UserInfoVo.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 班级学员
 */
public class StudentInfoVo implements Serializable {

	private String userid;
	private String name;
	private String company;
	private String imageurl;
	private int sex;

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getImageurl() {
		return imageurl;
	}

	public int getSex() {
		return sex;
	}
}
