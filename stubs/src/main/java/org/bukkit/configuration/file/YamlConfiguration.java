package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of Bukkit's YamlConfiguration: reads and writes YAML through SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		config.load(file);
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration config = new YamlConfiguration();
		config.load(stream);
		return config;
	}

	/**
	 * A missing file reads as empty.
	 */
	public void load(File file) {
		// Bukkit's load throws FileNotFoundException for a missing file, where this stub reads it
		// as empty.
		try (InputStream stream = file.exists() ? new FileInputStream(file) : InputStream.nullInputStream()) {
			load(stream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void load(InputStream stream) {
		Map<String, Object> loaded = new Yaml().load(stream);
		map = loaded == null ? new LinkedHashMap<>() : loaded;
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			// Unlike Bukkit, no parent folder is made, so a missing data folder makes this throw.
			Files.writeString(file.toPath(), new Yaml(options).dump(saved()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
