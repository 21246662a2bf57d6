/*
 * Kinds of channel messages; formatMessage maps each to a config template.
 */
package com.fenreto.talkmoar.chat;

public enum MessageType
{
	CHAT,
	JOIN,
	PART,
	INVITE,
	UNINVITE,
	BAN,
	UNBAN,
	KICK,
	OPPED,
	DEOPPED,
	PRIVACY_CHANGE,
	CREATE,
	DELETE
}
