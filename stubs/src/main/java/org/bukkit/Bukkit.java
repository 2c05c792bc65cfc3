// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public static World getWorld(UUID uid) {
		return server.world.getUID().equals(uid) ? server.world : null;
	}

	public static List<World> getWorlds() {
		return Collections.singletonList(server.world);
	}

	public static Server getScheduler() {
		return server;
	}

	public static Server getPluginManager() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static void broadcastMessage(String message) {
		server.sendMessage(message);
		for (Player player : getOnlinePlayers())
			player.sendMessage(message);
	}

	// The stand-in server adds no recipes, so there is nothing to reset.
	public static void resetRecipes() {
	}
}
