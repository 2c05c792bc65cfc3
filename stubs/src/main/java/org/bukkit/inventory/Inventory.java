// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

// The slots hold the very ItemStack objects that are put in.
public class Inventory {
	private final ItemStack[] slots;
	private final List<HumanEntity> viewers = new ArrayList<>();

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public int first(Material type) {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null && slots[i].getType() == type)
				return i;
		return -1;
	}

	/**
	 * Matches by type only; Bukkit compares items with isSimilar.
	 */
	public boolean containsAtLeast(ItemStack item, int amount) {
		for (ItemStack slot : slots)
			if (slot != null && slot.getType() == item.getType())
				amount -= slot.getAmount();
		return amount <= 0;
	}
}
