/*
 * Checks for a newer plugin version on its own thread and reports the result to whoever asked,
 * console or player. It POSTs the resource id to the update API, reads the first response line as
 * the latest version and compares it with the running version, ignoring case. Any difference, even
 * an older remote version, is reported as an available update.
 */
package com.github.torvilia.lobbysecrets.utils.update;

import com.github.torvilia.lobbysecrets.main.LobbySecrets;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class PlayerCheckUpdate extends Thread {

	private CommandSender sender;

	public PlayerCheckUpdate(CommandSender sender) {
		this.sender = sender;
	}

	@Override
	public void run() {
		sender.sendMessage(ChatColor.BLUE + "Checking for updates..." +ChatColor.RESET);
		// Any failure, including an empty response that leaves version null, lands in the catch,
		// and the sender gets the manual-check message instead.
		try {
			HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" +  LobbySecrets.getInstance().resource).getBytes("UTF-8"));
			String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			con.disconnect();
			if(!version.equalsIgnoreCase(LobbySecrets.getInstance().getDescription().getVersion())) {
				sender.sendMessage("§6A new update is aviable: version §e" + version + "§6, download it here: §n" + "https://www.spigotmc.org/resources/" + LobbySecrets.getInstance().resource + "/" + "§r");
			} else {
				sender.sendMessage("§aYou're running the newest plugin version!§r");
			}
		} catch (Exception ex) {
			sender.sendMessage("§cFailed to check for updates on spigotmc.org. Check manually for updates here: https://www.spigotmc.org/resources/" + LobbySecrets.getInstance().resource + "/§r");
		}
		stop();
	}
}
