/*
 * Getter-only holder of one colleague's or friend's summary; CircleMemberFragment builds these
 * with JsonUtils.fromJsonArray, shows the avatar, nickname and sex in each row, and passes userId
 * and nickname to the person page.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;

/**
 * 同事/好友的简要信息
 */
public class UserInfo3rdVo implements Serializable {

	private long userId;// 用户id
	private String nickName;// 昵称
	private String realName;// 真实姓名
	private String avasterURL;// 头像
	private int sex;// 性别
	private String nickIndexKey;// 昵称首字母（索引）

	public long getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRealName() {
		return realName;
	}

	public String getAvasterURL() {
		return avasterURL;
	}

	public int getSex() {
		return sex;
	}

	public String getNickIndexKey() {
		return nickIndexKey;
	}
}
