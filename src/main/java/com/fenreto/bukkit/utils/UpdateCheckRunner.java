/*
 * Posts this plugin's name, version, updater version and Bukkit version as a form to an update
 * endpoint, reads the first response line as the latest version, and compares it with the
 * installed version. If the two differ, run marks an update as available and calls notifyOps,
 * which messages online operators and the console. The two fields hold the result of the last
 * check that got a response, and the getters read them back.
 */
package com.fenreto.bukkit.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class UpdateCheckRunner implements Runnable {
	private Plugin plugin;
	/**
	 * Stays false until a check gets a response whose line differs from the installed version.
	 */
	private boolean updateAvailable = false;
	/**
	 * Empty until the first check that gets a response.
	 */
	private String updateVersion = "";
	public static final String updaterVersion = "1.0";

	public UpdateCheckRunner(Plugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		URL url;

		try {
			url = new URL("http://api.updates.example/updateCheck.php");
			// Both input and output are enabled, so the form body goes out as a POST before the
			// reply is read.
			URLConnection conn = url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			// Name, version and Bukkit version are URL-encoded so spaces or symbols in them don't
			// break the form.
			String content = "plugin=" + URLEncoder.encode(plugin.getDescription().getName(), "UTF-8");
			content += "&version=" + URLEncoder.encode(plugin.getDescription().getVersion(), "UTF-8");
			content += "&updaterVersion=" + updaterVersion;
			content += "&bukkit=" + URLEncoder.encode(plugin.getServer().getBukkitVersion(), "UTF-8");
			out.writeBytes(content);
			out.flush();
			out.close();

			// The response can only be read once the request body has been sent
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String latest = in.readLine();
			in.close();
			// An empty response is a failed check, which leaves updateVersion as it was.
			if (latest == null) {
				return;
			}
			updateVersion = latest;
			// Plain string equality, so any difference counts as an update, not only a newer
			// version: "1.0" against "1.0.0" also notifies.
			if (!updateVersion.equals(plugin.getDescription().getVersion())) {
				updateAvailable = true;
				notifyOps();
			} else {
				// Resetting here means a later check that matches clears an earlier true result.
				updateAvailable = false;
			}
		} catch (Exception ex) {
			// A failed update check is silently ignored
		}
	}

	public void notifyOps() {
		String msg = ChatColor.AQUA + "[" + plugin.getDescription().getName() + "]" + ChatColor.DARK_AQUA
		        + "An update is available!";
		String versionMsg = ChatColor.DARK_AQUA + "Your version is " + ChatColor.AQUA
		        + plugin.getDescription().getVersion() + ChatColor.DARK_AQUA + " and the latest version is "
		        + ChatColor.AQUA + updateVersion + ChatColor.DARK_AQUA + ".";

		// Only operators online at this moment get the message; the console always gets both
		// lines.
		for (OfflinePlayer op : plugin.getServer().getOperators()) {
			if (op.isOnline()) {
				((Player) op).sendMessage(msg);
				((Player) op).sendMessage(versionMsg);
			}
		}

		plugin.getServer().getConsoleSender().sendMessage(msg);
		plugin.getServer().getConsoleSender().sendMessage(versionMsg);
	}

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}
}
