package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * Stand-in of Bukkit's Player: a player of the stand-in server, which prints what is sent to it.
 */
public class Player implements CommandSender, OfflinePlayer {
	private final Server server;
	private final String name;
	private Location location = new Location(0, 0, 0);

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		// Always the name here, while Bukkit's display name can differ once set.
		return name;
	}

	public void sendMessage(String message) {
		server.print(name, message);
	}

	public void sendRawMessage(String message) {
		server.print(name, message);
	}

	public boolean hasPermission(String node) {
		return server.hasPermission(name, node);
	}

	public boolean isOp() {
		return server.isOp(name);
	}

	public boolean isOnline() {
		return server.getPlayer(name) == this;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
