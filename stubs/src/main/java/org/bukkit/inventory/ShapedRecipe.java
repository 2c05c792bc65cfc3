// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private String[] shape;
	private final Map<Character, ItemStack> ingredients = new HashMap<>();

	public ShapedRecipe(ItemStack result) {
		this.result = result;
	}

	@Override
	public ItemStack getResult() {
		return result;
	}

	public ShapedRecipe shape(String... shape) {
		this.shape = shape;
		return this;
	}

	public String[] getShape() {
		return shape;
	}

	/**
	 * Keys outside the shape are accepted here; Bukkit throws.
	 */
	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, new ItemStack(ingredient));
		return this;
	}

	// Every character of the shape, mapped to null where it has no ingredient.
	public Map<Character, ItemStack> getIngredientMap() {
		Map<Character, ItemStack> map = new HashMap<>();
		for (String row : shape)
			for (char key : row.toCharArray())
				map.put(key, ingredients.get(key));
		return map;
	}
}
