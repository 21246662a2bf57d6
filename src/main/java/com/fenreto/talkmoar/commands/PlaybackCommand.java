/*
 * Shows a player the most recent messages of their active channel or of a named one. The requested
 * count is clamped to channel.buffer-size and then to the number of stored messages. The tail of
 * Channel.getMessages is then sent one line per message, each prefixed with its ID so it can be
 * passed to the report command.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;
import com.fenreto.talkmoar.chat.ChatMessage;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Plays back recent messages in any channel, up to the configured buffer size
 */
public class PlaybackCommand implements TMCommand {
	
	private TalkMoar plugin = null;
	
	public PlaybackCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, that command must be executed as a player.");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!player.hasPermission(PermissionNode.PLAYBACK.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		if(args.size() < 1) {
			player.sendMessage("Usage: /talkmoar playback <amount> [channel]");
			player.sendMessage("If the channel name is omitted, the command will use your active channel.");
			return true;
		}
		
		// Any count outside 1..buffer-size, or one that is not a number, becomes buffer-size. With
		// buffer-size 50, "10" stays 10, while "0", "80" and "ten" all become 50.
		int amount = 0;
		
		try {
			amount = Integer.parseInt(args.get(0));
			
			if(amount > this.plugin.getConfig().getInt("channel.buffer-size") || amount < 1) {
				amount = this.plugin.getConfig().getInt("channel.buffer-size");
			}
		}
		catch(NumberFormatException e) {
			amount = this.plugin.getConfig().getInt("channel.buffer-size");
		}
		
		Channel chan = this.plugin.getChannel(player);
		
		if(args.size() > 1) {
			chan = this.plugin.getChannel(args.get(1));
		}
		
		if(chan == null) {
			player.sendMessage(ChatColor.RED + "That channel does not exist.");
			return true;
		}
		
		// The announced count is the clamped request, before it is cut down to what the channel
		// actually holds.
		player.sendMessage(ChatColor.GREEN + "Playing back up to " + ChatColor.YELLOW + amount + ChatColor.GREEN + " messages from " + ChatColor.YELLOW + chan.getName() + ChatColor.GREEN + "...");
		
		int size = chan.getMessages().size();
		
		// Keeps the subList start from going negative. With 30 stored messages and an amount of
		// 50, amount becomes 30 and the range is 0..30; with an amount of 10 the range is 20..30,
		// the last ten in list order.
		if(amount > size) {
			amount = size;
		}
		
		for(ChatMessage msg : chan.getMessages().subList((size - amount), size)) {
			// Messages whose ID is -1 are shown with "(*)" in place of a number.
			if(msg.getId() == -1) {
				player.sendMessage(ChatColor.GREEN + "(*) " + ChatColor.WHITE + chan.formatMessage(msg));
			}
			else {
				player.sendMessage(ChatColor.GREEN + "(" + msg.getId() + ") " + ChatColor.WHITE + chan.formatMessage(msg));
			}
		}
		
		player.sendMessage(ChatColor.GREEN + "Playback complete.");
		
		return true;
	}

}
