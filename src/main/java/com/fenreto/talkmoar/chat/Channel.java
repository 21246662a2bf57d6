/*
 * Models one chat channel: its members, invitees, ops, bans, an owner, a privacy flag and a
 * bounded history of ChatMessage objects. Every change that others should see goes through
 * sendMessage. It appends to the history, trims it, renders the text through formatMessage and
 * ChatFormatter, and delivers it to each member and the server console. The plugin's shared
 * activeChannels map decides which channel receives a player's chat. makeActive writes that map,
 * and leaving or being banned from the active channel can move the player back to
 * plugin.globalChat.
 */
package com.fenreto.talkmoar.chat;

import com.fenreto.talkmoar.TalkMoar;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Channel
{
	private TalkMoar plugin;
	private String channelName;
	private Player owner;

	/**
	 * Current members; these are the players who receive every message sent through sendMessage.
	 */
	private ArrayList<Player> players;
	private ArrayList<Player> invited;
	/**
	 * Players granted op by opPlayer; the owner is never added here but is still treated as op by
	 * isPlayerOp.
	 */
	private ArrayList<Player> ops;
	private ArrayList<Player> banned;

	/**
	 * History, oldest message first, trimmed by pruneBuffer so its size never exceeds bufferLength
	 * after a send.
	 */
	private ArrayList<ChatMessage> messageBuffer;
	private int bufferLength;

	private boolean isPrivate;

	public Channel(TalkMoar plugin)
	{
		this.plugin = plugin;
		this.messageBuffer = new ArrayList<ChatMessage>();
		this.players = new ArrayList<Player>();
		this.invited = new ArrayList<Player>();
		this.ops = new ArrayList<Player>();
		this.banned = new ArrayList<Player>();
		this.isPrivate = false;
		// Read from the config key channel.buffer-size on every construction, so each channel
		// starts with the same limit until setBufferLength changes it.
		this.bufferLength = plugin.getConfig().getInt("channel.buffer-size");
	}

	public Channel(TalkMoar plugin, String channelName)
	{
		// Shares the field setup above; the one-argument form leaves channelName null until
		// setName is called.
		this(plugin);
		this.channelName = channelName;
	}

	public String toString()
	{
		return "Channel{name=" + this.channelName + "}";
	}

	public void setName(String name)
	{
		this.channelName = name;
	}

	public String getName()
	{
		return this.channelName;
	}

	public ArrayList<Player> getPlayers()
	{
		// Returns the live list rather than a copy, so callers such as the delete command can
		// remove members through its iterator.
		return this.players;
	}

	public ArrayList<ChatMessage> getMessages()
	{
		return this.messageBuffer;
	}

	public int getBufferLength()
	{
		return this.bufferLength;
	}

	public void setBufferLength(int length)
	{
		this.bufferLength = length;
	}

	public void setOwner(Player player)
	{
		this.owner = player;
	}

	public Player getOwner()
	{
		return this.owner;
	}

	/**
	 * Drops from the front so the newest messages survive; with a limit of 3 and 4 stored
	 * messages, one pass removes index 0. A limit of 0 or less empties the buffer, so getMessage
	 * then finds nothing.
	 */
	private void pruneBuffer()
	{
		while (this.messageBuffer.size() > this.bufferLength) {
			this.messageBuffer.remove(0);
		}
	}

	/**
	 * Adding to the invite list happens first so a repeat call is ignored; the INVITE notice
	 * carries the invitee as its sender, which fills the player placeholders.
	 */
	public void invitePlayer(Player player)
	{
		if (!this.invited.contains(player)) {
			this.invited.add(player);
			ChatMessage msg = new ChatMessage();
			msg.setType(MessageType.INVITE);
			msg.setSender(player);
			this.sendMessage(msg);
		}
	}

	public void uninvitePlayer(Player player)
	{
		if (this.invited.contains(player)) {
			this.invited.remove(player);
			ChatMessage msg = new ChatMessage();
			msg.setType(MessageType.UNINVITE);
			msg.setSender(player);
			this.sendMessage(msg);
		}
	}

	/**
	 * Picks a template from config by message type, then registers placeholder values. KICK has no
	 * case, so it keeps the formatter's default template. The player placeholders are set only
	 * when the message has a sender, so PRIVACY_CHANGE notices leave them unreplaced.
	 */
	public String formatMessage(ChatMessage msg)
	{
		ChatFormatter cf = new ChatFormatter();

		switch (msg.getType()) {
			case CHAT:
				cf.setMessage((String) this.plugin.getConfig().get("format.message"));
				break;
			case JOIN:
				cf.setMessage((String) this.plugin.getConfig().get("format.join"));
				break;
			case PART:
				cf.setMessage((String) this.plugin.getConfig().get("format.part"));
				break;
			case INVITE:
				cf.setMessage((String) this.plugin.getConfig().get("format.invited"));
				break;
			case UNINVITE:
				cf.setMessage((String) this.plugin.getConfig().get("format.uninvited"));
				break;
			case OPPED:
				cf.setMessage((String) this.plugin.getConfig().get("format.opped"));
				break;
			case DEOPPED:
				cf.setMessage((String) this.plugin.getConfig().get("format.deopped"));
				break;
			case BAN:
				cf.setMessage((String) this.plugin.getConfig().get("format.banned"));
				break;
			case UNBAN:
				cf.setMessage((String) this.plugin.getConfig().get("format.unbanned"));
				break;
			case PRIVACY_CHANGE:
				cf.setMessage((String) this.plugin.getConfig().get("format.privacy-change"));
				break;
			case CREATE:
				cf.setMessage((String) this.plugin.getConfig().get("format.create"));
				break;
			case DELETE:
				cf.setMessage((String) this.plugin.getConfig().get("format.delete"));
				break;
		}

		cf.addReplacer("<Channel:Name>", this.channelName);

		if (msg.getSender() != null) {
			cf.addReplacer("<Player:Name>", msg.getSender().getName());
			cf.addReplacer("<Player:DName>", msg.getSender().getDisplayName());

			boolean replaced = false;

			// Each group the sender holds the talkmoar.group permission for overwrites the
			// previous prefix and suffix in the formatter's map. With several matching groups, the
			// last key in the section's iteration order wins.
			for (String y : plugin.getConfig().getConfigurationSection("groups").getKeys(false)) {
				if (msg.getSender().hasPermission("talkmoar.group." + y)) {
					cf.addReplacer("<Player:Prefix>", this.plugin.getConfig().getString("groups." + y + ".prefix"));
					cf.addReplacer("<Player:Suffix>", this.plugin.getConfig().getString("groups." + y + ".suffix"));
					replaced = true;
				}
			}

			// Without a matching group, server ops get &c and everyone else gets &f; ChatFormatter
			// later turns & into the colour-code sign.
			if (!replaced) {
				if (msg.getSender().isOp()) {
					cf.addReplacer("<Player:Prefix>", "&c");
					cf.addReplacer("<Player:Suffix>", "&c");
				} else {
					cf.addReplacer("<Player:Prefix>", "&f");
					cf.addReplacer("<Player:Suffix>", "&f");
				}
			}
		}

		cf.addReplacer("<Chat:Message>", msg.getMessage());

		return cf.toString();
	}

	public void sendMessage(ChatMessage msg)
	{
		// Buffering and trimming happen before formatting, so the stored history always includes
		// the message being delivered.
		this.messageBuffer.add(msg);
		this.pruneBuffer();

		String formatted = this.formatMessage(msg);
		for (Player x : this.players) {
			x.sendRawMessage(formatted);
		}

		// Every channel message is also echoed to the console, whether or not the channel has
		// members.
		this.plugin.getServer().getConsoleSender().sendMessage(formatted);
	}

	public void addPlayer(Player player)
	{
		this.players.add(player);
		ChatMessage msg = new ChatMessage();
		msg.setSender(player);
		msg.setType(MessageType.JOIN);
		this.sendMessage(msg);
	}

	public void removePlayer(Player player)
	{
		// The PART notice goes out before removal, so the leaving player also sees it.
		ChatMessage msg = new ChatMessage();
		msg.setSender(player);
		msg.setType(MessageType.PART);
		this.sendMessage(msg);

		this.players.remove(player);

		// Falls back to global chat only when the active-channel entry points here and the player
		// is still a member of global chat.
		if (this.plugin.activeChannels.containsKey(player) && this.plugin.activeChannels.get(player).equals(this) &&
				this.plugin.globalChat.hasPlayer(player)) {
			this.plugin.globalChat.makeActive(player);
		}
	}

	public void onPlayerChat(PlayerChatEvent event)
	{
		// Only handles chat from members whose active channel is this one. This keeps a player in
		// several channels from posting to all of them.
		if (this.players.contains(event.getPlayer()) && this.plugin.activeChannels.get(event.getPlayer()).equals(this)) {
			ChatMessage msg = new ChatMessage(event.getPlayer(), event.getMessage());
			// The id is the plugin-wide counter's current value and the counter rises only after
			// delivery, so ids follow the order in which chat was sent across channels.
			msg.setId(this.plugin.lastMessageId);
			this.sendMessage(msg);
			this.plugin.lastMessageId += 1;
		}
	}

	public void onPlayerQuit(PlayerQuitEvent event)
	{
		if (this.players.contains(event.getPlayer())) {
			this.players.remove(event.getPlayer());
		}
	}

	public void makeActive(Player player)
	{
		// Membership is a precondition, so callers must add the player first, as CreateCommand
		// does before calling this.
		if (!this.players.contains(player)) {
			throw new UnsupportedOperationException("Cannot set as active channel for player who is not in channel");
		}

		if (this.plugin.activeChannels.containsKey(player)) {
			this.plugin.activeChannels.remove(player);
		}
		// put replaces any earlier entry, so a player has at most one active channel at a time.
		this.plugin.activeChannels.put(player, this);
	}

	public boolean hasPlayer(Player player)
	{
		return this.players.contains(player);
	}

	public boolean hasInvitee(Player player)
	{
		return this.invited.contains(player);
	}

	/**
	 * Searches only the buffered history, so an id whose message has been pruned reports false.
	 */
	public boolean hasMessage(int id)
	{
		for (ChatMessage msg : this.messageBuffer) {
			if (msg.getId() == id) {
				return true;
			}
		}

		return false;
	}

	public ChatMessage getMessage(int id)
	{
		for (ChatMessage msg : this.messageBuffer) {
			if (msg.getId() == id) {
				return msg;
			}
		}

		return null;
	}

	public void opPlayer(Player player)
	{
		// The OPPED notice is broadcast before the player is added; a player already in the list
		// is ignored without a notice.
		if (!this.ops.contains(player)) {
			ChatMessage msg = new ChatMessage();
			msg.setType(MessageType.OPPED);
			msg.setSender(player);
			this.sendMessage(msg);

			this.ops.add(player);
		}
	}

	public void deopPlayer(Player player)
	{
		if (this.ops.contains(player)) {
			ChatMessage msg = new ChatMessage();
			msg.setType(MessageType.DEOPPED);
			msg.setSender(player);
			this.sendMessage(msg);

			this.ops.remove(player);
		}
	}

	public void banPlayer(Player player)
	{
		// The BAN notice goes out while the target is still a member, so they receive it before
		// being removed.
		if (!this.banned.contains(player)) {
			ChatMessage msg = new ChatMessage();
			msg.setType(MessageType.BAN);
			msg.setSender(player);
			this.sendMessage(msg);
			this.banned.add(player);

			if (this.players.contains(player)) {
				this.players.remove(player);

				// Only a player whose active channel was this one is moved. They are added to
				// global chat if needed, because makeActive requires membership.
				if (this.plugin.activeChannels.containsKey(player) && this.plugin.activeChannels.get(player).equals(this)) {
					if (!this.plugin.globalChat.hasPlayer(player)) {
						this.plugin.globalChat.addPlayer(player);
					}
					this.plugin.globalChat.makeActive(player);
				}
			}
		}
	}

	public void unbanPlayer(Player player)
	{
		if (this.banned.contains(player)) {
			ChatMessage msg = new ChatMessage();
			msg.setType(MessageType.UNBAN);
			msg.setSender(player);
			this.sendMessage(msg);
			this.banned.remove(player);
		}
	}

	public boolean isPlayerOp(Player player)
	{
		// A channel with no owner reports no ops at all, even for players in the ops list.
		if (this.owner == null) return false;

		return this.owner.equals(player) || this.ops.contains(player);
	}

	public boolean isPlayerBanned(Player player)
	{
		return this.banned.contains(player);
	}

	public boolean isPlayerInvited(Player player)
	{
		// The checks are joined with OR, so a public channel admits any player and a private one
		// admits only ops and invitees; bans are checked separately by callers.
		return this.isPlayerOp(player) || this.invited.contains(player) || !this.isPrivate;
	}

	public void setPrivate(boolean isPrivate)
	{
		this.isPrivate = isPrivate;
		ChatMessage msg = new ChatMessage();
		msg.setType(MessageType.PRIVACY_CHANGE);
		// The new state is broadcast even if it did not change; with no sender, only the channel
		// name and this word are filled in.
		msg.setMessage((isPrivate) ? "private" : "public");
		this.sendMessage(msg);
	}

	public boolean isPrivate()
	{
		return this.isPrivate;
	}
}
