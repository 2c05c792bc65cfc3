// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class ShapelessRecipe implements Recipe {
	private final ItemStack result;
	private final List<ItemStack> ingredients = new ArrayList<>();

	public ShapelessRecipe(ItemStack result) {
		this.result = result;
	}

	@Override
	public ItemStack getResult() {
		return result;
	}

	public ShapelessRecipe addIngredient(Material ingredient) {
		// Unlike Bukkit, this never throws past nine ingredients.
		ingredients.add(new ItemStack(ingredient));
		return this;
	}

	public List<ItemStack> getIngredientList() {
		return new ArrayList<>(ingredients);
	}
}
