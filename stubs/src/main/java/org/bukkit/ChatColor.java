package org.bukkit;

/**
 * Stand-in of Bukkit's ChatColor: the colours TalkMoar uses, as Minecraft's colour codes.
 */
public enum ChatColor {
	DARK_AQUA('3'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
