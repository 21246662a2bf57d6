/*
 * A class built from two corners here, whereas WorldEdit's Selection is an interface.
 */
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;

/**
 * Stand-in of WorldEdit's Selection: the cuboid between two corners.
 */
public class Selection {
	private final Location minimum;
	private final Location maximum;

	public Selection(Location corner, Location other) {
		this.minimum = new Location(Math.min(corner.getX(), other.getX()),
				Math.min(corner.getY(), other.getY()), Math.min(corner.getZ(), other.getZ()));
		this.maximum = new Location(Math.max(corner.getX(), other.getX()),
				Math.max(corner.getY(), other.getY()), Math.max(corner.getZ(), other.getZ()));
	}

	public Location getMinimumPoint() {
		return minimum;
	}

	public Location getMaximumPoint() {
		return maximum;
	}
}
