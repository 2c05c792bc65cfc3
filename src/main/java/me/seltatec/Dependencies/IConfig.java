/*
 * Loads and saves one YAML file at a time from a plugin's data folder or a world's folder, and
 * creates the file empty when it is missing. The static helpers read typed values from a
 * configuration section. When a key is absent or unusable they write a default back, so a later
 * saveConfig stores the filled-in defaults. getRecipe builds on them to turn nine numbered slots
 * into a shaped or shapeless recipe, and getRecipeMaterials lays a default recipe onto the same
 * 3x3 grid.
 */
package me.seltatec.Dependencies;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class IConfig {
	private YamlConfiguration myConfig = null;
	private File configFile;
	private File path = null;
	/**
	 * Cleared again only by a later successful load of an existing file.
	 */
	private boolean unreadable = false;
	public IConfig(JavaPlugin jp) {
		this.path = jp.getDataFolder();
	}
	public IConfig(World w) {
		this.path = w.getWorldFolder();
	}
	/**
	 * Loads config.yml only when nothing has been loaded yet; otherwise returns whatever file was
	 * loaded last.
	 */
	public YamlConfiguration getConfig() {
		if (this.myConfig == null) {
			this.loadConfig();
		}
		return this.myConfig;
	}
	/**
	 * Rereads the file on every call.
	 */
	public YamlConfiguration getConfig(String filename) {
		this.loadConfig(filename);
		return this.myConfig;
	}
	/**
	 * Save errors are swallowed; if no config was ever loaded, myConfig is null and nothing is
	 * written, and a file that failed to load is not written over.
	 */
	public void saveConfig() {
		try {
			if (!this.unreadable) {
				this.myConfig.save(this.configFile);
			}
		} catch (final Exception e) {
		}
	}
	public File getConfigFile() {
		return this.configFile;
	}
	public void loadConfig() {
		this.loadConfig("config.yml");
	}
	public void loadConfig(String filename) {
		this.loadConfig(filename, true);
	}
	/**
	 * A missing file is created empty and then loaded by a second call with create false. If the
	 * file is missing and cannot be created, myConfig and unreadable keep their earlier values.
	 */
	public void loadConfig(String filename, boolean create) {
		this.configFile = new File(this.path, filename);
		if (!this.configFile.exists()) {
			if (create) {
				Bukkit.getLogger().info("Creating File: " + this.configFile.getName());
				try {
					this.path.mkdir();
					this.configFile.createNewFile();
					this.loadConfig(filename, false);
				} catch (final Exception e) {
					Bukkit.getLogger().info("There was a problem creating the config file: " + this.configFile.getName());
				}
			} else {
				Bukkit.getLogger().info("There was a problem creating the config file: " + this.configFile.getName());
			}
		} else {
			this.myConfig = new YamlConfiguration();
			try {
				this.myConfig.load(this.configFile);
				this.unreadable = false;
			} catch (final Exception ex) {
				this.unreadable = true;
				Bukkit.getLogger().info("There was a problem loading the config file: " + this.configFile.getName());
			}
		}
	}
	/**
	 * A missing key gets def written into the section, so def is saved with the file.
	 */
	public static Object get(ConfigurationSection section, String key, Object def) {
		if (section.isSet(key)) {
			return section.get(key);
		} else {
			section.set(key, def);
			return def;
		}
	}
	/**
	 * Slots are the keys "1" to "9", and a slot that does not name a material is rewritten as
	 * "none". If no slot holds a material, all nine are written from def and def's grid is used.
	 * The result item always comes from def, and shapeless defaults to def's own kind.
	 */
	public static Recipe getRecipe(ConfigurationSection section, String key, Recipe def) {
		boolean shapeless = false;
		if (section.isConfigurationSection(key)) {
			section = section.getConfigurationSection(key);
		} else {
			section = section.createSection(key);
		}
		if (section.isBoolean("shapeless")) {
			shapeless = section.getBoolean("shapeless");
		} else {
			if (def instanceof ShapelessRecipe) {
				shapeless = true;
			}
			section.set("shapeless", shapeless);
		}
		final Material[] items = IConfig.getRecipeMaterials(def);
		Material[] output = new Material[9];
		boolean exists = false;
		for (int i = 0; i<9; i++) {
			// Key "5" fills output[4], the middle of the grid.
			final String k = String.valueOf(i+1);
			if (section.isSet(k)) {
				Material m = IConfig.getMaterial(section.get(k));
				if (m != null) {
					exists = true;
					output[i] = m;
				} else {
					section.set(k, "none");
				}
			}
		}
		if (!exists) {
			for (int i = 0; i<9; i++) {
				String s = "none";
				if (items[i] != null) {
					s = items[i].toString().toLowerCase();
				}
				section.set(String.valueOf(i+1), s);
			}
			output = items.clone();
		}
		if (shapeless) {
			ShapelessRecipe s = new ShapelessRecipe(def.getResult());
			for (Material m : output) {
				if (m != null) {
					s.addIngredient(m);
				}
			}
			return s;
		} else {
			ShapedRecipe s = new ShapedRecipe(def.getResult());
			// Each grid slot is keyed by its index digit
			s.shape("012","345","678");
			for (int i = 0; i<9; i++) {
				if (output[i] != null) {
					s.setIngredient(String.valueOf(i).charAt(0), output[i]);
				}
			}
			return s;
		}
	}
	/**
	 * Returns nine entries, null where empty: shapeless ingredients fill the array from the front
	 * in list order, and shaped ones go by their cell in the shape.
	 */
	public static Material[] getRecipeMaterials(Recipe recipe) {
		final Material[] r = new Material[9];
		int index = 0;
		if (recipe instanceof ShapelessRecipe) {
			ShapelessRecipe rec = (ShapelessRecipe) recipe;
			for (ItemStack i : rec.getIngredientList()) {
				r[index] = i.getType();
				index++;
			}
			return r;
		} else {
			ShapedRecipe rec = (ShapedRecipe) recipe;
			final String[] shape = rec.getShape();
			// Walk the 3x3 shape row by row
			for (int i = 0; i < 9; i++) {
				final int row = i/3;
				// For i = 5 this gives row 1, column 2, the last cell of the middle row.
				final int column = i-(row*3);
				// A slot outside a smaller shape, such as 2x2, stays empty.
				ItemStack item = null;
				if (row < shape.length && column < shape[row].length()) {
					item = rec.getIngredientMap().get(shape[row].charAt(column));
				}
				if (item != null) {
					r[index] = item.getType();
				} else {
					r[index] = null;
				}
				index++;
			}
			return r;
		}
	}
	
	/**
	 * A stored value that is not a known material is replaced by def's lowercase name, and then
	 * def is returned.
	 */
	public static Material getMaterial(ConfigurationSection section, String key, Material def) {
		Object o = IConfig.get(section, key, def.toString().toLowerCase());
		if (o == null) {
			return def;
		}
		Material r = IConfig.getMaterial(o);
		if (r == null) {
			section.set(key, def.toString().toLowerCase());
			return def;
		}
		return r;
	}
	/**
	 * An Integer is tried as a numeric id first. Any other value, or an unknown id, fails over to
	 * a lookup by name.
	 */
	public static Material getMaterial(Object o) {
		boolean failed = false;
		Material m = null;
		try {
			final int i = (int) o;
			m = Material.getMaterial(i);
			if (m == null) {
				failed = true;
			}
		} catch (final Exception e) {
			failed = true;
		}
		if (failed) {
			// A value that is neither a known id nor a material name gives null.
			final char[] stringarray = String.valueOf(o).trim().toCharArray();
			int index = 0;
			for (final char c : stringarray) {
				stringarray[index] = Character.toUpperCase(c);
				index++;
			}
			final String s = new String(stringarray);
			m = Material.getMaterial(s);
			return m;
		}
		return m;
	}
}
