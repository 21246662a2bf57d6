/*
 * Attaches an existing channel to an existing chat region, both given by exact name. After the
 * player, regions-enabled, permission and two-argument checks, it looks up the region and the
 * channel, refuses a duplicate, calls Region.addChannel and confirms in green.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Adds a channel to a region
 */
public class RegionChannelAddCommand implements TMCommand {
	
	private TalkMoar plugin = null;
	
	public RegionChannelAddCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		
		// Checked before the permission test, so while regions are off every player gets this
		// message, whether or not they hold the permission.
		if(!this.plugin.useRegions) {
			cs.sendMessage(ChatColor.RED + "Chat regions are disabled on this server!");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!player.hasPermission(PermissionNode.REGION_CHANNELS.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		if(args.size() < 2) {
			player.sendMessage("Usage: /talkmoar region-channel-add <region> <channel>");
			return true;
		}
		
		// Region and channel are looked up again at each later use instead of being held in
		// locals. These two null checks are what let those repeated lookups be dereferenced
		// directly.
		if(this.plugin.getRegionExact(args.get(0)) == null) {
			player.sendMessage(ChatColor.RED + "That region does not exist.");
			return true;
		}
		
		if(this.plugin.getChannelExact(args.get(1)) == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}
		
		// The add is refused when hasChannel already reports the channel, so this command never
		// attaches it to a region twice.
		if(this.plugin.getRegionExact(args.get(0)).hasChannel(this.plugin.getChannelExact(args.get(1)))) {
			player.sendMessage(ChatColor.RED + "That region already has that channel.");
			return true;
		}
		
		this.plugin.getRegionExact(args.get(0)).addChannel(this.plugin.getChannelExact(args.get(1)));
		
		player.sendMessage(ChatColor.GREEN + "Channel added successfully.");
		
		return true;
	}

}
