/*
 * Stores a block position as integer coordinates plus a world UUID, with pitch and yaw kept apart
 * from the position. equals and is compare only the world and the coordinates, so two values that
 * face different ways still match. It converts to and from Bukkit locations and configuration
 * sections, and it gives null locations when the world is not loaded.
 */
package me.seltatec.Dependencies;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

public class ILocation {
	public static ILocation fromLocation(Location location) {
		return new ILocation(location);
	}
	public final int x;
	public final int y;
	public final int z;
	
	public float pitch = 0;
	public float yaw = 0;

	public final UUID world;
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof ILocation) {
			final ILocation il = (ILocation) o;
			if (il.world.equals(this.world) && this.x == il.x && this.y == il.y && this.z == il.z) {
				return true;
			}
			return false;
		}
		return false;
		
	}
	
	public void setPitch(float pitch) {
		this.pitch = pitch;
	}
	
	public void setYaw(float yaw) {
		this.yaw = yaw;
	}
	
	/**
	 * Pitch and yaw are cut to whole degrees, so 45.7 is stored as 45. The section constructor
	 * reads back this same layout.
	 */
	public void addToSection(ConfigurationSection section) {
		section.set("world", this.world.toString());
		section.set("x", this.x);
		section.set("y", this.y);
		section.set("z", this.z);
		section.set("pitch", (int) this.pitch);
		section.set("yaw", (int) this.yaw);
	}
	
	public boolean is(ILocation i) {
		if (i.world.equals(this.world) && i.x == this.x && i.y == this.y && i.z == this.z) {
			return true;
		}
		return false;
	}
	
	public boolean isDebug(ILocation i) {
		Bukkit.getLogger().info("1 -- X:" + i.x + " Y:" + i.y + " Z:" + i.z);
		Bukkit.getLogger().info("2 -- X:" + this.x + " Y:" + this.y + " Z:" + this.z);
		return this.is(i);
	}
	
	public boolean worldExists() {
		if (Bukkit.getWorld(this.world) != null) {
			return true;
		}
		return false;
	}
	
	public boolean sameWorld(ILocation i) {
		if (Objects.equals(this.world, i.world)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when no world with this UUID is loaded.
	 */
	public Location toLocation() {
		Location l = null;
		if (this.worldExists()) {
			l = new Location(Bukkit.getWorld(this.world), this.x, this.y, this.z, this.yaw, this.pitch);
		}
		return l;
	}

	public Location toTPLocation() {
		Location l = null;
		if (this.worldExists()) {
			// Adding 0.5 to x and z puts the point in the middle of the block rather than at its
			// corner.
			l = new Location(Bukkit.getWorld(this.world), this.x + 0.5, this.y, this.z + 0.5, this.yaw, this.pitch);
		}
		return l;
	}
	
	/**
	 * The new value has pitch and yaw reset to 0.
	 */
	public ILocation getRelative(int x, int y, int z) {
		return new ILocation(this.world, this.x + x, this.y + y, this.z + z);
	}
	
	public ILocation(ConfigurationSection section) {
		this.x = section.getInt("x");
		this.y = section.getInt("y");
		this.z = section.getInt("z");
		this.pitch = section.getInt("pitch");
		this.yaw = section.getInt("yaw");
		this.world = UUID.fromString(section.getString("world"));
	}
	
	public ILocation(World world, int x, int y, int z) {
		this(world.getUID(),x,y,z);
	}

	/**
	 * Uses block coordinates, so an x of 10.9 becomes 10 and the fraction is lost.
	 */
	public ILocation(Location l) {
		this(l.getWorld(),l.getBlockX(),l.getBlockY(),l.getBlockZ());
	}
	
	public ILocation(UUID world, int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.world = world;
	}
}
