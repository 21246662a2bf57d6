/*
 * Handles the uninvite subcommand. A player names an online player and optionally a channel, and
 * after several checks that channel's uninvitePlayer is called on the named player. Each failed
 * check sends a red message and stops, and every path returns true.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UninviteCommand implements TMCommand {

	private TalkMoar plugin;

	public UninviteCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}

	public boolean execute(CommandSender cs, List<String> args) {
		// Non-player senders are refused because the later checks need a player for channel op
		// status and membership.
		if (!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed by a player.");
			return true; 
		}

		Player player = (Player) cs;

		// Permission check
		if (!player.hasPermission(PermissionNode.UNINVITE.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if (args.size() < 1) {
			player.sendMessage("Usage: /talkmoar uninvite <player> [channel]");
			player.sendMessage("If the channel name is blank, the active channel will be used.");
			return true;
		}

		// Null means no online player matched the first argument, so nothing is uninvited.
		Player invitee = plugin.getServer().getPlayer(args.get(0));
		if (invitee == null) {
			player.sendMessage(ChatColor.RED + "That player is not online.");
			return true;
		}

		// Starts from the sender's active channel, and a second argument replaces it. An unknown
		// channel name therefore gives null and is caught by the check below.
		Channel chan = plugin.getChannel(player);
		if (args.size() > 1) {
			chan = plugin.getChannel(args.get(1));
		}

		if (chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}

		// Op status is tested before membership, so a sender who is neither op nor member sees
		// only the op message.
		if (!chan.isPlayerOp(player)) {
			player.sendMessage(ChatColor.RED + "You are not op in that channel.");
			return true;
		}

		if (!chan.hasPlayer(player)) {
			player.sendMessage(ChatColor.RED + "You are not in that channel.");
			return true;
		}

		chan.uninvitePlayer(invitee);
		return true;
	}

}
