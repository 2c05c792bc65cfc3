// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public class HumanEntity extends Entity {
	private Inventory open;

	public void openInventory(Inventory inventory) {
		open = inventory;
		inventory.getViewers().add(this);
	}

	public void closeInventory() {
		if (open != null)
			open.getViewers().remove(this);
		open = null;
	}
}
