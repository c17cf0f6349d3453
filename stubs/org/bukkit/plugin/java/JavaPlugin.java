// Stand-in for Bukkit's JavaPlugin: the plug-in's description, commands, and its config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	private final Map<String, PluginCommand> commands = new HashMap<>();
	private PluginDescriptionFile description;
	private File configFile;
	private YamlConfiguration config;

	/**
	 * Called by the server before onLoad with the plug-in's plugin.yml and the server folder.
	 */
	public void init(YamlConfiguration pluginYml, File serverFolder) {
		description = new PluginDescriptionFile(pluginYml.getString("version"));
		configFile = new File(serverFolder, "plugins/" + pluginYml.getString("name") + "/config.yml");
		for (String name : pluginYml.getConfigurationSection("commands").getKeys(false)) {
			commands.put(name, new PluginCommand());
		}
	}

	public void onLoad() {}

	public void onEnable() {}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		try {
			configFile.getParentFile().mkdirs();
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only the file and sets no defaults, unlike Bukkit, whose reloadConfig also applies the
	 * jar's config.yml as defaults.
	 */
	public void reloadConfig() {
		config = configFile.exists() ? YamlConfiguration.loadConfiguration(configFile) : new YamlConfiguration();
	}
}
