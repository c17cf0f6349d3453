// Stand-in for the Bukkit server: the static calls the plug-in makes, and a console main that loads the plug-in and plays players' actions.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {

	private static PluginManager pluginManager;
	private static CommandSender console;
	private static JavaPlugin plugin;

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Only this plug-in's commands are found, and an unknown one is printed to standard output;
	 * Bukkit instead searches the server's whole command map and sends the unknown-command text to
	 * the sender.
	 */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String label = commandLine.split(" ")[0];
		PluginCommand command = plugin.getCommand(label);
		if (command == null) {
			System.out.println("Unknown command: " + commandLine);
			return false;
		}
		return command.execute(sender, label, arguments(commandLine));
	}

	private static String[] arguments(String commandLine) {
		String[] words = commandLine.split(" ", -1);
		return Arrays.copyOfRange(words, 1, words.length);
	}

	/**
	 * Starts the server in the folder given (or the working directory) and reads console lines until
	 * "stop": join, sign, click, cmd and tab play a player's action, any other line is a console command.
	 */
	public static void main(String[] args) throws Exception {
		YamlConfiguration pluginYml = YamlConfiguration.loadConfiguration(new InputStreamReader(Bukkit.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
		pluginManager = new PluginManager();
		console = new CommandSender("CONSOLE", Collections.singleton("*"));
		plugin = (JavaPlugin) Class.forName(pluginYml.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(pluginYml, new File(args.length > 0 ? args[0] : "."));
		plugin.onLoad();
		plugin.onEnable();
		Map<String, Player> players = new HashMap<>();
		Map<String, Block> blocks = new HashMap<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ", 3);
			Player player = words.length > 1 ? players.get(words[1]) : null;
			try {
				if (words[0].equals("join")) {
					List<String> permissions = Arrays.asList(line.split(" "));
					player = new Player(words[1], permissions.subList(2, permissions.size()));
					players.put(words[1], player);
					pluginManager.callEvent(new PlayerJoinEvent(player));
				} else if (!words[0].matches("sign|click|cmd|tab")) {
					dispatchCommand(console, line);
				} else if (player == null) {
					System.out.println(words[1] + " is not online");
				} else if (words[0].equals("sign")) {
					String[] spotAndText = words[2].split(" ", 2);
					String[] lines = Arrays.copyOf((spotAndText[1] + "|||").split("\\|", -1), 4);
					pluginManager.callEvent(new SignChangeEvent(player, lines));
					blocks.put(spotAndText[0], new Block(Material.SIGN_POST, new Sign(lines)));
					System.out.println("Sign at " + spotAndText[0] + ": " + String.join("|", lines));
				} else if (words[0].equals("click")) {
					if (blocks.containsKey(words[2])) {
						pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blocks.get(words[2])));
					} else {
						System.out.println("Nothing at " + words[2]);
					}
				} else if (words[0].equals("cmd")) {
					dispatchCommand(player, words[2].startsWith("/") ? words[2].substring(1) : words[2]);
				} else {
					String label = words[2].split(" ")[0];
					System.out.println(plugin.getCommand(label).tabComplete(player, label, arguments(words[2])));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
