// Stand-in of a Bukkit server, not Minecraft: in its working folder it loads plugins/*.jar,
// keeps one world and runs console lines (see README). It is also the plugin manager and the
// scheduler.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server implements CommandSender {
	private final File folder;
	final World world;
	final Map<String, Player> players = new ConcurrentHashMap<>();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();

	interface Task {
		void run() throws Exception;
	}

	public Server(File folder) {
		this.folder = folder;
		world = new World(new File(folder, "world"));
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.sync(server::load, 0);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) {
			String command = line;
			server.sync(() -> server.dispatch(command), 0);
		}
		server.sync(() -> server.dispatch("stop"), 0);
	}

	// Runs the task on the server thread after the delay; what it throws is printed.
	private void sync(Task task, long delay) {
		thread.schedule(() -> {
			try {
				task.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, delay, TimeUnit.MILLISECONDS);
	}

	/**
	 * Unlike Bukkit's method, this returns no task id and ignores the plugin; the task runs 50 ms
	 * later on the single server thread.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		sync(task::run, 50);
	}

	// One class loader for every jar, so that plugins share the classes of those they build on.
	private void load() throws Exception {
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++)
			urls[i] = jars[i].toURI().toURL();
		ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
		for (File jar : jars) {
			try (JarFile file = new JarFile(jar)) {
				PluginDescriptionFile description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
				plugin.init(description, new File(folder, "plugins/" + description.getName()));
				plugins.put(description.getName(), plugin);
				for (String command : description.getCommands().keySet())
					commands.put(command, plugin);
			}
		}
		for (JavaPlugin plugin : plugins.values())
			plugin.setEnabled(true);
		System.out.println("Done");
	}

	// join <name> [op], as <name> <command> [args], stop, or <command> [args] as the console.
	private void dispatch(String line) throws Exception {
		String[] words = line.trim().split(" +");
		CommandSender sender = this;
		if (words[0].equals("join")) {
			Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
			players.put(player.getName(), player);
			callEvent(new PlayerJoinEvent(player));
			return;
		}
		if (words[0].equals("as")) {
			sender = players.get(words[1]);
			words = Arrays.copyOfRange(words, 2, words.length);
		}
		if (words[0].equals("stop")) {
			for (JavaPlugin plugin : plugins.values())
				sync(() -> plugin.setEnabled(false), 0);
			sync(() -> System.exit(0), 0);
			return;
		}
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin == null)
			sendMessage("Unknown command: " + words[0]);
		else
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void callEvent(Object event) throws Exception {
		for (Map.Entry<Listener, Method> handler : handlers)
			if (handler.getValue().getParameterTypes()[0].isInstance(event))
				handler.getValue().invoke(handler.getKey(), event);
	}

	public Server getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored, and callEvent passes an event to every handler whose
	 * parameter accepts it, with none of Bukkit's handler priorities.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.add(new SimpleEntry<>(listener, method));
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(message);
	}
}
