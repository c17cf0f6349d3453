// Stand-in for the plug-in metrics client: the statistics service is not rebuilt, so nothing is sent.
package com.github.torvilia.lobbysecrets.main;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(JavaPlugin plugin) throws IOException {}

	public void start() {}
}
