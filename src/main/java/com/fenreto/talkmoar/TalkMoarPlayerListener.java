/*
 * Routes player events into the plugin's shared channel and region state. Chat is taken over by
 * emptying the event's recipient set. The global channel handles the message only if the speaker
 * is in it, and then every other channel handles it. Joining puts the player in global chat and
 * makes it their active channel. Quitting removes them from all channels and from the active map.
 * Moving updates region membership when regions are on.
 */
package com.fenreto.talkmoar;

import com.fenreto.talkmoar.chat.Channel;
import com.fenreto.talkmoar.regions.Region;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class TalkMoarPlayerListener extends PlayerListener {
	private TalkMoar plugin;

	public TalkMoarPlayerListener(TalkMoar plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onPlayerChat(PlayerChatEvent event) {
		if (event.isCancelled()) {
			return;
		}

		// Emptying the recipient set first leaves delivery to the channel handlers below.
		event.getRecipients().clear();

		if (plugin.globalChat.getPlayers().contains(event.getPlayer())) {
			plugin.globalChat.onPlayerChat(event);
		}

		for (Channel x : plugin.channels) {
			x.onPlayerChat(event);
		}
	}

	@Override
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Join global chat and mark active channel
		plugin.globalChat.addPlayer(event.getPlayer());
		plugin.activeChannels.put(event.getPlayer(), plugin.globalChat);
		// newBuild stays -1 until a version check finds a higher build, so admins are only told
		// once a newer build exists.
		if (event.getPlayer().hasPermission(PermissionNode.ADMIN.node())
				&& plugin.newBuild != -1) {
			event.getPlayer().sendMessage(
					ChatColor.AQUA + "[TalkMoar] " + ChatColor.DARK_AQUA
							+ "New build " + ChatColor.AQUA + "#"
							+ plugin.newBuild + ChatColor.DARK_AQUA
							+ " available!");
		}
	}

	@Override
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Leave all the channels, clear active channel
		if (plugin.globalChat.getPlayers().contains(event.getPlayer())) {
			plugin.globalChat.onPlayerQuit(event);
		}
		for (Channel x : plugin.channels) {
			x.onPlayerQuit(event);
		}
		if (plugin.activeChannels.containsKey(event.getPlayer())) {
			plugin.activeChannels.remove(event.getPlayer());
		}
	}

	@Override
	public void onPlayerMove(PlayerMoveEvent event) {
		// Add the player to each region they are inside of and remove them
		// from each region they have left
		if (plugin.useRegions) {
			for (Region region : plugin.regions) {
				Location minPoint = region.getRegion().getMinimumPoint();
				Location maxPoint = region.getRegion().getMaximumPoint();
				Location playerLoc = event.getPlayer().getLocation();
				// Bounds are inclusive on all three axes, so standing exactly on a region's edge,
				// e.g. x equal to the minimum x, counts as inside.
				if (playerLoc.getX() >= minPoint.getX()
						&& playerLoc.getX() <= maxPoint.getX()
						&& playerLoc.getY() >= minPoint.getY()
						&& playerLoc.getY() <= maxPoint.getY()
						&& playerLoc.getZ() >= minPoint.getZ()
						&& playerLoc.getZ() <= maxPoint.getZ()) {
					if (!region.hasPlayer(event.getPlayer())) {
						region.addPlayer(event.getPlayer());
					}
				} else {
					if (region.hasPlayer(event.getPlayer())) {
						region.removePlayer(event.getPlayer());
					}
				}
			}
		}
	}

}
