package me.seltatec.pUtils;

import me.seltatec.Dependencies.UtilPlugin;

import org.bukkit.Bukkit;

// A plugin built on pUtils, packed into a jar by ServerIT.
public class TestPlugin extends UtilPlugin {
	@Override
	public String getMinUtilVersion() {
		return "1.2.1";
	}

	@Override
	public void enable() {
		Bukkit.broadcastMessage(getName() + " enable()");
	}

	@Override
	public void disable() {
		Bukkit.broadcastMessage(getName() + " disable()");
	}

	public static class Newer extends TestPlugin {
		@Override
		public String getMinUtilVersion() {
			// As 1.3.0 this is above pUtils 1.2.1, so ServerIT expects Newer disabled.
			return "1.3";
		}
	}
}
