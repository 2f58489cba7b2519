/*
 * A read-only news or notice entry. type decides whether content is shown natively or as a web
 * page.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.bean;

/**
 * 企业新闻/公告
 */
public class InformationVo {

	private long id;// id
	private int type;// 2原生详情，其它网页
	private int objType;// 1新闻 其它公告
	private String title;// 标题
	private String content;// 内容（或网页地址）
	/**
	 * Several image addresses share this string, split on semicolons.
	 */
	private String url;// 图片，分号分隔
	private long publishTime;// 发布时间

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getObjType() {
		return objType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public long getPublishTime() {
		return publishTime;
	}
}
