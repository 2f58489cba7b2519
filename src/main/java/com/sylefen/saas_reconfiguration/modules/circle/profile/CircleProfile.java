/*
 * Holds the avatar drawable resource id and the display name of an anonymous circle identity.
 */
package com.sylefen.saas_reconfiguration.modules.circle.profile;

/**
 * 匿名圈信息
 * 
 */
public final class CircleProfile {
	/** 头像 */
	public int iconRes;
	/** 名称 */
	public String name;

	public CircleProfile(int iconRes, String name) {
		this.iconRes = iconRes;
		this.name = name;
	}
}
