/*
 * Handles /channel for players by checking sender type, permission and argument count, finding the
 * channel by name, requiring the player to be that channel's operator, then applying the one
 * option it knows, private. Every path returns true, so Bukkit never prints the command's own
 * usage text.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;
import com.fenreto.talkmoar.lang.StringTranslate;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChannelCommand implements CommandExecutor {

	private TalkMoar plugin;

	public ChannelCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage(StringTranslate.getInstance().translate("cannot-exec-console"));
			return true;
		}

		Player player = (Player) sender;

		// The permission check comes before argument parsing, so a player without it never sees
		// usage or option help.
		if (!player.hasPermission(PermissionNode.OPTIONS.node())) {
			player.sendMessage(StringTranslate.getInstance().translate("no-permission"));
			return true;
		}

		// With no arguments there is no channel name to look up.
		if (args.length < 1) {
			player.sendMessage("Usage: /channel <name> <option> <value>");
			return true;
		}

		// A name alone lists the options instead of failing, and the channel is not checked yet.
		if (args.length < 2) {
			player.sendMessage(ChatColor.GREEN + "Available options:");
			player.sendMessage(ChatColor.GREEN + "private <true/false>" + ChatColor.WHITE
			        + " - sets the channel's privacy state.");
			return true;
		}

		Channel chan = null;

		// Channels are matched on name ignoring case; the first match wins.
		for (Channel x : plugin.channels) {
			if (x.getName().equalsIgnoreCase(args[0])) {
				chan = x;
				break;
			}
		}

		if (chan == null) {
			player.sendMessage(StringTranslate.getInstance().translate("no-such-channel"));
			return true;
		}

		// Holding the global permission is not enough; the player must also be an operator of this
		// channel.
		if (!chan.isPlayerOp(player)) {
			player.sendMessage(StringTranslate.getInstance().translate("no-permission-channel"));
			return true;
		}

		// The option name matches ignoring case, so "PRIVATE" works too.
		if (args[1].equalsIgnoreCase("private")) {
			if (args.length < 3) {
				player.sendMessage("Usage: /channel <name> <option> <value>");
				return true;
			}
			// Boolean.parseBoolean gives true only for "true" in any case; any other value, such
			// as "yes", makes the channel public.
			chan.setPrivate(Boolean.parseBoolean(args[2]));
			player.sendMessage(StringTranslate.getInstance().translate("options-privacy-changed"));
			return true;
		}

		// Reached for any option other than private.
		player.sendMessage(StringTranslate.getInstance().translate("options-unknown"));
		return true;
	}
}
