/*
 * Grants channel op to an online player on behalf of the channel's owner. execute runs a chain of
 * guard checks: player sender, permission, arguments, online target, a channel that resolves,
 * ownership, and a target not already op. Each check that fails ends the call with a red message,
 * and only a call that passes all of them reaches Channel.opPlayer.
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
 * Gives a player op in a channel
 */
public class OpCommand implements TMCommand {
	
	/**
	 * Plugin instance used to look up online players and channels; set once by the constructor.
	 */
	private TalkMoar plugin = null;
	
	public OpCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!player.hasPermission(PermissionNode.OP.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		if(args.size() < 1) {
			player.sendMessage("Usage: /talkmoar op <player> [channel]");
			player.sendMessage("If no channel is specified, the currently active channel will be used.");
			return true;
		}
		
		Player target = this.plugin.getServer().getPlayer(args.get(0));
		
		if(target == null) {
			player.sendMessage(ChatColor.RED + "That player is not online.");
			return true;
		}
		
		// Defaults to the sender's active channel. A second argument replaces it by name, so a bad
		// name yields null even when the sender has an active channel.
		Channel chan = this.plugin.getChannel(player);
		
		if(args.size() > 1) {
			chan = this.plugin.getChannel(args.get(1));
		}
		
		if(chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}
		
		// Only the channel owner may grant op, whereas UnbanCommand accepts any op of the channel.
		if(!player.equals(chan.getOwner())) {
			player.sendMessage(ChatColor.RED + "You are not the owner of that channel.");
			return true;
		}
		
		if(chan.isPlayerOp(target)) {
			player.sendMessage(ChatColor.RED + "That player is already op in that channel.");
			return true;
		}
		
		chan.opPlayer(target);
		
		// Every path returns true, so the return value never separates success from refusal.
		return true;
	}

}
