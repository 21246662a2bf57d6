package org.bukkit;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in of Bukkit's Server, and a short stand-in server doing the host's part; not a Minecraft
 * server. It loads the plug-in jars of a plugins folder (the first argument, by default
 * "plugins"), with the WorldEdit stand-in registered before they are enabled, and takes these
 * lines on standard input: join NAME, quit NAME, op NAME, perm NAME NODE, NAME: text (chat),
 * NAME: /command args, /command args (as the console), move NAME X Y Z,
 * select NAME X1 Y1 Z1 X2 Y2 Z2 (a WorldEdit selection), reload, stop. A line sent to a player is
 * printed as "[NAME] text", one sent to the console as "[console] text", without colour codes.
 * One world holds every online player.
 */
public class Server {
	private final File pluginFolder;
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Set<String> grants = new HashSet<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final World world = new World(this);
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("console", message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};
	private WorldEditPlugin worldEdit;

	public Server(File pluginFolder, PrintStream out) {
		this.pluginFolder = pluginFolder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "plugins"), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			try {
				server.handle(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/**
	 * Loads the plug-ins, the WorldEdit stand-in first, and enables them.
	 */
	public void start() throws Exception {
		worldEdit = new WorldEditPlugin();
		worldEdit.init(this, new PluginDescriptionFile("WorldEdit", "stand-in"), null, null);
		pluginManager.addPlugin(worldEdit);
		File[] jars = pluginFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()},
					getClass().getClassLoader());
			PluginDescriptionFile description;
			try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
				description = new PluginDescriptionFile(stream);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain())
					.getDeclaredConstructor().newInstance();
			plugin.init(this, description, new File(pluginFolder, description.getName()), loader);
			pluginManager.addPlugin(plugin);
			description.getCommands().keySet().forEach(command -> commands.put(command, plugin));
		}
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onEnable();
		}
	}

	/**
	 * Disables the plug-ins and cancels their tasks; the players stay online.
	 */
	public void stop() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
		scheduler.cancelTasks();
		pluginManager.clear();
		commands.clear();
	}

	public void handle(String line) throws Exception {
		int colon = line.indexOf(": ");
		if (line.startsWith("/")) {
			command(console, line);
		} else if (colon > 0 && !line.substring(0, colon).contains(" ")) {
			Player player = online(line.substring(0, colon));
			String text = line.substring(colon + 2);
			if (text.startsWith("/")) {
				command(player, text);
			} else {
				chat(player, text);
			}
		} else {
			String[] words = line.trim().split("\\s+");
			switch (words[0]) {
				case "join":
					players.put(words[1], new Player(this, words[1]));
					pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
					break;
				case "quit":
					pluginManager.callEvent(new PlayerQuitEvent(online(words[1])));
					players.remove(words[1]);
					break;
				case "op":
					ops.add(words[1]);
					break;
				case "perm":
					grants.add(words[1] + " " + words[2]);
					break;
				case "move":
					online(words[1]).setLocation(location(words, 2));
					pluginManager.callEvent(new PlayerMoveEvent(online(words[1])));
					break;
				case "select":
					worldEdit.select(online(words[1]), new Selection(location(words, 2), location(words, 5)));
					break;
				case "reload":
					stop();
					start();
					break;
				default:
					print("console", "Unknown line: " + line);
			}
		}
	}

	private Player online(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return players.get(name);
	}

	private static Location location(String[] words, int first) {
		return new Location(Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]),
				Double.parseDouble(words[first + 2]));
	}

	/**
	 * Hands a command to the plug-in whose plugin.yml names it, and sends its usage when the
	 * plug-in returns false.
	 */
	private void command(CommandSender sender, String line) {
		String[] words = line.substring(1).trim().split("\\s+");
		String label = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(label);
		if (plugin == null) {
			sender.sendMessage("No such command: /" + label);
		} else if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length))) {
			Object usage = plugin.getDescription().getCommands().get(label).get("usage");
			sender.sendMessage(String.valueOf(usage).replace("<command>", label));
		}
	}

	/**
	 * The listeners first, then the line goes to whatever recipients they left.
	 */
	private void chat(Player player, String message) {
		PlayerChatEvent event = new PlayerChatEvent(player, message, new HashSet<>(players.values()));
		pluginManager.callEvent(event);
		for (Player recipient : event.getRecipients()) {
			recipient.sendMessage("<" + player.getDisplayName() + "> " + message);
		}
	}

	public synchronized void print(String name, String message) {
		for (String line : message.split("\n")) {
			out.println("[" + name + "] " + line.replaceAll("§.", ""));
		}
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	/**
	 * True for an op, else only for a node granted by a "perm" line.
	 */
	public boolean hasPermission(String name, String node) {
		return isOp(name) || grants.contains(name + " " + node);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public List<World> getWorlds() {
		return List.of(world);
	}

	/**
	 * The online operators: the stand-in keeps no offline players.
	 */
	public Set<OfflinePlayer> getOperators() {
		Set<OfflinePlayer> operators = new HashSet<>();
		for (Player player : players.values()) {
			if (player.isOp()) {
				operators.add(player);
			}
		}
		return operators;
	}

	public String getBukkitVersion() {
		return "stand-in";
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}
}
