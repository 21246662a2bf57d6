package com.fenreto.talkmoar;

import com.fenreto.talkmoar.chat.Channel;
import com.fenreto.talkmoar.commands.BanCommand;
import com.fenreto.talkmoar.commands.CreateCommand;
import com.fenreto.talkmoar.commands.DeleteCommand;
import com.fenreto.talkmoar.commands.DeopCommand;
import com.fenreto.talkmoar.commands.InviteCommand;
import com.fenreto.talkmoar.commands.JoinCommand;
import com.fenreto.talkmoar.commands.LeaveCommand;
import com.fenreto.talkmoar.commands.OpCommand;
import com.fenreto.talkmoar.commands.PlaybackCommand;
import com.fenreto.talkmoar.commands.RegionChannelAddCommand;
import com.fenreto.talkmoar.commands.RegionChannelRemoveCommand;
import com.fenreto.talkmoar.commands.RegionCreateCommand;
import com.fenreto.talkmoar.commands.RegionDeleteCommand;
import com.fenreto.talkmoar.commands.ReloadCommand;
import com.fenreto.talkmoar.commands.ReportCommand;
import com.fenreto.talkmoar.commands.SetPrivateCommand;
import com.fenreto.talkmoar.commands.SwitchCommand;
import com.fenreto.talkmoar.commands.TMCommand;
import com.fenreto.talkmoar.commands.ToCommand;
import com.fenreto.talkmoar.commands.UnbanCommand;
import com.fenreto.talkmoar.commands.UninviteCommand;
import com.fenreto.talkmoar.commands.VersionCommand;
import com.fenreto.talkmoar.regions.Region;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the channel, region and active-channel state that the commands and the player listener
 * share.
 */
public class TalkMoar extends JavaPlugin {

	private final Logger log = Logger.getLogger("Minecraft");

	/**
	 * The default global chat channel.
	 */
	public Channel globalChat;

	/**
	 * A list of loaded channels.
	 */
	public List<Channel> channels;

	/**
	 * A list of loaded regions.
	 */
	public List<Region> regions;

	/**
	 * Players and their active channels.
	 */
	public HashMap<Player, Channel> activeChannels;

	private TalkMoarPlayerListener plist;

	private MemoryConfiguration defaults;

	private HashMap<String, TMCommand> executors;

	/**
	 * Holds the build number of the most recent build if it's more recent than
	 * the current build, idicating the plugin should be updated.
	 */
	public int newBuild = -1;

	/**
	 * Whether or not to support and use regions. Requires WorldEdit.
	 */
	public WorldEditPlugin worldedit;
	/**
	 * This is set to true whenever regions.enabled is set, even when WorldEdit was not found, so
	 * worldedit can be null while this is true.
	 */
	public boolean useRegions;

	/**
	 * The last message ID used by the most current session. Used for the
	 * channel buffer and reporting.
	 * 
	 */
	public int lastMessageId = 1;

	@Override
	public void onDisable() {
		log.info("[TalkMoar] version " + this.getDescription().getVersion()
				+ " disabled.");
	}

	@Override
	public void onEnable() {
		// Create the plugin directory
		if (!this.getDataFolder().exists()) {
			this.getDataFolder().mkdir();
		}
		// On first enable globalChat and channels are still null, so the buffer-size step in
		// loadConfig is skipped; it only takes effect on later calls.
		this.loadConfig();
		registerCommandExecutors();

		// Initialize channels, regions, and active channels
		activeChannels = new HashMap<Player, Channel>();
		channels = new ArrayList<Channel>();
		regions = new ArrayList<Region>();

		// Create global channel
		globalChat = new Channel(this, "Main");
		// Players already online get no join event, so they are added to Main and made active
		// here.
		for (Player x : this.getServer().getOnlinePlayers()) {
			globalChat.addPlayer(x);
			globalChat.makeActive(x);
		}

		// Register event
		plist = new TalkMoarPlayerListener(this);

		// Register player events
		PluginManager pm = this.getServer().getPluginManager();
		// Low priority runs before Normal listeners, so the chat handler clears recipients before
		// those listeners see the event.
		pm.registerEvent(Event.Type.PLAYER_JOIN, plist, Event.Priority.Low, this);
		pm.registerEvent(Event.Type.PLAYER_CHAT, plist, Event.Priority.Low, this);
		pm.registerEvent(Event.Type.PLAYER_QUIT, plist, Event.Priority.Low, this);
		pm.registerEvent(Event.Type.PLAYER_MOVE, plist, Event.Priority.Low, this);

		// Create version checker
		this.getServer()
				.getScheduler()
				.scheduleAsyncRepeatingTask(this, new VersionCheck(this), 0L,
						18000L);

		log.info("[TalkMoar] version " + this.getDescription().getVersion()
				+ " enabled.");
	}

	public void loadConfig() {
		log.info("[TalkMoar] Loading configuration.");

		this.getConfig().options().copyDefaults(true);
		// The file is read again from disk, so manual edits take effect; saveConfig then writes
		// the result back.
		this.reloadConfig();
		this.saveConfig();

		// Every existing channel, including Main, takes the new buffer size on each later load.
		if (globalChat != null && channels != null) {
			globalChat.setBufferLength(this.getConfig().getInt(
					"channel.buffer-size"));
			for (Channel x : channels) {
				x.setBufferLength(this.getConfig().getInt("channel.buffer-size"));
			}
		}

		if (this.getConfig().getBoolean("regions.enabled")) {
			detectWorldEdit();
			useRegions = true;
		} else {
			worldedit = null;
			useRegions = false;
		}

		log.info("[TalkMoar] Loaded configuration successfully.");
	}

	/**
	 * When WorldEdit is absent or of the wrong type, worldedit keeps its previous value.
	 */
	private void detectWorldEdit() {
		Plugin plugin = this.getServer().getPluginManager()
				.getPlugin("WorldEdit");
		if (plugin == null) {
			log.warning("[TalkMoar] WorldEdit enabled but not detected. Disabling regions.");
			return;
		}
		try {
			worldedit = (WorldEditPlugin) plugin;
		} catch (ClassCastException ex) {
			log.severe("[TalkMoar] Error casting plugin to WorldEditPlugin. Disabling regions.");
			ex.printStackTrace();
			return;
		}
		log.info("[TalkMoar] Detected and enabled chat regions ("
				+ worldedit.getDescription().getFullName() + ").");
	}

	/**
	 * A value of -1 means no newer build is known.
	 */
	public void enableUpdateHook(int newBuild) {
		this.newBuild = newBuild;
	}

	/**
	 * Set up the command executors for TalkMoar.
	 */
	private void registerCommandExecutors() {
		executors = new HashMap<String, TMCommand>();
		executors.put("to", new ToCommand(this));
		executors.put("join", new JoinCommand(this));
		executors.put("switch", new SwitchCommand(this));
		executors.put("leave", new LeaveCommand(this));
		executors.put("invite", new InviteCommand(this));
		executors.put("uninvite", new UninviteCommand(this));
		executors.put("setprivate", new SetPrivateCommand(this));
		executors.put("playback", new PlaybackCommand(this));
		executors.put("report", new ReportCommand(this));
		executors.put("reload", new ReloadCommand(this));
		executors.put("version", new VersionCommand(this));
		executors.put("op", new OpCommand(this));
		executors.put("deop", new DeopCommand(this));
		executors.put("ban", new BanCommand(this));
		executors.put("unban", new UnbanCommand(this));
		executors.put("create", new CreateCommand(this));
		executors.put("delete", new DeleteCommand(this));
		executors.put("region-create", new RegionCreateCommand(this));
		executors.put("region-delete", new RegionDeleteCommand(this));
		executors.put("region-channel-add", new RegionChannelAddCommand(this));
		executors.put("region-channel-remove",
				new RegionChannelRemoveCommand(this));
	}

	@Override
	public boolean onCommand(CommandSender cs, Command cmnd, String label,
			String[] args) {
		// Returning false makes Bukkit show the command's usage text.
		if (args.length < 1) {
			return false;
		}

		ArrayList<String> newArgs = new ArrayList<String>();
		String subCmd = null;

		// The first argument selects the subcommand and the rest are passed on. For example, "join
		// Trade now" gives subCmd "join" and args [Trade, now]. The lookup is case sensitive.
		for (String arg : args) {
			if (subCmd == null) {
				subCmd = arg;
			} else {
				newArgs.add(arg);
			}
		}

		if (executors.containsKey(subCmd)) {
			executors.get(subCmd).execute(cs, newArgs);
		} else {
			cs.sendMessage(ChatColor.RED + "Unknown command.");
		}

		// The result is true even for an unknown subcommand, because the error has already been
		// sent.
		return true;
	}

	/**
	 * Get the active channel (read channel) of a player
	 * 
	 * @param player The player to get the active channel of
	 * @return The active channel of player
	 */
	public Channel getChannel(Player player) {
		if (activeChannels.containsKey(player)) {
			return activeChannels.get(player);
		} else {
			return null;
		}
	}

	/**
	 * Will return the first channel whose name is a case insensitive prefix
	 * of name
	 * 
	 * @param name The text starting with the name of the channel
	 * @return The first channel whose name is a prefix of name
	 */
	public Channel getChannel(String name) {
		if (name.toLowerCase().startsWith(globalChat.getName().toLowerCase())) {
			return globalChat;
		}
		for (Channel chan : channels) {
			if (name.toLowerCase().startsWith(chan.getName().toLowerCase())) {
				return chan;
			}
		}
		return null;
	}

	/**
	 * Will return the channel whose name equals name case insensitive
	 * 
	 * @param name The name of the channel
	 * @return The channel whose name equals name case insensitive
	 */
	public Channel getChannelExact(String name) {
		if (name.toLowerCase().equals(globalChat.getName().toLowerCase())) {
			return globalChat;
		}
		for (Channel chan : channels) {
			if (name.toLowerCase().equals(chan.getName().toLowerCase())) {
				return chan;
			}
		}
		return null;
	}

	/**
	 * Will return the first region whose name starts with name
	 * 
	 * @param name The partial name of the region
	 * @return The first region whose name starts with name
	 */
	public Region getRegion(String name) {
		for (Region region : regions) {
			if (region.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return region;
			}
		}
		return null;
	}

	/**
	 * Will return the first region whose name equals name case insensitive
	 * 
	 * @param name The name of the region
	 * @return The first region whose name equals name case insensitive
	 */
	public Region getRegionExact(String name) {
		for (Region region : regions) {
			if (name.toLowerCase().equals(region.getName().toLowerCase())) {
				return region;
			}
		}
		return null;
	}

}
