/*
 * Handles the ban subcommand. It checks in turn that the sender is a player, holds the ban
 * permission, named an online target, and resolved a channel where they are op. Only then does it
 * call Channel.banPlayer, and every path returns true.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BanCommand implements TMCommand
{
	private TalkMoar plugin;

	public BanCommand(TalkMoar plugin)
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

		if (!player.hasPermission(PermissionNode.BAN.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if (args.size() < 1) {
			player.sendMessage("Usage: /talkmoar ban <player> [channel]");
			player.sendMessage("If no channel is specified, the currently active channel will be used.");
			return true;
		}

		Player target = this.plugin.getServer().getPlayer(args.get(0));
		if (target == null) {
			player.sendMessage(ChatColor.RED + "That player is not online.");
			return true;
		}

		// Starts from plugin.getChannel keyed by the sender and is replaced by a lookup by name
		// when a second argument is given. A null from either is reported as a missing channel.
		Channel chan = plugin.getChannel(player);
		if (args.size() > 1) {
			chan = plugin.getChannel(args.get(1));
		}

		if (chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}

		// isPlayerOp accepts the owner or a listed op, and rejects everyone in a channel without
		// an owner.
		if (!chan.isPlayerOp(player)) {
			player.sendMessage(ChatColor.RED + "Permission denied in that channel.");
			return true;
		}

		// banPlayer would also ignore a repeat; this check gives the sender feedback instead of
		// silence.
		if (chan.isPlayerBanned(target)) {
			player.sendMessage(ChatColor.RED + "That player is already banned.");
			return true;
		}

		chan.banPlayer(target);

		return true;
	}
}
