/*
 * Base class for plugins that depend on pUtils. On enable it checks that pUtils meets the version
 * the subclass asks for, and only then records the plugin, registers it as an event listener and
 * calls enable. A plugin that fails the check disables itself, and neither its enable nor its
 * disable is called.
 */
package me.seltatec.Dependencies;

import java.util.HashMap;

import me.seltatec.pUtils.PUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class UtilPlugin extends JavaPlugin implements Listener {
	public static HashMap<String,int[]> plugins = new HashMap<String,int[]>();
	public String NAME = null;
	public int[] VERSION = null;
	public int[] MIN_UTIL_VERSION = null;
	
	public abstract String getMinUtilVersion();
	public abstract void enable();
	public abstract void disable();
	
	private boolean upToDate;
	
	@Override
	public void onEnable() {
		NAME = this.getName();
		VERSION = PUtils.toVersion(this.getDescription().getVersion());
		MIN_UTIL_VERSION = PUtils.toVersion(this.getMinUtilVersion());
		this.upToDate = PUtils.upToDate(MIN_UTIL_VERSION);
		if (!this.upToDate) {
			final String message = "" + ChatColor.RED + ChatColor.BOLD + NAME + " requires pUtils version " + PUtils.versionToString(MIN_UTIL_VERSION) + " or newer!";
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				@Override
				public void run() {
					Bukkit.broadcastMessage("" + ChatColor.RED + ChatColor.BOLD + NAME + " disabled!");
					Bukkit.broadcastMessage(message);
				}
			});
			// Disabling calls onDisable, which the upToDate check there turns into a no-op.
			this.setEnabled(false);
			return;
		}
		PUtils.plugins.put(NAME, VERSION);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		this.enable();
	}
	
	@Override
	public void onDisable() {
		if (!this.upToDate) {
			return;
		}
		this.disable();
	}
}
