/*
 * Unit tests for the Dependencies helpers, run against the stub Bukkit classes. One stub Server is
 * built in a class-wide temporary folder before any test, and its single world sits in a static
 * field that the tests share. Blocks set in that world and YAML files written to its folder
 * therefore persist from one test to the next. Each test feeds a helper small hand-made inputs and
 * asserts the exact values, rewritten config keys and changed objects it should give.
 */
package me.seltatec.Dependencies;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DependenciesTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	static World world;

	@BeforeClass
	public static void startServer() {
		// The stub constructor stores itself in Bukkit's static server field, so the object need
		// not be kept; Bukkit.getWorlds then returns its one world, whose folder is the world
		// subfolder of the temporary root.
		new Server(folder.getRoot());
		world = Bukkit.getWorlds().get(0);
	}

	@Test
	public void configFilesAreCreatedSavedAndLoaded() throws Exception {
		IConfig config = new IConfig(world);
		YamlConfiguration c = config.getConfig("a.yml");
		assertTrue(new File(world.getWorldFolder(), "a.yml").exists());
		// Key n is absent, so the default 5 comes back; the re-read below still expects 5 with
		// default 7, so the test expects get to write the default into the config and saveConfig
		// to store it.
		assertEquals(5, IConfig.get(c, "n", 5));
		c.createSection("s").set("k", "v");
		config.saveConfig();
		c = new IConfig(world).getConfig("a.yml");
		assertEquals(5, IConfig.get(c, "n", 7));
		assertEquals("v", c.getConfigurationSection("s").getString("k"));

		File broken = new File(world.getWorldFolder(), "b.yml");
		// An unclosed flow sequence that YAML cannot parse; the test expects getConfig not to
		// throw and saveConfig to leave the file byte for byte as it was, despite the default
		// added by get.
		Files.write(broken.toPath(), "k: [v\n".getBytes());
		IConfig.get(config.getConfig("b.yml"), "n", 5);
		config.saveConfig();
		assertEquals("k: [v\n", new String(Files.readAllBytes(broken.toPath())));
	}

	/**
	 * Maps items to their materials, keeping null at empty positions so that arrays with gaps can
	 * be compared with assertArrayEquals.
	 */
	static Material[] types(ItemStack[] items) {
		Material[] r = new Material[items.length];
		for (int i = 0; i < items.length; i++)
			r[i] = items[i] == null ? null : items[i].getType();
		return r;
	}

	@Test
	public void materialsAndRecipesAreReadFromConfig() throws Exception {
		// Names are expected to be trimmed and matched regardless of case, and the number 1 is
		// STONE's id in the stub Material enum.
		assertEquals(Material.STONE, IConfig.getMaterial(" stone "));
		assertEquals(Material.STONE, IConfig.getMaterial(1));
		world.getWorldFolder().mkdir();
		// gold and the id 999 name no stub material, 4 is COBBLESTONE's id and nothing is no name
		// at all; the unquoted numbers load as ints while their keys become strings.
		Files.write(new File(world.getWorldFolder(), "r.yml").toPath(), "m: gold\nr:\n  shapeless: true\n  1: stone\n  2: 999\n  5: 4\n  9: nothing\n".getBytes());
		YamlConfiguration c = new IConfig(world).getConfig("r.yml");
		// An unknown material gives the default, and the next line expects the key rewritten with
		// the default's lower-case name.
		assertEquals(Material.DIRT, IConfig.getMaterial(c, "m", Material.DIRT));
		assertEquals("dirt", c.get("m"));

		// A 3x3 shape read row by row: stone, stick, empty, then empty, stone, empty, then an
		// empty row.
		Recipe def = new ShapedRecipe(new ItemStack(Material.DIAMOND)).shape("ab ", " a ", "   ").setIngredient('a', Material.STONE).setIngredient('b', Material.STICK);
		Recipe r = IConfig.getRecipe(c, "r", def);
		// The shapeless result keeps only the readable slots in slot order, 1 stone then 5
		// cobblestone, and the two unreadable slots are expected rewritten as none.
		assertArrayEquals(new Material[] {Material.STONE, Material.COBBLESTONE}, types(((ShapelessRecipe) r).getIngredientList().toArray(new ItemStack[0])));
		assertEquals("none", c.getConfigurationSection("r").get("9"));
		assertEquals("none", c.getConfigurationSection("r").get("2"));

		// Section d holds only an unreadable slot 1, so the test expects getRecipe to give back
		// the default's grid and to fill the missing keys from it: shapeless false, slot 2 stick
		// and the empty slot 3 as none.
		c.createSection("d").set("1", "nothing");
		Material[] grid = IConfig.getRecipeMaterials(def);
		assertEquals(9, grid.length);
		assertArrayEquals(grid, IConfig.getRecipeMaterials(IConfig.getRecipe(c, "d", def)));
		ConfigurationSection d = c.getConfigurationSection("d");
		assertEquals(false, d.get("shapeless"));
		assertEquals("stick", d.get("2"));
		assertEquals("none", d.get("3"));
		// The result ItemStack is expected to be the default's very object, not a copy.
		assertSame(def.getResult(), IConfig.getRecipe(c, "d", def).getResult());

		Recipe small = new ShapedRecipe(new ItemStack(Material.DIAMOND)).shape("ab", "a ").setIngredient('a', Material.STONE).setIngredient('b', Material.STICK);
		// A 2x2 shape is expected in the top-left corner of the 3x3 grid: row ab gives stone,
		// stick, null; row "a " gives stone, null, null; the third row is all null.
		assertArrayEquals(new Material[] {Material.STONE, Material.STICK, null, Material.STONE, null, null, null, null, null}, IConfig.getRecipeMaterials(small));
	}

	@Test
	public void locationsRoundTripAndCompare() throws Exception {
		// Block coordinates are expected floored: x 10.7 gives 10 and z -3.2 gives -4, while y 64
		// stays.
		ILocation l = new ILocation(new Location(world, 10.7, 64, -3.2, 0, 0));
		l.setPitch(12.7f);
		YamlConfiguration c = new YamlConfiguration();
		l.addToSection(c.createSection("l"));
		File file = new File(folder.getRoot(), "l.yml");
		c.save(file);
		c.load(file);
		ILocation read = new ILocation(c.getConfigurationSection("l"));
		assertEquals(l, read);
		assertTrue(l.is(read));
		assertEquals(-4, read.z);
		// The pitch comes back as the whole number 12, not 12.7.
		assertEquals(12, read.pitch, 0);
		// Relative to block 10, 64, -4, an offset of 1, -1, 0 gives 11, 63, -4.
		assertEquals(new ILocation(world, 11, 63, -4), l.getRelative(1, -1, 0));
		assertSame(world, l.toLocation().getWorld());
		// A teleport location is expected at the block's centre: 10 + 0.5 = 10.5 and -4 + 0.5 =
		// -3.5.
		assertEquals(10.5, l.toTPLocation().getX(), 0);
		assertEquals(-3.5, l.toTPLocation().getZ(), 0);

		// Same block as l but a random world id the stub server does not know, so equality must
		// compare the world and both conversions give null.
		ILocation elsewhere = new ILocation(UUID.randomUUID(), 10, 64, -4);
		assertNotEquals(l, elsewhere);
		assertFalse(l.sameWorld(elsewhere));
		assertTrue(l.sameWorld(read));
		assertNull(elsewhere.toLocation());
		assertNull(elsewhere.toTPLocation());
	}

	@Test
	public void blockLookingAtIsTheFirstSolidOne() {
		world.getBlockAt(0, 64, 3).setType(Material.STONE);
		world.getBlockAt(0, 64, 4).setType(Material.DIRT);
		world.getBlockAt(0, 63, 0).setType(Material.DIRT);
		Player p = new Player("p", false);
		p.teleport(new Location(world, 0.5, 64.5, 0.5, 0, 0));
		// With yaw 0 the sight line runs along +z from z 0.5; the stone at z 3 comes before the
		// dirt behind it, within range 5, while range 2 falls short and gives null.
		assertSame(world.getBlockAt(0, 64, 3), IMisc.getBlockLookingAt(p, 5));
		assertNull(IMisc.getBlockLookingAt(p, 2));
		// Pitch 90 looks straight down, so the first solid block is the dirt at y 63 right under
		// the position.
		assertSame(world.getBlockAt(0, 63, 0), IMisc.getBlockLookingAt(new Location(world, 0.5, 64.5, 0.5, 0, 90), 5));
	}

	@Test
	public void payTakesAllOrNothing() {
		// Stone 3 in slot 0 and 4 in slot 4 make 7 stone, and there is 1 dirt in slot 5.
		Inventory inv = new Inventory(9);
		ItemStack a = new ItemStack(Material.STONE, 3), b = new ItemStack(Material.STONE, 4), d = new ItemStack(Material.DIRT);
		inv.setItem(0, a);
		inv.setItem(4, b);
		inv.setItem(5, d);
		HashMap<Material, Integer> cost = new HashMap<>();
		cost.put(Material.STONE, 5);
		cost.put(Material.DIRT, 2);
		// Asking 2 dirt with only 1 present must fail and take nothing, not even the stone that
		// could be paid.
		assertFalse(IMisc.pay(inv, cost));
		assertEquals(3, a.getAmount());
		assertSame(d, inv.getItem(5));
		cost.put(Material.DIRT, 1);
		// Paying 5 stone takes all 3 from slot 0 and 2 of the 4 in slot 4, and the dirt empties
		// slot 5; emptied slots are expected to become null, and b changes in place because the
		// stub inventory holds the objects themselves.
		assertTrue(IMisc.pay(inv, cost));
		assertNull(inv.getItem(0));
		assertEquals(2, b.getAmount());
		assertNull(inv.getItem(5));
	}

	@Test
	public void closeAllClosesEveryViewer() {
		Inventory inv = new Inventory(9);
		new Player("a", false).openInventory(inv);
		new Player("b", false).openInventory(inv);
		IMisc.closeAll(inv);
		assertTrue(inv.getViewers().isEmpty());
	}

	@Test
	public void recipeToDropsFollowsTheShape() {
		ShapedRecipe shaped = new ShapedRecipe(new ItemStack(Material.DIAMOND)).shape("ab", " a").setIngredient('a', Material.STONE).setIngredient('b', Material.STICK);
		// One entry per shape character, row by row: a and b on the first row, a space then a on
		// the second, the space giving null.
		assertArrayEquals(new Material[] {Material.STONE, Material.STICK, null, Material.STONE}, types(IRecipeUtils.recipeToDrops(shaped)));
		ShapelessRecipe shapeless = new ShapelessRecipe(new ItemStack(Material.DIAMOND)).addIngredient(Material.DIRT).addIngredient(Material.STONE);
		// Shapeless ingredients keep the order they were added in.
		assertArrayEquals(new Material[] {Material.DIRT, Material.STONE}, types(IRecipeUtils.recipeToDrops(shapeless)));
	}

	@Test
	public void joinAllThreadsWaitsForRunThread() throws Exception {
		// The latch makes sure the task is running before joinAllThreads, so the join has a live
		// thread to wait for.
		CountDownLatch started = new CountDownLatch(1);
		AtomicBoolean done = new AtomicBoolean();
		Thread test = Thread.currentThread();
		Threading.runThread(() -> {
			started.countDown();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			// Set only after the 300 ms sleep and true only off the test thread, so done being
			// true right after the join shows runThread used another thread and joinAllThreads
			// waited for it.
			done.set(Thread.currentThread() != test);
		});
		assertTrue(started.await(5, TimeUnit.SECONDS));
		Threading.joinAllThreads();
		assertTrue(done.get());
	}
}
