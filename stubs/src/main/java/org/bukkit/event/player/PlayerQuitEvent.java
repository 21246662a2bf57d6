/*
 * No quit message, unlike Bukkit.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in of Bukkit's PlayerQuitEvent.
 */
public class PlayerQuitEvent extends PlayerEvent {
	public PlayerQuitEvent(Player player) {
		super(Type.PLAYER_QUIT, player);
	}

	public void callOn(PlayerListener listener) {
		listener.onPlayerQuit(this);
	}
}
