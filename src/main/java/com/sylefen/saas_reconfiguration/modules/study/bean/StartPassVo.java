/*
 * Returned when an attempt starts: pairs the quest instance id and the game instance id with the
 * ordered content entries for the round.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StartPassVo implements Serializable{

	/**
	 * Fixed stream id; changing it breaks deserializing older instances.
	 */
	private static final long	serialVersionUID	= 7833342593594651187L;
	/** 关卡实例id */
	private String questInstId;
	/** 闯关实例id */
	private String	gameInstId;
	
	/**
	 * Null until set; the getter and setter share this reference with callers.
	 */
	private ArrayList<StartPassInfoVo> roundMinContentLs;

	/**
	 * Labels the output "StartPass" and prints each entry through StartPassInfoVo's own toString.
	 */
	@Override
	public String toString() {
		return "StartPass [questInstId=" + questInstId + ", gameInstId=" + gameInstId + ", roundMinContentLs="
				+ roundMinContentLs + "]";
	}

	public String getQuestInstId() {
		return questInstId;
	}

	public void setQuestInstId(String questInstId) {
		this.questInstId = questInstId;
	}

	public String getGameInstId() {
		return gameInstId;
	}

	public void setGameInstId(String gameInstId) {
		this.gameInstId = gameInstId;
	}

	public ArrayList<StartPassInfoVo> getRoundMinContentLs() {
		return roundMinContentLs;
	}

	public void setRoundMinContentLs(ArrayList<StartPassInfoVo> roundMinContentLs) {
		this.roundMinContentLs = roundMinContentLs;
	}

}
