/*
 * Holds one history entry: its type (CHAT unless set), sender, text, id and the creation time in
 * milliseconds. The time is taken when the object is built, and no setter changes it.
 */
package com.fenreto.talkmoar.chat;

import org.bukkit.entity.Player;

/**
 * One entry of a channel's history: a chat line, or a notice of another type, which keeps the id
 * -1.
 */
public class ChatMessage
{
	private MessageType type = MessageType.CHAT;
	private Player sender;
	private String message = "";
	private int id = -1;
	private long timestamp = System.currentTimeMillis();

	public ChatMessage()
	{
	}

	/**
	 * Type stays CHAT and id stays -1 here, so the caller must assign the id itself.
	 */
	public ChatMessage(Player sender, String message)
	{
		this.sender = sender;
		this.message = message;
	}

	public MessageType getType()
	{
		return this.type;
	}

	public void setType(MessageType type)
	{
		this.type = type;
	}

	public Player getSender()
	{
		return this.sender;
	}

	public void setSender(Player sender)
	{
		this.sender = sender;
	}

	public String getMessage()
	{
		return this.message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public int getId()
	{
		return this.id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public long getTimestamp()
	{
		return this.timestamp;
	}
}
