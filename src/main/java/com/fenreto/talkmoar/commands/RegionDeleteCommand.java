/*
 * Deletes a chat region by exact name after the player, regions-enabled, permission and argument
 * checks. The region found by getRegionExact is removed from the plugin's regions list, and the
 * player is told it succeeded.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Deletes an existing chat region
 */
public class RegionDeleteCommand implements TMCommand { 
	
	private TalkMoar plugin = null;
	
	public RegionDeleteCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		
		if(!this.plugin.useRegions) {
			cs.sendMessage(ChatColor.RED + "Chat regions are disabled on this server!");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!player.hasPermission(PermissionNode.REGION_DELETE.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		if(args.size() < 1) {
			player.sendMessage("Usage: /talkmoar region-delete <name>");
			return true;
		}
		
		// This existence check means the remove below is handed the region found by the same exact
		// lookup rather than null.
		if(this.plugin.getRegionExact(args.get(0)) == null) {
			player.sendMessage(ChatColor.RED + "That region does not exist.");
			return true;
		}
		
		this.plugin.regions.remove(this.plugin.getRegionExact(args.get(0)));
		
		player.sendMessage(ChatColor.GREEN + "Region deleted successfully!");
		
		return true;
	}

}
