// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit;

public enum Material {
	/**
	 * Six materials only, unlike Bukkit.
	 */
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), DIAMOND(264), STICK(280);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
