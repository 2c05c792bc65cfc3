// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
	public YamlConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	/**
	 * A YAML syntax error escapes as SnakeYAML's own exception here, while Bukkit's load reports
	 * it as InvalidConfigurationException.
	 */
	public void load(File file) throws IOException {
		map.clear();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object tree = new Yaml().load(in);
			if (tree instanceof Map)
				map.putAll(withStringKeys((Map<?, ?>) tree));
		}
	}

	// Keys are read as strings, so a key 1 in the file is "1".
	private static Map<String, Object> withStringKeys(Map<?, ?> tree) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<?, ?> e : tree.entrySet())
			map.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? withStringKeys((Map<?, ?>) e.getValue()) : e.getValue());
		return map;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, out);
		}
	}
}
