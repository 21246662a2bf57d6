package org.bukkit.plugin;

import org.bukkit.Server;

/**
 * Stand-in of Bukkit's Plugin.
 */
public interface Plugin {
	PluginDescriptionFile getDescription();

	Server getServer();
}
