// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), DARK_AQUA('3'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
