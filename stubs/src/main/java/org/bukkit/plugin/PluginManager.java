package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of Bukkit's PluginManager: the stand-in server's plug-ins and their player listeners,
 * called in the order they were registered.
 */
public class PluginManager {
	private record Registration(Event.Type type, PlayerListener listener) {
	}

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Registration> registrations = new ArrayList<>();

	public void registerEvent(Event.Type type, PlayerListener listener, Event.Priority priority,
			Plugin plugin) {
		registrations.add(new Registration(type, listener));
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void addPlugin(JavaPlugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	public void callEvent(PlayerEvent event) {
		for (Registration registration : registrations) {
			if (registration.type() == event.getType()) {
				event.callOn(registration.listener());
			}
		}
	}

	/**
	 * Forgets every plug-in and listener, as a reload does before loading the plug-ins again.
	 */
	public void clear() {
		plugins.clear();
		registrations.clear();
	}
}
