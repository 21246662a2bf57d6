/*
 * Rereads the plugin configuration on request. Unlike the other commands it accepts any
 * CommandSender, so the console can run it as long as the sender holds the reload permission.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Reloads the TalkMoar configuration
 */
public class ReloadCommand implements TMCommand {
	
	private TalkMoar plugin = null;
	
	public ReloadCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}

	public boolean execute(CommandSender cs, List<String> args) {
		// The permission is tested on the sender itself, since no cast to Player is made.
		if(!cs.hasPermission(PermissionNode.RELOAD.node())) {
			cs.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		this.plugin.loadConfig();
		
		cs.sendMessage(ChatColor.GREEN + "TalkMoar configuration reloaded successfully.");
		
		return true;
	}
}
