/*
 * Starts a PlayerJoinCheckUpdate for each joining player who holds lobbysecrets.update; anyone
 * else joins with no check.
 */
package com.github.torvilia.lobbysecrets.listener;

import com.github.torvilia.lobbysecrets.utils.update.PlayerJoinCheckUpdate;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if (e.getPlayer().hasPermission("lobbysecrets.update")) {
			new PlayerJoinCheckUpdate(e.getPlayer()).start();
		}
	}
}
