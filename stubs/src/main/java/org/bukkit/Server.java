// Stand-in for a Minecraft server (none runs here): loads Vault and the plug-in that plugin.yml names, then runs
// 20 ticks a second, taking one console line a tick: join/quit/op <name>, as <name> <command>, a console command,
// or stop. Tests create it on a temporary folder and feed it lines and ticks themselves.
package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final Map<String, Player> online = new LinkedHashMap<>();
	public final Set<String> ops = new HashSet<>();
	private final Set<String> joined = new HashSet<>();
	public final List<String> consoleMessages = new ArrayList<>();
	public final CommandSender console = message -> {
		System.out.println(message);
		consoleMessages.add(message);
	};
	public boolean running;

	public Server(File folder) {
		this.folder = folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public void start() throws Exception {
		Bukkit.server = this;
		load(new JavaPlugin(), new ByteArrayInputStream("name: Vault\nversion: '1.7'".getBytes(StandardCharsets.UTF_8)));
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			load(null, in);
		}
		for (JavaPlugin plugin : pluginManager.plugins) {
			plugin.onEnable();
		}
		running = true;
	}

	private void load(JavaPlugin plugin, InputStream yml) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		if (plugin == null) {
			plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		}
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		pluginManager.plugins.add(plugin);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	public void console(String line) {
		String[] words = line.trim().split(" +", 3);
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				// Whether a name has played before is remembered only in memory for this run,
				// whereas Bukkit reads it from saved player data.
				Player player = new Player(words[1], !joined.add(words[1].toLowerCase()));
				online.put(words[1].toLowerCase(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(Bukkit.getPlayer(words[1])));
				online.remove(words[1].toLowerCase());
				break;
			case "op":
				// Op status is kept in memory only, not saved to disk as Bukkit does.
				ops.add(words[1].toLowerCase());
				break;
			case "as":
				dispatch(Bukkit.getPlayer(words[1]), words[2]);
				break;
			case "stop":
				stop();
				break;
			default:
				dispatch(console, line);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (JavaPlugin plugin : pluginManager.plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	public void stop() {
		List<JavaPlugin> plugins = new ArrayList<>(pluginManager.plugins);
		Collections.reverse(plugins);
		for (JavaPlugin plugin : plugins) {
			pluginManager.callEvent(new PluginDisableEvent(plugin));
			plugin.onDisable();
		}
		running = false;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "."));
		server.start();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (server.running) {
			String line = lines.poll();
			if (line != null) {
				server.console(line);
			}
			server.tick(1);
			Thread.sleep(50);
		}
	}
}
