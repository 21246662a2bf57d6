/*
 * Handles leaving a named channel. The name is required, with no default to the active channel,
 * and the sender must be a member. Channel.removePlayer then broadcasts PART and may switch the
 * sender's active channel back to global chat.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaveCommand implements TMCommand
{
	private TalkMoar plugin;

	public LeaveCommand(TalkMoar plugin)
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

		if (!player.hasPermission(PermissionNode.PART_CHANNEL.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if (args.size() < 1) {
			player.sendMessage("Usage: /talkmoar leave <channel>");
			return true;
		}

		Channel chan = this.plugin.getChannel(args.get(0));

		if (chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}

		// Checked here because removePlayer would still broadcast a PART notice for a non-member.
		if (!chan.hasPlayer(player)) {
			player.sendMessage(ChatColor.RED + "You are not in that channel.");
			return true;
		}

		chan.removePlayer(player);

		player.sendMessage(ChatColor.GREEN + "Left channel successfully.");

		return true;
	}
}
