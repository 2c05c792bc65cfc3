// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;

public class World {
	private final UUID uid = UUID.randomUUID();
	private final File folder;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(File folder) {
		this.folder = folder;
	}

	public UUID getUID() {
		return uid;
	}

	public File getWorldFolder() {
		return folder;
	}

	// A block that was never set is air.
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block());
	}
}
