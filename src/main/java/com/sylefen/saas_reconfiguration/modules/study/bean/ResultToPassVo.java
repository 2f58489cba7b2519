/*
 * Summarises one game instance for a listing: its instance and game ids, name, image and
 * description, a sort position, a total score, two quest counters, and its quests as PassVo
 * entries. The int fields read 0 and the objects read null until set. Nothing here computes the
 * counters or the total from roundLs; they are stored as given.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultToPassVo implements Serializable
{
	/**
	 * Fixed stream id; changing it breaks deserializing older instances.
	 */
	private static final long serialVersionUID = -9012643853429948489L;

	private String gameInstId;
	
	private String gameId;
	
	private int totalScore;
	
	private int questedNum;
	
	private int passQuestedNum;
	
	private String name;
	
	/**
	 * Declared as ArrayList rather than List, so callers must supply that concrete type; the
	 * getter returns the stored reference itself.
	 */
	private ArrayList<PassVo> roundLs;
	
	private String gameImage;
	/**
	 * Plain int position; no sorting happens in this class.
	 */
	private int ordSqu;
	
	private String description;

	public int getOrdSqu() {
		return ordSqu;
	}

	public void setOrdSqu(int ordSqu) {
		this.ordSqu = ordSqu;
	}

	public String getGameImage() {
		return gameImage;
	}

	public void setGameImage(String gameImage) {
		this.gameImage = gameImage;
	}

	public int getQuestedNum() {
		return questedNum;
	}

	public void setQuestedNum(int questedNum) {
		this.questedNum = questedNum;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public ArrayList<PassVo> getRoundLs() {
		return roundLs;
	}

	public void setRoundLs(ArrayList<PassVo> roundLs) {
		this.roundLs = roundLs;
	}

	public String getGameInstId() {
		return gameInstId;
	}

	public void setGameInstId(String gameInstId) {
		this.gameInstId = gameInstId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int getPassQuestedNum() {
		return passQuestedNum;
	}

	public void setPassQuestedNum(int passQuestedNum) {
		this.passQuestedNum = passQuestedNum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
