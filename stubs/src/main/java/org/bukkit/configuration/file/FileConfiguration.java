package org.bukkit.configuration.file;

import org.bukkit.configuration.MemoryConfiguration;

/**
 * Stand-in of Bukkit's FileConfiguration: the type of a plug-in's config.
 */
public abstract class FileConfiguration extends MemoryConfiguration {
}
