// Stand-in for Bukkit's CommandSender: the console, or a player, with the permissions it holds ("*" for all).
package org.bukkit.command;

import java.util.Collection;

public class CommandSender {

	private final String name;
	private final Collection<String> permissions;

	public CommandSender(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	/**
	 * Bukkit itself gives "*" no special meaning; here it grants all.
	 */
	public boolean hasPermission(String name) {
		return permissions.contains("*") || permissions.contains(name);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
