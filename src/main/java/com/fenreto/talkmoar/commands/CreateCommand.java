/*
 * Handles channel creation. It rejects names that match an existing channel ignoring case. It then
 * removes the creator from global chat and every registered channel, each removal broadcasting a
 * PART notice. Next it adds them to the new channel, makes it active, records them as owner, and
 * registers it in plugin.channels.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateCommand implements TMCommand
{
	private TalkMoar plugin;

	public CreateCommand(TalkMoar plugin)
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

		if (!player.hasPermission(PermissionNode.CREATE_CHANNEL.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if (args.size() < 1) {
			player.sendMessage("Usage: /talkmoar create <channel name>");
			return true;
		}

		for (Channel x : this.plugin.channels) {
			// equalsIgnoreCase means "Trade" blocks a later "trade".
			if (x.getName().equalsIgnoreCase(args.get(0))) {
				player.sendMessage(ChatColor.RED + "That channel already exists.");
				return true;
			}
		}

		Channel chan = new Channel(this.plugin, args.get(0));

		// Global chat is left first, so the fallback in Channel.removePlayer, which needs global
		// membership, does not reassign the active channel while the creator leaves the other
		// channels.
		if (this.plugin.globalChat.hasPlayer(player)) {
			this.plugin.globalChat.removePlayer(player);
		}

		for (Channel c : this.plugin.channels) {
			if (c.hasPlayer(player)) {
				c.removePlayer(player);
			}
		}

		chan.addPlayer(player);
		// Must follow addPlayer, because makeActive throws for a non-member.
		chan.makeActive(player);
		chan.setOwner(player);

		this.plugin.channels.add(chan);

		player.sendMessage(ChatColor.GREEN + "Channel creation successful.");

		return true;
	}
}
