/*
 * Handles joining a named channel. It requires the join permission, an existing channel, no ban
 * there, and either an invitation, op status or a public channel. It then calls Channel.addPlayer,
 * which broadcasts a JOIN notice.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class JoinCommand implements TMCommand
{
	private TalkMoar plugin;

	public JoinCommand(TalkMoar plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public boolean execute(CommandSender cs, List<String> args)
	{
		if (!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		Player player = (Player) cs;

		if (!player.hasPermission(PermissionNode.JOIN_CHANNEL.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if (args.size() < 1) {
			player.sendMessage("Usage: /talkmoar join <channel>");
			return true;
		}

		Channel chan = this.plugin.getChannel(args.get(0));
		if (chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}

		// The ban check runs first because isPlayerInvited is true for anyone on a public channel
		// and would otherwise let a banned player in.
		if (chan.isPlayerBanned(player)) {
			player.sendMessage(ChatColor.RED + "You are banned from that channel.");
			return true;
		}

		if (!chan.isPlayerInvited(player)) {
			player.sendMessage(ChatColor.RED + "You are not invited to that channel.");
			return true;
		}

		// Only membership changes; the active channel stays as it was, so the player's chat keeps
		// going to the previous channel until it is switched.
		chan.addPlayer(player);
		player.sendMessage(ChatColor.GREEN + "Joined successfully.");

		return true;
	}
}
