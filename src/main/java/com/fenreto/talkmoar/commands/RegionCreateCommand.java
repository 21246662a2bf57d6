/*
 * Creates a named chat region from the player's current WorldEdit selection and adds it to the
 * plugin's region list. The selection must exist, and getRegionExact must not already find the
 * name. The new Region is built from the selection, named from the first argument and then stored,
 * and the player is told how to attach a channel.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.regions.Region;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Creates a new chat region using a WorldEdit selection
 */
public class RegionCreateCommand implements TMCommand {
	
	private TalkMoar plugin = null;
	
	public RegionCreateCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		
		if(!plugin.useRegions) {
			cs.sendMessage(ChatColor.RED + "Chat regions are disabled on this server!");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!player.hasPermission(PermissionNode.REGION_CREATE.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		if(args.size() < 1) {
			player.sendMessage("Usage: /talkmoar region-create <name>");
			return true;
		}
		
		// getSelection is called here and again when the region is built, both within the same
		// command run.
		if(this.plugin.worldedit.getSelection(player) == null) {
			player.sendMessage(ChatColor.RED + "No area selected - use the WorldEdit wand to select one.");
			return true;
		}
		
		// Names are unique under getRegionExact's matching, so a second region with the same name
		// is refused.
		if(this.plugin.getRegionExact(args.get(0)) != null) {
			player.sendMessage(ChatColor.RED + "That region already exists, sorry!");
			return true;
		}
		
		Region region = new Region(this.plugin, this.plugin.worldedit.getSelection(player));
		// The name is set after construction because the constructor takes only the plugin and the
		// selection.
		region.setName(args.get(0));
		this.plugin.regions.add(region);
		
		player.sendMessage(ChatColor.GREEN + "Region created successfully!");
		player.sendMessage("Now use /talkmoar region-channel-add " + args.get(0) + " <channel> to add a channel.");
		
		return true;
	}

}
