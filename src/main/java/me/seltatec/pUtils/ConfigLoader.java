/*
 * Loads the config through a shared IConfig, reads 'updates' into PUtils.updates, passing its
 * current value, then saves.
 */
package me.seltatec.pUtils;

import me.seltatec.Dependencies.IConfig;

import org.bukkit.configuration.ConfigurationSection;

public class ConfigLoader {

	public static IConfig cl;
	public static void load() {
		cl = new IConfig(PUtils.plugin);
		
		cl.loadConfig();
		ConfigurationSection c = cl.getConfig();

		PUtils.updates = (Boolean) IConfig.get(c, "updates", PUtils.updates);
		
		cl.saveConfig();
	}
	
}
