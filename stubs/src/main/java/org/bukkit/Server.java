// Stand-in for a Minecraft server and Bukkit's Server: loads one plug-in as a server does
// (plugin.yml's main class, data folder plugins/<name>/, commands from plugin.yml), holds one
// world and one player, "admin", and reads console lines: setblock x y z id[:data],
// tp x y z [yaw pitch], wait N (ticks), show y x1 z1 x2 z2, op, deop, /command (as the player),
// any other line as a console command, stop. Messages print as [receiver] text, without colours.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final World world = new World();
	public final Player player = new Player(this, "admin", new Location(world, 0.5, 65, 0.5));
	private final CommandSender console = new CommandSender(this, "CONSOLE", true);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PrintStream out;

	public Server(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if(!line.trim().isEmpty()) {
				server.console(line);
			}
		}
	}

	/** Loads the plug-in whose plugin.yml the loader holds, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) yml.get("name")));
		for(String name : ((Map<String, Object>) yml.get("commands")).keySet()) {
			commands.put(name, new PluginCommand(name));
		}
		plugin.onEnable();
		out.println("[Server] " + yml.get("name") + " enabled");
		return plugin;
	}

	public void console(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch(a[0]) {
			case "setblock":
				String[] id = (a[4] + ":0").split(":");
				Block b = world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
				Material type = Material.getMaterial(Integer.parseInt(id[0]));
				if(type == null) {
					throw new IllegalArgumentException("unknown id " + id[0]);
				}
				b.setType(type);
				b.setData(Byte.parseByte(id[1]));
				break;
			case "tp":
				Location to = new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
						a.length > 5 ? Float.parseFloat(a[4]) : 0, a.length > 5 ? Float.parseFloat(a[5]) : 0);
				int teleports = player.teleports;
				pluginManager.callEvent(new PlayerMoveEvent(player, to));
				// A handler that teleported the player has the last word, as on a server.
				if(player.teleports == teleports) {
					player.teleport(to);
				}
				break;
			case "wait":
				for(int i = Integer.parseInt(a[1]); i > 0; i--) {
					scheduler.tick();
				}
				break;
			case "show":
				for(int z = Integer.parseInt(a[3]); z <= Integer.parseInt(a[5]); z++) {
					StringBuilder row = new StringBuilder();
					for(int x = Integer.parseInt(a[2]); x <= Integer.parseInt(a[4]); x++) {
						b = world.getBlockAt(x, Integer.parseInt(a[1]), z);
						row.append(b.getTypeId()).append(':').append(b.getData()).append(' ');
					}
					out.println(row.toString().trim());
				}
				break;
			case "op":
			case "deop":
				player.setOp(a[0].equals("op"));
				break;
			default:
				CommandSender sender = line.startsWith("/") ? player : console;
				a = line.trim().replaceFirst("^/", "").split("\\s+");
				PluginCommand cmd = commands.get(a[0].toLowerCase());
				if(cmd == null) {
					sender.sendMessage("Unknown command.");
				} else {
					cmd.getExecutor().onCommand(sender, cmd, a[0], Arrays.copyOfRange(a, 1, a.length));
				}
			}
		} catch(Exception e) {
			e.printStackTrace(out);
		}
	}

	public void print(String receiver, String message) {
		out.println("[" + receiver + "] " + message.replaceAll("\u00a7.", ""));
	}

	public void broadcastMessage(String message) {
		player.sendMessage(message);
		console.sendMessage(message);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}
