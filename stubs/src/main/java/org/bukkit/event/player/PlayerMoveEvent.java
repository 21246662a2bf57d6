package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in of Bukkit's PlayerMoveEvent.
 */
public class PlayerMoveEvent extends PlayerEvent {
	/**
	 * Unlike Bukkit's, this event carries no from or to location and cannot be cancelled.
	 */
	public PlayerMoveEvent(Player player) {
		super(Type.PLAYER_MOVE, player);
	}

	public void callOn(PlayerListener listener) {
		listener.onPlayerMove(this);
	}
}
