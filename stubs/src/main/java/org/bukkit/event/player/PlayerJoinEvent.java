/*
 * No join message, unlike Bukkit.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in of Bukkit's PlayerJoinEvent.
 */
public class PlayerJoinEvent extends PlayerEvent {
	public PlayerJoinEvent(Player player) {
		super(Type.PLAYER_JOIN, player);
	}

	public void callOn(PlayerListener listener) {
		listener.onPlayerJoin(this);
	}
}
