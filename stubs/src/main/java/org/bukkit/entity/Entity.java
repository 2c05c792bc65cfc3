// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	private Location location;

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}
}
