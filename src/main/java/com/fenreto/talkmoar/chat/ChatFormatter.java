/*
 * Fills a message template by replacing each registered placeholder with its value, then converts
 * every & into the colour-code sign. Values containing another placeholder may or may not be
 * expanded, depending on the map's iteration order.
 */
package com.fenreto.talkmoar.chat;

import java.util.HashMap;

public class ChatFormatter
{
	private HashMap<String, String> replaceVars;
	private String message;

	public ChatFormatter()
	{
		this.message = "";
		this.replaceVars = new HashMap<String, String>();
	}

	public void addReplacer(String var, String val)
	{
		this.replaceVars.put(var, val);
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String toString()
	{
		String ret = this.message;

		for (String x : this.replaceVars.keySet()) {
			ret = ret.replace(x, this.replaceVars.get(x));
		}

		// This runs after substitution, so an & inside a player's name or message is converted
		// too.
		ret = ret.replace("&", "§");

		return ret;
	}
}
