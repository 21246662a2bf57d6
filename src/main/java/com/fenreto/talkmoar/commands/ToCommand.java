/*
 * Changes which channel a player's messages go to, without changing memberships except for the
 * global channel. "main", in any letter case, selects the global channel and joins the player to
 * it if needed. Any other name is matched case-insensitively against plugin.channels, and the
 * first match decides the outcome.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Changes a player's active channel
 */
public class ToCommand implements TMCommand {
	
	private TalkMoar plugin = null;
	
	public ToCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!player.hasPermission(PermissionNode.ACTIVATE_CHANNEL.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		if(args.size() < 1) {
			player.sendMessage("Usage: /talkmoar to <channel>");
			player.sendMessage("The channel name can be \"main\" to send to the global channel.");
			return true;
		}
		
		if(args.get(0).equalsIgnoreCase("main")) {
			if(!this.plugin.globalChat.hasPlayer(player)) {
				this.plugin.globalChat.addPlayer(player);
			}
			
			// makeActive runs after the join check, so the player is a member of the global
			// channel before it becomes active.
			this.plugin.globalChat.makeActive(player);
			
			player.sendMessage(ChatColor.GREEN + "Active channel changed successfully.");
			
			return true;
		}
		
		for(Channel x : this.plugin.channels) {
			if(x.getName().equalsIgnoreCase(args.get(0))) {
				// For named channels, membership is required rather than granted; joining happens
				// elsewhere, for example in SwitchCommand.
				if(x.hasPlayer(player)) {
					x.makeActive(player);
					
					player.sendMessage(ChatColor.GREEN + "Active channel changed successfully.");
					
					return true;
				}
				else {
					player.sendMessage(ChatColor.RED + "You are not in that channel.");
					
					return true;
				}
			}
		}
		
		// Reached only when no name in plugin.channels matched.
		player.sendMessage(ChatColor.RED + "That channel does not exist.");
		return true;
	}

}
