package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says.
 */
public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream) {
		// Unlike Bukkit, which throws InvalidDescriptionException, this stub never checks that
		// name, version or main are present.
		this.yaml = new Yaml().load(stream);
	}

	public PluginDescriptionFile(String name, String version) {
		this.yaml = Map.of("name", name, "version", version);
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getFullName() {
		return getName() + " v" + getVersion();
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
	}
}
