/*
 * Sets up the listeners, the command, metrics and the config, and records which players found
 * which secret. onLoad stores the static instance that the update threads and other classes read;
 * onEnable then starts metrics, registers the sign and join listeners and the command, and writes
 * the config defaults. addPlayer, called on sign clicks, keeps data for each secret under
 * LobbySecrets.SecretData.<id>, fills in a find message and a reward command from the defaults,
 * and each change reaches disk through initConfig.
 */
package com.github.torvilia.lobbysecrets.main;

import com.github.torvilia.lobbysecrets.cmd.CmdLobbySecrets;
import com.github.torvilia.lobbysecrets.cmd.CmdLobbySecretsTAB;
import com.github.torvilia.lobbysecrets.listener.Join;
import com.github.torvilia.lobbysecrets.listener.SignClick;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class LobbySecrets extends JavaPlugin {

	/**
	 * Set in onLoad, which runs before onEnable, so static callers get the running plugin.
	 */
	public static LobbySecrets instance;

	public static LobbySecrets getInstance() {
		return instance;
	}

	public String consoleprefix = "[LobbySecrets] ";
	
	public int oldResource = 23210;
	/**
	 * Resource id sent to the update API and used in download links and in the config header.
	 */
	public int resource = 31980;

	public void onLoad() {
		instance = this;
	}

	public void onEnable() {
		System.out.println(consoleprefix + "Loading plugin 'LobbySecrets' version " + getDescription().getVersion() + " by Alex_Q...");
		metrics();
		initEvents();
		initCmds();
		initConfig();
		System.out.println(consoleprefix + "Loaded plugin 'LobbySecrets' version " + getDescription().getVersion() + " by Alex_Q!");
	}

	/**
	 * A failure to start metrics is only printed, and enabling continues.
	 */
	private void metrics() {
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initEvents() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new SignClick(this), this);
		pm.registerEvents(new Join(), this);
	}

	private void initCmds() {
		getCommand("lobbysecrets").setExecutor(new CmdLobbySecrets(this));
		getCommand("lobbysecrets").setTabCompleter(new CmdLobbySecretsTAB());
	}

	/**
	 * addDefault together with copyDefaults(true) writes any missing key into the file and keeps
	 * values already set; saveConfig then reloadConfig persist the changes held in memory, which
	 * is why addPlayer calls this after its sets.
	 */
	public void initConfig() {
		getConfig().options().header("LobbySecrets plugin by Alex_Q (https://www.spigotmc.org/resources/"+resource+"/)");

		getConfig().addDefault("LobbySecrets.Prefix", "&8[&2Lobby&aSecrets&8]&r ");

		getConfig().addDefault("LobbySecrets.DefaultRewardCommand", "money give %PLAYERNAME% 100");

		getConfig().addDefault("LobbySecrets.Language.AlreadyFound", "&cYou have already found this secret!&r");
		getConfig().addDefault("LobbySecrets.Language.DefaultFindMessage", "&aCongratulations! You found secret %SECRETID%.&r");
		getConfig().addDefault("LobbySecrets.Language.SecretCreate", "&aYou created secret &o%SECRETID%&a!&r");
		getConfig().addDefault("LobbySecrets.Language.Reload", "&aReloaded config.yml!&r");
		getConfig().addDefault("LobbySecrets.Language.Usage", "&cUsage: /lobbysecrets <info|&ocomming soon...&c>&r");
		getConfig().addDefault("LobbySecrets.Language.NoPermission", "&cSorry, but you don't have enough permission to do that!&r");

		getConfig().addDefault("LobbySecrets.SignFormat.line0", "&2Secret &1#");
		getConfig().addDefault("LobbySecrets.SignFormat.line1", "&a");
		getConfig().addDefault("LobbySecrets.SignFormat.line2", "&a");
		getConfig().addDefault("LobbySecrets.SignFormat.line3", "&a");

		getConfig().options().copyDefaults(true);

		saveConfig();
		reloadConfig();
	}

	public void addPlayer(Player p, String secretid) {
		// Read before the defaults are filled in; a secret with no finders yet gives an empty
		// list.
		List<String> list = getConfig().getStringList("LobbySecrets.SecretData." + secretid + ".Players");
		// The first click on a new id copies the default find message and reward command into that
		// secret's section, where they can then be edited for that secret alone.
		if(getConfig().getString("LobbySecrets.SecretData." + secretid + ".FindMessage") == null ) {
			getConfig().set("LobbySecrets.SecretData." + secretid + ".FindMessage", getConfig().getString("LobbySecrets.Language.DefaultFindMessage"));
			initConfig();
		}
		if(getConfig().getString("LobbySecrets.SecretData." + secretid + ".RewardCommand") == null ) {
			getConfig().set("LobbySecrets.SecretData." + secretid + ".RewardCommand", getConfig().getString("LobbySecrets.DefaultRewardCommand"));
			initConfig();
		}
		// Finders are stored by UUID, so each player counts once per secret even after a name
		// change.
		if(!list.contains(p.getUniqueId().toString())) {
			list.add(p.getUniqueId().toString());
			String findMessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("LobbySecrets.SecretData." + secretid + ".FindMessage"));
			findMessage = findMessage.replace("%SECRETID%", secretid);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("LobbySecrets.Prefix") + findMessage));
			String rewardCommand = getConfig().getString("LobbySecrets.SecretData." + secretid + ".RewardCommand");
			// With the default reward "money give %PLAYERNAME% 100", the command becomes "money
			// give" followed by the finder's name and "100".
			rewardCommand = rewardCommand.replace("%PLAYERNAME%", p.getName());
			rewardCommand = rewardCommand.replace("%PLAYERUUID%", p.getUniqueId().toString());
			// A leading slash is removed because console dispatch takes the command without it:
			// "/money give x 100" runs as "money give x 100".
			if(rewardCommand.startsWith("/")) {
				rewardCommand = rewardCommand.substring(1);
			}
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), rewardCommand);
			System.out.println(consoleprefix + p.getName() + " (" + p.getUniqueId() + ") found the secret '" + secretid + "'!");
		} else {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("LobbySecrets.Prefix") + getConfig().getString("LobbySecrets.Language.AlreadyFound")));
		}
		// The list is written back on both branches; for a repeat finder it is unchanged.
		getConfig().set("LobbySecrets.SecretData." + secretid + ".Players", list);
		initConfig();
	}
}
