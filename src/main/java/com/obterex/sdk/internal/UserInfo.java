/*
 * Mutable snapshot of a player. The uid is fixed at construction, while the game-side fields are
 * all replaced together by update. Until update runs, the String fields are null and isPaidUser is
 * false, and callers building metadata from these getters receive those values as they are.
 */
package com.obterex.sdk.internal;

public class UserInfo {
	
	private String gameServerId;
	private String gameUserId;
	private String gameUserName;
	private boolean isPaidUser;
	private String level;
	private String uid;
	private String vipLevel;

	public UserInfo(String uid) { 
		this.uid = uid;
	}

	public void update(String gameServerId, String gameUserId, String gameUserName, String level, String vipLevel, boolean isPaidUser) {
		this.gameServerId = gameServerId;
		this.gameUserId = gameUserId;
		this.gameUserName = gameUserName;
		this.level = level;
		this.vipLevel = vipLevel;
		this.isPaidUser = isPaidUser;
	}

	public String getGameServerId() {
		return gameServerId;
	}

	public String getGameUserId() {
		return gameUserId;
	}

	public String getGameUserName() {
		return gameUserName;
	}

	public boolean isPaidUser() {
		return isPaidUser;
	}

	public String getLevel() {
		return level;
	}

	public String getUid() {
		return uid;
	}

	public String getVipLevel() {
		return vipLevel;
	}

}
