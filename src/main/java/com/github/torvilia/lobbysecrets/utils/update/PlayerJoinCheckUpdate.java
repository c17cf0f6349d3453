/*
 * Runs the same update request and comparison on its own thread when a player joins, but tells
 * that player only when the versions differ. The message carries the configured prefix, with its &
 * colour codes translated.
 */
package com.github.torvilia.lobbysecrets.utils.update;

import com.github.torvilia.lobbysecrets.main.LobbySecrets;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PlayerJoinCheckUpdate extends Thread {

	private Player p;

	public PlayerJoinCheckUpdate(Player p) {
		this.p = p;
	}

	@Override
	public void run() {
		// Network errors or an empty response are swallowed, so a failed check shows the player
		// nothing.
		try {
			HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" +  LobbySecrets.getInstance().resource).getBytes("UTF-8"));
			String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			con.disconnect();
			if(!version.equalsIgnoreCase(LobbySecrets.getInstance().getDescription().getVersion())) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', LobbySecrets.getInstance().getConfig().getString("LobbySecrets.Prefix") + "§6Version §e" + version + "§6 of LobbySecrets is aviable, download it here: §n" + "https://www.spigotmc.org/resources/" + LobbySecrets.getInstance().resource + "/" + "§r"));
			}
		} catch (Exception ex) {}
		stop();
	}
}
