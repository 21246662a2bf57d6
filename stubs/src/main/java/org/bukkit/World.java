package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Stand-in of Bukkit's World: the stand-in server has one, holding every online player.
 */
public class World {
	private final Server server;

	public World(Server server) {
		this.server = server;
	}

	public List<Player> getPlayers() {
		return new ArrayList<>(server.getOnlinePlayers());
	}
}
