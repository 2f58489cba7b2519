/*
 * An outgoing description of a new vote, filled through setters only: title, optional picture,
 * closing time, choice mode, how many options may be picked and their texts.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.util.List;

/**
 * 发起的投票
 */
public class DiscussVoteSubjectPVo {

	private String title;// 投票标题
	private String imgURL;// 投票图片
	private long endTime;// 截止时间
	private int voteType;// 1单选 2多选
	/**
	 * Nothing here checks this against voteType or the size of voteItems.
	 */
	private int voteNum;// 可投选项数
	private List<String> voteItems;// 投票选项

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

	public void setVoteItems(List<String> voteItems) {
		this.voteItems = voteItems;
	}
}
