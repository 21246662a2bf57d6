/*
 * Sends the sender two lines: the plugin name with its author, and the build version.
 */
package com.fenreto.talkmoar.commands;

import com.fenreto.talkmoar.TalkMoar;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class VersionCommand implements TMCommand {

	private TalkMoar plugin;

	public VersionCommand(TalkMoar plugin) {
		this.plugin = plugin; 
	}

	public boolean execute(CommandSender cs, List<String> args) {
		cs.sendMessage(ChatColor.GREEN + "TalkMoar" + ChatColor.WHITE + " by Talvenko");
		// The build comes from the Implementation-Version entry of the jar manifest. If that entry
		// is absent the call returns null and the line shows "null".
		cs.sendMessage("Build " + ChatColor.GREEN + TalkMoar.class.getPackage().getImplementationVersion());
		return true;
	}

}
