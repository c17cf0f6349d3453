/*
 * Handles the lobbysecrets command by lowercasing the first argument and choosing info, reload or
 * update; anything else, including no argument, gets the configured usage text. Info needs no
 * permission, but reload and update first need lobbysecrets.<argument>, or the NoPermission text
 * is sent instead. Each reply starts with LobbySecrets.Prefix from the config, with &-codes turned
 * into § colour codes.
 */
package com.github.torvilia.lobbysecrets.cmd;

import com.github.torvilia.lobbysecrets.main.LobbySecrets;
import com.github.torvilia.lobbysecrets.utils.update.PlayerCheckUpdate;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CmdLobbySecrets implements CommandExecutor {

	private LobbySecrets plugin;

	public CmdLobbySecrets(LobbySecrets plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String arg = args.length > 0 ? args[0].toLowerCase() : "";
		if (arg.equals("info")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.Prefix")) + "§aLobbySecrets version " + plugin.getDescription().getVersion() + " by Alex_Q, download it here: §n" + "https://www.spigotmc.org/resources/" + plugin.resource + "/" + "§r");
		} else if ((arg.equals("reload") || arg.equals("update")) && !sender.hasPermission("lobbysecrets." + arg)) {
			sendLanguage(sender, "NoPermission");
		} else if (arg.equals("reload")) {
			plugin.reloadConfig();
			plugin.initConfig();
			sendLanguage(sender, "Reload");
		} else if (arg.equals("update")) {
			new PlayerCheckUpdate(sender).start();
		} else {
			sendLanguage(sender, "Usage");
		}
		// Always true, so the server never falls back to printing the command's plugin.yml usage,
		// which Bukkit does on false.
		return true;
	}

	private void sendLanguage(CommandSender sender, String key) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.Prefix") + plugin.getConfig().getString("LobbySecrets.Language." + key)));
	}
}
