/*
 * Question or vote topic: id, title, content, images, author, creation time, comment count, finish
 * flag and an object id with a stage. Only the comment count has a setter, so it is the one value
 * that can change after filling.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 项目班问答/投票话题
 */
public class ClassQuestionVo implements Serializable {

	private String subjectId;
	private String title;
	private String content;
	/**
	 * Both a list of image URLs and a single imgURL are kept; getImgURLs returns the stored list
	 * itself, so a caller's edits to it change this object.
	 */
	private ArrayList<String> imgURLs;
	private String imgURL;
	private User user;
	private long createDate;
	/**
	 * Held as a String rather than a number, so arithmetic on the count needs parsing first.
	 */
	private String countOfComments;
	private boolean finishFlag;
	private long objId;
	private int objStage;

	public String getSubjectId() {
		return subjectId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<String> getImgURLs() {
		return imgURLs;
	}

	public String getImgURL() {
		return imgURL;
	}

	public User getUser() {
		return user;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getCountOfComments() {
		return countOfComments;
	}

	public void setCountOfComments(String countOfComments) {
		this.countOfComments = countOfComments;
	}

	public boolean isFinishFlag() {
		return finishFlag;
	}

	public long getObjId() {
		return objId;
	}

	public int getObjStage() {
		return objStage;
	}
}
