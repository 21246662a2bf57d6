package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in of Bukkit's PlayerEvent: an event of one player, handed to a listener's handler.
 */
public abstract class PlayerEvent extends Event {
	private final Player player;

	protected PlayerEvent(Type type, Player player) {
		super(type);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public abstract void callOn(PlayerListener listener);
}
