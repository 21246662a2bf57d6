package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of WorldEdit's Bukkit plug-in: holds each player's selection, which the stand-in
 * server's "select" line sets.
 */
public class WorldEditPlugin extends JavaPlugin {
	private final Map<Player, Selection> selections = new HashMap<>();

	public Selection getSelection(Player player) {
		return selections.get(player);
	}

	public void select(Player player, Selection selection) {
		selections.put(player, selection);
	}
}
