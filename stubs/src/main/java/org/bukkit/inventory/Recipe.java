// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.inventory;

public interface Recipe {
	ItemStack getResult();
}
