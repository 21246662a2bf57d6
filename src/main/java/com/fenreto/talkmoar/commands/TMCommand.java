package com.fenreto.talkmoar.commands;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * All command executors should implement this interface
 */
public interface TMCommand {
	public boolean execute(CommandSender cs, List<String> args);
}
