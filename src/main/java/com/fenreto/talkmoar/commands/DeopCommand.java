/*
 * Handles removing op status in a channel. Unlike ban and invite, this requires the sender to be
 * the channel's owner, not just an op. The target must be online and currently count as op before
 * Channel.deopPlayer is called; every path returns true.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeopCommand implements TMCommand
{
	private TalkMoar plugin;

	public DeopCommand(TalkMoar plugin)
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

		if (!player.hasPermission(PermissionNode.DEOP.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if (args.size() < 1) {
			player.sendMessage("Usage: /talkmoar deop <player> [channel]");
			player.sendMessage("If no channel is specified, the currently active channel will be used.");
			return true;
		}

		Player target = this.plugin.getServer().getPlayer(args.get(0));
		if (target == null) {
			player.sendMessage(ChatColor.RED + "That player is not online.");
			return true;
		}

		// Defaults to the lookup keyed by the sender, with an optional second argument naming
		// another channel; a null from either is reported as a missing channel.
		Channel chan = this.plugin.getChannel(player);
		if (args.size() > 1) {
			chan = this.plugin.getChannel(args.get(1));
		}

		if (chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}

		// An op who is not the owner is refused here, even though ops pass the checks in the ban
		// and invite commands.
		if (!player.equals(chan.getOwner())) {
			player.sendMessage(ChatColor.RED + "You are not the owner of that channel.");
			return true;
		}

		// isPlayerOp counts the owner as well as listed ops.
		if (!chan.isPlayerOp(target)) {
			player.sendMessage(ChatColor.RED + "That player is not op.");
			return true;
		}

		chan.deopPlayer(target);

		return true;
	}
}
