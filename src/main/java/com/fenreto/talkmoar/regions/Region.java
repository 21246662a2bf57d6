/*
 * Links a WorldEdit selection to a list of channels and tracks which players are inside it.
 * Players who enter join every linked channel, and players who leave may be dropped from them. The
 * two lists mirror each other: adding a player or a channel joins it to everything on the other
 * list, and removing a channel takes every tracked player out of it. Contains checks make
 * duplicate adds and removes of absent entries do nothing.
 */
package com.fenreto.talkmoar.regions;

import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Region {

	private Selection region;
	private String name;
	private TalkMoar plugin;
	/**
	 * Defaults to true. When false, players who leave the region keep their channel memberships,
	 * but removeChannel still takes players out regardless of this flag.
	 */
	private boolean removeUponExit = true;
	private List<Player> players;
	private List<Channel> channels;

	public Region(TalkMoar plugin) {
		this.plugin = plugin;
		this.channels = new ArrayList<Channel>();
		this.players = new ArrayList<Player>(); 
	}

	public Region(TalkMoar plugin, Selection region) {
		this(plugin);
		this.region = region;
	}

	public Region(TalkMoar plugin, Selection region, Channel channel) {
		this(plugin, region);
		channels.add(channel); 
	}

	/**
	 * The elements are copied into this region's own list, so later changes to the caller's list
	 * do not reach it.
	 */
	public Region(TalkMoar plugin, Selection region, List<Channel> channels) {
		this(plugin, region);
		for (Channel chan : channels) this.channels.add(chan); 
	}

	public Selection getRegion() {
		return region;
	}

	public void setRegion(Selection region) {
		this.region = region;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean doesRemoveUponExit() {
		return removeUponExit;
	}

	public void setRemoveUponExit(boolean removeUponExit) {
		this.removeUponExit = removeUponExit;
	}

	public boolean hasPlayer(Player player) {
		return players.contains(player);
	}

	public void addPlayer(Player player) {
		if (players.contains(player)) return; 
		players.add(player);
		for (Channel chan : channels) {
			// The hasPlayer check skips channels the player already belongs to, so the player is
			// not added a second time.
			if (!chan.hasPlayer(player)) chan.addPlayer(player);
		}
	}

	public void removePlayer(Player player) {
		if (!players.contains(player)) return;
		players.remove(player);
		if (removeUponExit) {
			for (Channel chan : channels) {
				if (chan.hasPlayer(player)) chan.removePlayer(player);
			}
		}
	}

	public void addChannel(Channel channel) {
		if (channels.contains(channel)) return;
		channels.add(channel);
		for (Player player : players) {
			// Every player currently inside joins the new channel, with no hasPlayer check first.
			channel.addPlayer(player);
		}
	}

	public void removeChannel(Channel channel) {
		if (!channels.contains(channel)) return;
		channels.remove(channel);
		for (Player player : players) {
			channel.removePlayer(player);
		}
	}

	public boolean hasChannel(Channel channel) {
		return channels.contains(channel);
	}

}
