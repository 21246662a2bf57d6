package org.bukkit.event.player;

/**
 * Stand-in of Bukkit's old PlayerListener: each handler does nothing until overridden.
 */
public class PlayerListener {
	public void onPlayerChat(PlayerChatEvent event) {
	}

	public void onPlayerJoin(PlayerJoinEvent event) {
	}

	public void onPlayerQuit(PlayerQuitEvent event) {
	}

	public void onPlayerMove(PlayerMoveEvent event) {
	}
}
