/*
 * Polls an update endpoint for its latest build number and stores it on the plugin when it is
 * higher than this jar's build, which the join handler then announces to admins.
 */
package com.fenreto.talkmoar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class VersionCheck implements Runnable {

	private TalkMoar plugin;

	public VersionCheck(TalkMoar plugin) {
		this.plugin = plugin;
	}

	public void run() {
		try {
			URL url = new URL("http://updates.example/api/version/talkmoar.php");
			URLConnection conn = url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			int currentBuild;
			try {
				currentBuild = Integer.parseInt(TalkMoar.class.getPackage()
						.getImplementationVersion());
			} catch (NumberFormatException e) {
				// A missing or non-numeric implementation version counts as build 0, so any
				// positive remote build is treated as newer.
				currentBuild = 0;
			}
			String line = br.readLine();
			br.close();
			int newBuild = Integer.parseInt(line);
			if (newBuild > currentBuild) {
				plugin.newBuild = newBuild;
			}
		} catch (Exception ex) {
			// A failed version check is silently ignored
		}
	}

}
