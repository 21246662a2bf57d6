/*
 * Handles inviting an online player to a channel. The sender must be op there, as owner or listed
 * op. It resolves the channel the same way as the ban and deop commands and delegates to
 * Channel.invitePlayer; every path returns true.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InviteCommand implements TMCommand
{
	private TalkMoar plugin;

	public InviteCommand(TalkMoar plugin)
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

		if (!player.hasPermission(PermissionNode.INVITE.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if (args.size() < 1) {
			player.sendMessage("Usage: /talkmoar invite <player> [channel]");
			player.sendMessage("If the channel name is blank, the active channel will be used.");
			return true;
		}

		Player invitee = this.plugin.getServer().getPlayer(args.get(0));
		if (invitee == null) {
			player.sendMessage(ChatColor.RED + "That player is not online.");
			return true;
		}

		// Uses the lookup keyed by the sender unless a second argument names a channel; a null
		// from either is reported as a missing channel.
		Channel chan = this.plugin.getChannel(player);
		if (args.size() > 1) {
			chan = this.plugin.getChannel(args.get(1));
		}

		if (chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}

		if (!chan.isPlayerOp(player)) {
			player.sendMessage(ChatColor.RED + "You are not op in that channel.");
			return true;
		}

		// invitePlayer ignores a player already on the invite list, with no broadcast, yet the
		// success message below is still sent.
		chan.invitePlayer(invitee);

		player.sendMessage(ChatColor.GREEN + "Invited successfully.");

		return true;
	}
}
