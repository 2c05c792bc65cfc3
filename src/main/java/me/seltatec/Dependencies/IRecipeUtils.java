/*
 * Flattens a shaped or shapeless recipe into an array of its ingredient stacks; any other kind of
 * recipe gives null.
 */
package me.seltatec.Dependencies;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

public class IRecipeUtils {
	/**
	 * A shaped recipe gives one entry per shape character, row by row, so the shape {"AB", "BA"}
	 * yields four entries with B's stack twice. A character with no ingredient gives a null entry.
	 */
	public static ItemStack[] recipeToDrops(Recipe rec) {
		if (rec instanceof ShapedRecipe) {
			final ShapedRecipe r = (ShapedRecipe) rec;
			final Map<Character,ItemStack> it = r.getIngredientMap();
			final String[] shape = r.getShape();
			final ArrayList<ItemStack> items = new ArrayList<ItemStack>();
			for (int i=0; i<shape.length; i++) {
				final char[] c = shape[i].toCharArray();
				for (int j=0; j<c.length; j++) {
					items.add(it.get(c[j]));
				}
			}
			return items.toArray(new ItemStack[items.size()]);
		} else if (rec instanceof ShapelessRecipe) {
			final List<ItemStack> items = ((ShapelessRecipe) rec).getIngredientList();
			return items.toArray(new ItemStack[items.size()]);
		} else {
			return null;
		}
	}
}
