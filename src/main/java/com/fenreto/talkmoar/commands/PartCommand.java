/*
 * Removes the calling player from a named channel after checking that the sender is a player, that
 * it has the part permission, that the channel exists and that the player is in it. Each failed
 * check sends its own translated message and returns true, so Bukkit's usage text is never shown.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;
import com.fenreto.talkmoar.lang.StringTranslate;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PartCommand implements CommandExecutor {

	private TalkMoar plugin;

	public PartCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage(StringTranslate.getInstance().translate("cannot-exec-console"));
			return true;
		}

		Player player = (Player) sender;

		if (!player.hasPermission(PermissionNode.PART_CHANNEL.node())) {
			player.sendMessage(StringTranslate.getInstance().translate("no-permission"));
			return true;
		}

		// Only the first argument is read; any extra words are ignored.
		if (args.length < 1) {
			player.sendMessage("Usage: /part <channel>");
			return true;
		}

		Channel chan = null;

		// Names are matched ignoring case, and the first match wins.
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

		// Checking membership first means the success message goes only to players who were
		// actually removed.
		if (!chan.hasPlayer(player)) {
			player.sendMessage(StringTranslate.getInstance().translate("not-in-channel"));
			return true;
		}

		chan.removePlayer(player);
		player.sendMessage(StringTranslate.getInstance().translate("part-successful"));
		return true;
	}
}
