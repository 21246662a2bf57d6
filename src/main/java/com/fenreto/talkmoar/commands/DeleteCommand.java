/*
 * Handles channel deletion, which only the owner may perform, in addition to the permission node.
 * It broadcasts a DELETE notice to the members, then empties the channel's live member list. Any
 * member whose active channel was this one is moved into global chat and made active there.
 * Finally it unregisters the channel from plugin.channels.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;
import com.fenreto.talkmoar.chat.ChatMessage;
import com.fenreto.talkmoar.chat.MessageType;

import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeleteCommand implements TMCommand
{
	private TalkMoar plugin;

	public DeleteCommand(TalkMoar plugin)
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

		if (!player.hasPermission(PermissionNode.DELETE_CHANNEL.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}

		if (args.size() < 1) {
			player.sendMessage("Usage: /talkmoar delete <channel name>");
			return true;
		}

		Channel chan = this.plugin.getChannel(args.get(0));

		if (chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}

		// Comparing from the sender's side means a channel with a null owner can never be deleted
		// here.
		if (!player.equals(chan.getOwner())) {
			player.sendMessage(ChatColor.RED + "You are not the owner of that channel.");
			return true;
		}

		ChatMessage msg = new ChatMessage();
		msg.setType(MessageType.DELETE);
		msg.setSender(player);
		// Sent before members are removed, so every member still receives the deletion notice.
		chan.sendMessage(msg);

		Iterator<Player> iter = chan.getPlayers().iterator();
		while (iter.hasNext()) {
			Player target = iter.next();
			// Only members chatting in this channel are switched; others keep their current active
			// channel and just lose membership.
			if (this.plugin.activeChannels.containsKey(target) && this.plugin.activeChannels.get(target).equals(chan)) {
				if (!this.plugin.globalChat.hasPlayer(target)) {
					// Joining global chat first satisfies makeActive's membership requirement.
					this.plugin.globalChat.addPlayer(target);
				}
				this.plugin.globalChat.makeActive(target);
			}

			// Removes through the iterator over getPlayers, which is the channel's own list, so
			// the channel ends with no members.
			iter.remove();
		}

		if (this.plugin.channels.contains(chan)) {
			this.plugin.channels.remove(chan);
		}

		player.sendMessage(ChatColor.GREEN + "Channel deletion successful.");

		return true;
	}
}
