/*
 * Holds one shared translator, set once with setInstance and fetched with getInstance, that loads
 * lang_<locale>.yml and turns its values into chat text. reloadLang must run before translate,
 * because langConfig stays null until then.
 */
package com.fenreto.talkmoar.lang;

import com.fenreto.talkmoar.TalkMoar;

import java.io.File;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class StringTranslate {
	private static StringTranslate instance = null;

	private String lang;
	private TalkMoar plugin;
	private FileConfiguration langConfig;

	public StringTranslate(TalkMoar plugin) {
		this(plugin, "en-US");
	}

	public StringTranslate(TalkMoar plugin, String locale) {
		lang = locale;
		this.plugin = plugin;
	}

	/**
	 * A second call throws once a non-null instance is stored.
	 */
	public static void setInstance(StringTranslate instance) {
		if (StringTranslate.instance != null) {
			throw new UnsupportedOperationException("Cannot redefine singleton StringTranslate.instance");
		}

		StringTranslate.instance = instance;
	}

	public static StringTranslate getInstance() {
		return instance;
	}

	public void reloadLang() {
		reloadLang(lang);
	}

	public void reloadLang(String newLang) {
		lang = newLang;
		File file = new File(plugin.getDataFolder(), "lang_" + newLang + ".yml");
		// A file in the data folder takes precedence, and the bundled copy only fills in keys it
		// lacks.
		if (file.exists()) {
			langConfig = YamlConfiguration.loadConfiguration(file);
			InputStream defConfigStream = plugin.getResource("lang_" + newLang + ".yml");
			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				langConfig.setDefaults(defConfig);
			}
		} else {
			InputStream defConfigStream = plugin.getResource("lang_" + newLang + ".yml");
			// With neither file, the language is empty and every key translates to null.
			langConfig = defConfigStream == null ? new YamlConfiguration()
					: YamlConfiguration.loadConfiguration(defConfigStream);
		}
	}

	public String translate(String key) {
		String result = langConfig.getString(key);

		if (result == null) {
			return null;
		}

		// A trailing "&" is dropped before conversion, so "Joined&" becomes "Joined".
		if (result.endsWith("&")) {
			result = result.substring(0, result.length() - 1);
		}

		// Every remaining "&" becomes the "§" colour-code sign, so "&aHi" becomes "§aHi".
		result = result.replace("&", "§");

		return result;
	}
}
