/*
 * Lets a player report a chat message by its numeric ID. The ID must lie in 1..lastMessageId and
 * is searched first in the global channel, then in each of plugin.channels until one holds it.
 * Depending on configuration, a formatted notice and the message go to every online player holding
 * the configured staff permission, and a ChatReportRunner starts on its own thread for the remote
 * report. The reporter is thanked in either case.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.ChatReportRunner;
import com.fenreto.talkmoar.PermissionNode;
import com.fenreto.talkmoar.TalkMoar;
import com.fenreto.talkmoar.chat.Channel;
import com.fenreto.talkmoar.chat.ChatFormatter;
import com.fenreto.talkmoar.chat.ChatMessage;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Reports a chat message to staff in-game and, if enabled, remotely
 */
public class ReportCommand implements TMCommand {
	
	private TalkMoar plugin = null;
	
	public ReportCommand(TalkMoar plugin) {
		this.plugin = plugin;
	}
	
	public boolean execute(CommandSender cs, List<String> args) {
		if(!(cs instanceof Player)) {
			cs.sendMessage(ChatColor.RED + "Sorry, this command must be executed as a player.");
			return true;
		}
		
		if(!this.plugin.getConfig().getBoolean("report.enabled")) {
			cs.sendMessage(ChatColor.RED + "Chat reporting is disabled on this server.");
			return true;
		}
		
		Player player = (Player) cs;
		
		if(!player.hasPermission(PermissionNode.REPORT.node())) {
			player.sendMessage(ChatColor.RED + "Permission denied.");
			return true;
		}
		
		if(args.size() < 1) {
			player.sendMessage("Usage: /talkmoar report <message ID>");
			player.sendMessage("You can get the message ID by using /playback.");
			return true;
		}
		
		int id = 0;
		
		try {
			id = Integer.parseInt(args.get(0));
			
			// Throwing NumberFormatException sends out-of-range IDs down the same path as
			// non-numeric ones, so "0", "-3" and "abc" all get "Invalid message ID."
			if(id < 1 || id > this.plugin.lastMessageId) {
				throw new NumberFormatException();
			}
		}
		catch(NumberFormatException e) {
			player.sendMessage(ChatColor.RED + "Invalid message ID.");
			return true;
		}
		
		// The global channel is searched first; chan records where the message was found, either
		// global or the first matching channel in list order, and is named in the notice.
		ChatMessage msg = this.plugin.globalChat.getMessage(id);
		Channel chan = null;
		
		if(msg == null) {
			for(Channel x : this.plugin.channels) {
				msg = x.getMessage(id);
				
				if(msg != null) {
					chan = x;
					break;
				}
			}
		}
		else {
			chan = this.plugin.globalChat;
		}
		
		// An ID inside the range is still rejected when no channel returns a message for it.
		if(msg == null) {
			player.sendMessage(ChatColor.RED + "Invalid message ID.");
			return true;
		}
		
		if(this.plugin.getConfig().getBoolean("report.ingame.enabled")) {
			ChatFormatter cf = new ChatFormatter();
			cf.setMessage(this.plugin.getConfig().getString("format.report"));
			cf.addReplacer("<Player:Name>", player.getName());
			cf.addReplacer("<Player:DName>", player.getDisplayName());
			cf.addReplacer("<Channel:Name>", chan.getName());
			
			// The notice is formatted once and reused for every recipient.
			String finalMsg = cf.toString();
			
			for(World x : this.plugin.getServer().getWorlds()) {
				for(Player y : x.getPlayers()) {
					// The permission name comes from report.ingame.permission and is read from the
					// configuration for each player checked.
					if(y.hasPermission(this.plugin.getConfig().getString("report.ingame.permission"))) {
						y.sendMessage(finalMsg);
						y.sendMessage(ChatColor.GREEN + "(" + msg.getId() + ") " + ChatColor.WHITE + msg.getMessage());
					}
				}
			}
		}
		
		if(this.plugin.getConfig().getBoolean("report.remote.enabled")) {
			ChatReportRunner runner = new ChatReportRunner(this.plugin, player, chan, msg);
			// The remote report runs on a separate thread, so execute thanks the player and
			// returns without waiting for it.
			new Thread(runner, "TalkMoar report runner").start();
		}
		
		player.sendMessage(ChatColor.GREEN + "Message reported successfully. Thank you!");
		
		return true;
	}

}
