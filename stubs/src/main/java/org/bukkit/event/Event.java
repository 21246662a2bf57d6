package org.bukkit.event;

/**
 * Stand-in of Bukkit's old Event: the event types and the priority that TalkMoar registers.
 */
public abstract class Event {
	public enum Type {
		PLAYER_JOIN, PLAYER_CHAT, PLAYER_QUIT, PLAYER_MOVE
	}

	public enum Priority {
		Low
	}

	private final Type type;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
