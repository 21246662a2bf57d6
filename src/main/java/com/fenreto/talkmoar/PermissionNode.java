/*
 * Maps each plugin permission to the node string checked against players, read through node(); the
 * player listener checks ADMIN to decide who is told about a newer build.
 */
package com.fenreto.talkmoar;

public enum PermissionNode {

	CREATE_CHANNEL("talkmoar.channel.create"),
	DELETE_CHANNEL("talkmoar.channel.delete"),
	JOIN_CHANNEL("talkmoar.channel.join"),
	PART_CHANNEL("talkmoar.channel.part"),
	ACTIVATE_CHANNEL("talkmoar.channel.activate"),
	PLAYBACK("talkmoar.channel.playback"),
	REPORT("talkmoar.channel.report"),
	INVITE("talkmoar.channel.invite"),
	UNINVITE("talkmoar.channel.uninvite"),
	OPTIONS("talkmoar.channel.set"),
	BAN("talkmoar.channel.ban"),
	UNBAN("talkmoar.channel.unban"),
	OP("talkmoar.channel.op"),
	DEOP("talkmoar.channel.deop"),
	KICK("talkmoar.channel.kick"),
	REGION_CREATE("talkmoar.region.create"),
	REGION_DELETE("talkmoar.region.delete"),
	REGION_CHANNELS("talkmoar.region.channels"),
	RELOAD("talkmoar.admin.reload"),
	ADMIN("talkmoar.admin");

	/**
	 * Set once per constant by the constructor and never changed afterwards.
	 */
	private final String node;

	private PermissionNode(String node) {
		this.node = node;
	}

	public String node() {
		return this.node;
	}

}
