/*
 * Sends one chat report as a form-encoded HTTP request to the address stored under
 * report.remote.url in the plugin configuration. The constructor captures the plugin, the
 * reporting player, the channel and the message. run then parses the URL, opens the connection,
 * builds the body from the message ID, channel name, timestamp, sender, text and reporter, writes
 * it and reads the response. Any failing step logs the message ID and the exception and ends the
 * run, so a failed report is dropped without a retry.
 */
package com.fenreto.talkmoar;

import com.fenreto.talkmoar.chat.Channel;
import com.fenreto.talkmoar.chat.ChatMessage;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

/**
 * Runnable for dispatching chat reports asynchronously
 *
 */
public class ChatReportRunner implements Runnable {

	private TalkMoar plugin;
	private Channel chan;
	private ChatMessage msg;
	private Player reporter;
	private Logger log = Logger.getLogger("Minecraft");

	/**
	 * Runner helper for dispatching chat reports asynchronously
	 * 
	 * @param plugin
	 * @param reporter
	 * @param chan
	 * @param msg
	 */
	public ChatReportRunner(TalkMoar plugin, Player reporter, Channel chan,
			ChatMessage msg) {
		this.plugin = plugin;
		this.reporter = reporter;
		this.chan = chan;
		this.msg = msg;
	}

	@Override
	public void run() {
		URL url;
		try {
			url = new URL((String) plugin.getConfig().get(
					"report.remote.url"));
		} catch (MalformedURLException ex) {
			log.severe("[TalkMoar] Error while reporting message ID #"
					+ msg.getId() + "!");
			log.severe(ex.toString());
			return;
		}
		URLConnection conn;
		try {
			conn = url.openConnection();
		} catch (IOException ex) {
			log.severe("[TalkMoar] Error while reporting message ID #"
					+ msg.getId() + "!");
			log.severe(ex.toString());
			return;
		}
		conn.setDoInput(true);
		// Output must be enabled before getOutputStream is called; for an HTTP address this also
		// makes the request a POST.
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		DataOutputStream out;
		String content;
		try {
			out = new DataOutputStream(conn.getOutputStream());
			content = "";
		} catch (IOException ex) {
			log.severe("[TalkMoar] Error while reporting message ID #"
					+ msg.getId() + "!");
			log.severe(ex.toString());
			return;
		}
		try {
			// The numeric fields go in raw, while the text fields are UTF-8 percent-encoded, so an
			// & or = inside a name or message cannot split the form fields.
			content += "id=" + msg.getId();
			content += "&channel="
					+ URLEncoder.encode(chan.getName(), "UTF-8");
			content += "&timestamp=" + msg.getTimestamp();
			content += "&player="
					+ URLEncoder.encode(msg.getSender().getName(), "UTF-8");
			content += "&message="
					+ URLEncoder.encode(msg.getMessage(), "UTF-8");
			content += "&reporter="
					+ URLEncoder.encode(reporter.getName(), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			log.severe("[TalkMoar] Error while reporting message ID #"
					+ msg.getId() + "!");
			log.severe(ex.toString());
			return;
		}
		try {
			// writeBytes keeps only the low byte of each char, which is enough because the encoded
			// body is plain ASCII.
			out.writeBytes(content);
			out.flush();
			out.close();
			// The request is only sent once its response is asked for.
			conn.getInputStream().close();
		} catch (IOException ex) {
			log.severe("[TalkMoar] Error while reporting message ID #"
					+ msg.getId() + "!");
			log.severe(ex.toString());
			return;
		}
	}

}
