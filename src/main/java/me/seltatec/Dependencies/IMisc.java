/*
 * Unrelated static helpers for blocks, inventories and directions; the block search relies on
 * toCartesian to turn a pitch and yaw into a step vector.
 */
package me.seltatec.Dependencies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class IMisc {
	public static Block getBlockLookingAt(Entity e, int maxDistance) {
		return IMisc.getBlockLookingAt(e.getLocation(), maxDistance);
	}
	/**
	 * Walks from the location in steps of 0.1 blocks, about 10 * maxDistance of them, and returns
	 * the first non-air block or null. Vector.add moves p in place on each pass.
	 */
	public static Block getBlockLookingAt(Location l, int maxDistance) {
		Vector p = l.toVector();
		final World w = l.getWorld();
		final double[] coords = IMisc.toCartesian(l.getPitch(), l.getYaw());
		final Vector v = new Vector(coords[0] * 0.1, coords[1] * 0.1, coords[2] * 0.1);
		for (double i=0; i<maxDistance; i += 0.1) {
			final Block b = p.add(v).toLocation(w).getBlock();
			if (b != null && b.getType() != Material.AIR) {
				return b;
			}
		}
		return null;
	}
	public static void closeAll(Inventory i) {
		// Copied first so that closing does not change the list while it is being walked.
		final ArrayList<HumanEntity> viewers = new ArrayList<>();
		viewers.addAll(i.getViewers());
		for (final HumanEntity v : viewers) {
			v.closeInventory();
		}
	}
	/**
	 * Pitch 0 and yaw 0 give (0, 0, 1); yaw 90 gives (-1, 0, 0); pitch 90 gives (0, -1, 0), which
	 * points straight down.
	 */
	public static double[] toCartesian(float pitch, float yaw, float radius) {
		final double[] r = new double[3];
		pitch = (float) Math.toRadians(pitch);
		yaw = (float) Math.toRadians(yaw);
		final double pc = Math.cos(pitch);
		r[0] = radius * -Math.sin(yaw) * pc;
		r[2] = radius * Math.cos(yaw) * pc;
		r[1] = radius * -Math.sin(pitch);
		return r;
	}
	public static double[] toCartesian(float pitch, float yaw) {
		return IMisc.toCartesian(pitch, yaw, 1);
	}
	/**
	 * Nothing is taken unless every amount is present. Needing 20 with a first stack of 16 clears
	 * that slot, then takes 4 from the next stack.
	 */
	public static boolean pay(Inventory inventory, HashMap<Material,Integer> items) {
		Set<Material> ms = items.keySet();
		for (Material m : ms) {
			if (!inventory.containsAtLeast(new ItemStack(m), items.get(m))) {
				return false;
			}
		}
		for (Material m : ms) {
			final int amount = items.get(m);
			int i = 0;
			while (i < amount) {
				final int slot = inventory.first(m);
				final ItemStack item = inventory.getItem(slot);
				final int stackAmount = item.getAmount();
				final int diff = stackAmount - (amount - i);
				if (diff > 0) {
					item.setAmount(diff);
					break;
				} else {
					inventory.setItem(slot, null);
				}
				i += stackAmount;
			}
		}
		return true;
	}
	
}
