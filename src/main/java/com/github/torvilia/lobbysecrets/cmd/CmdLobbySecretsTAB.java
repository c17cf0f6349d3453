/*
 * Offers those of info, reload and update that start with the lowercased first argument, so "RE"
 * gives reload; at any other argument position the list is empty.
 */
package com.github.torvilia.lobbysecrets.cmd;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CmdLobbySecretsTAB implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		List<String> list = new ArrayList<String>();
		if (args.length == 1) {
			for (String sub : new String[] {"info", "reload", "update"}) {
				if (sub.startsWith(args[0].toLowerCase())) {
					list.add(sub);
				}
			}
		}
		return list;
	}
}
