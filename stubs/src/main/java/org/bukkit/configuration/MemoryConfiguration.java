package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in of Bukkit's MemoryConfiguration: values under dotted paths, each missing one taken from
 * the defaults. It is its own options: with copyDefaults, a save writes the defaults too.
 */
public class MemoryConfiguration {
	protected Map<String, Object> map = new LinkedHashMap<>();
	private MemoryConfiguration defaults;
	private boolean copyDefaults;

	public Object get(String path) {
		Object value = find(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	private Object find(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public MemoryConfiguration getConfigurationSection(String path) {
		// Never null here, unlike Bukkit, which returns null when neither this config nor its
		// defaults has a section at the path.
		MemoryConfiguration section = new MemoryConfiguration();
		Object value = find(path);
		if (value instanceof Map) {
			section.map = (Map<String, Object>) value;
		}
		if (defaults != null) {
			section.defaults = defaults.getConfigurationSection(path);
		}
		return section;
	}

	/**
	 * The keys of this section and of its defaults; deep keys are not listed.
	 */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		// Bukkit adds the defaults' keys only when copyDefaults is on, but this stub always adds
		// them.
		if (defaults != null) {
			keys.addAll(defaults.getKeys(false));
		}
		keys.addAll(map.keySet());
		return keys;
	}

	public void setDefaults(MemoryConfiguration defaults) {
		this.defaults = defaults;
	}

	public MemoryConfiguration options() {
		return this;
	}

	public MemoryConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	/**
	 * The values that a save writes.
	 */
	protected Map<String, Object> saved() {
		return copyDefaults && defaults != null ? merge(defaults.map, map) : map;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> merged = new LinkedHashMap<>(defaults);
		values.forEach((key, value) -> merged.put(key,
				value instanceof Map && defaults.get(key) instanceof Map
						? merge((Map<String, Object>) defaults.get(key), (Map<String, Object>) value)
						: value));
		return merged;
	}
}
