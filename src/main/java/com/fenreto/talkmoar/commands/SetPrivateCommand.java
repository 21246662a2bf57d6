/*
 * Sets a channel's private flag for players who hold the options permission and are op in the
 * named channel. The channel comes from the first argument and the flag from the second.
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
 * Sets whether or not a channel should be private
 */
public class SetPrivateCommand implements TMCommand  {
	
	private TalkMoar plugin = null;
	
	public SetPrivateCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!player.hasPermission(PermissionNode.OPTIONS.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		if(args.size() < 2) {
			player.sendMessage("Usage: /talkmoar setprivate <channel> <true/false>");
			return true;
		}
		
		Channel chan = this.plugin.getChannel(args.get(0));
		
		if(chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}
		
		// Any op of the channel may change this, whereas OpCommand requires the owner.
		if(!chan.isPlayerOp(player)) {
			player.sendMessage(ChatColor.RED + "You are not op in that channel.");
			return true;
		}
		
		// Boolean.parseBoolean yields true only for "true" in any letter case, so "yes", "1" or a
		// typo all make the channel not private.
		chan.setPrivate(Boolean.parseBoolean(args.get(1)));
		
		return true;
	}

}
