/*
 * Moves a player into a single channel in one step: the player leaves the global channel and every
 * channel they are in, then joins the target and makes it active. The join, part and activate
 * permissions are all required, and the player must be invited to the target.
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
 * Parts, joins and uses a channel all in one go
 */
public class SwitchCommand implements TMCommand {
	
	private TalkMoar plugin = null;
	
	public SwitchCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!(player.hasPermission(PermissionNode.JOIN_CHANNEL.node()) && player.hasPermission(PermissionNode.PART_CHANNEL.node()) && player.hasPermission(PermissionNode.ACTIVATE_CHANNEL.node()))) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if(args.size() < 1) {
			player.sendMessage("Usage: /talkmoar switch <channel>");
			return true;
		}
		
		Channel chan = this.plugin.getChannel(args.get(0));
		
		if(chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}
		
		// Checked before any removal, so a refused switch leaves the player's memberships
		// untouched.
		if(!chan.isPlayerInvited(player)) {
			player.sendMessage(ChatColor.RED + "You are not invited to that channel.");
			return true;
		}
		
		if(plugin.globalChat.hasPlayer(player)) {
			plugin.globalChat.removePlayer(player);
		}
		
		// Removal covers every channel, including the target if the player is already in it,
		// before addPlayer runs. Afterwards the target is the player's only membership among the
		// global channel and plugin.channels.
		for(Channel c : this.plugin.channels) {
			if(c.hasPlayer(player)) {
				c.removePlayer(player);
			}
		}
		
		chan.addPlayer(player);
		chan.makeActive(player);
		
		player.sendMessage(ChatColor.GREEN + "Switched channel successfully.");
		
		return true;
	}

}
