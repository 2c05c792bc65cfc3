// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

// A view of one map of the YAML tree: a nested map is a section; keys have no dots.
public class ConfigurationSection {
	protected final Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public boolean isSet(String key) {
		return map.containsKey(key);
	}

	/**
	 * A nested section is returned as a Map here; Bukkit returns a ConfigurationSection.
	 */
	public Object get(String key) {
		return map.get(key);
	}

	public void set(String key, Object value) {
		if (value == null)
			map.remove(key);
		else
			map.put(key, value);
	}

	public int getInt(String key) {
		return get(key) instanceof Number ? ((Number) get(key)).intValue() : 0;
	}

	public String getString(String key) {
		return isSet(key) ? get(key).toString() : null;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	public boolean isBoolean(String key) {
		return get(key) instanceof Boolean;
	}

	public boolean isConfigurationSection(String key) {
		return get(key) instanceof Map;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String key) {
		return isConfigurationSection(key) ? new ConfigurationSection((Map<String, Object>) get(key)) : null;
	}

	public ConfigurationSection createSection(String key) {
		set(key, new LinkedHashMap<String, Object>());
		return getConfigurationSection(key);
	}
}
