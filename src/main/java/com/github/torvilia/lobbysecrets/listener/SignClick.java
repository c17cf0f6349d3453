package com.github.torvilia.lobbysecrets.listener;

import com.github.torvilia.lobbysecrets.main.LobbySecrets;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignClick implements Listener {

	/**
	 * Supplies the config strings and addPlayer; only the one-argument constructor sets it.
	 */
	private LobbySecrets plugin;

	public SignClick(LobbySecrets plugin) {
		this.plugin = plugin;
	}

	public SignClick() {}

	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		Player p = e.getPlayer();
		String inputLine3 = e.getLine(3);
		while (inputLine3 != null && inputLine3.startsWith("§§§§§§§")) {
			inputLine3 = inputLine3.substring("§§§§§§§".length());
			e.setLine(3, inputLine3);
		}
		if (p.hasPermission("lobbysecrets.create")) {
			if (e.getLine(0) != null && e.getLine(0) != "" && e.getLine(0).startsWith("[SECRET]")) {
				// Counts spaces so that exactly one separates the tag and the id: "[SECRET] 5" has
				// one and passes, while "[SECRET] 5 6" has two and gets the usage message.
				int counter = 0;
				for (int i = 0; i < e.getLine(0).length(); i++) {
					if (e.getLine(0).charAt(i) == ' ') {
						counter++;
					}
				}
				if (counter == 1) {
					String[] parts = e.getLine(0).split(" ");
					// split drops trailing empty pieces, so "[SECRET] " (one space, nothing after
					// it) gives a single part and an empty id, which falls through to the usage
					// message.
					String secretid = parts.length > 1 ? parts[1] : "";
					if(secretid.length() >= 1) {
						// The id is appended after a space so that onSignClick, once colours are
						// stripped, can take the last word as the id; with the default format, id
						// 5 shows as the coloured text "Secret # 5".
						e.setLine(0, ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.SignFormat.line0") + " " + secretid));
						e.setLine(1, ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.SignFormat.line1") + e.getLine(1)));
						e.setLine(2, ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.SignFormat.line2") + e.getLine(2)));
						// The leading marker in line 3 identifies the sign as a secret sign
						e.setLine(3, ChatColor.translateAlternateColorCodes('&', "§§§§§§§" + plugin.getConfig().getString("LobbySecrets.SignFormat.line3") + e.getLine(3)));
						System.out.println(LobbySecrets.getInstance().consoleprefix + p.getName() + " (" + p.getUniqueId() + ") created a secret sign with the id '"+secretid+"'!");
						String createSecret = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.Language.SecretCreate"));
						createSecret = createSecret.replace("%SECRETID%", secretid);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.Prefix")) + createSecret);
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.Prefix")) + "§cPlease use '[SECRET] §onumber§c' in line 0 to create a secret! You can use only one ' '." + "§r");
					}
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.Prefix")) + "§cPlease use '[SECRET] §onumber§c' in line 0 to create a secret! You can use only one ' '." + "§r");
				}
			}
		} else if (e.getLine(0) != null && e.getLine(0).startsWith("[SECRET]")) {
			System.out.println(LobbySecrets.getInstance().consoleprefix + p.getName() + " (" + p.getUniqueId() + ") tried to create a secret: Permission 'lobbysecrets.create' is missing!");
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LobbySecrets.Prefix") + plugin.getConfig().getString("LobbySecrets.Language.NoPermission")));
		}
	}

	@EventHandler
	public void onSignClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Only right-clicks on a block of one of the three sign materials are handled, which is
		// what allows the cast to Sign below.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && (e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN || e.getClickedBlock().getType() == Material.SIGN_POST)) {
			Sign sign = (Sign) e.getClickedBlock().getState();
			if (sign.getLine(3).startsWith("§§§§§§§")) {
				String stripline0 = ChatColor.translateAlternateColorCodes('&', ChatColor.stripColor(sign.getLine(0)));
				String[] parts = stripline0.split(" ");
				String secretid = parts[parts.length - 1];
				plugin.addPlayer(p, secretid);
			}
		}
	}
}
