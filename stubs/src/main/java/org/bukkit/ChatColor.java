// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
