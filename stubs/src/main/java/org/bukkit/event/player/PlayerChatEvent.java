package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Stand-in of Bukkit's PlayerChatEvent: the line goes to the recipients left after the listeners.
 */
public class PlayerChatEvent extends PlayerEvent {
	private final String message;
	private final Set<Player> recipients;

	public PlayerChatEvent(Player player, String message, Set<Player> recipients) {
		super(Type.PLAYER_CHAT, player);
		this.message = message;
		this.recipients = recipients;
	}

	/**
	 * Nothing in the stand-in host cancels a chat event.
	 */
	public boolean isCancelled() {
		return false;
	}

	public String getMessage() {
		return message;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

	public void callOn(PlayerListener listener) {
		listener.onPlayerChat(this);
	}
}
