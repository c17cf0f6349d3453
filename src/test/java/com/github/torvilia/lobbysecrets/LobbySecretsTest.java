/*
 * Runs the plug-in end to end: each test feeds console lines to Bukkit.main, which plays joins,
 * sign edits, clicks, commands and tab completion in a temporary server folder, then checks the
 * captured output and the written config.yml. Player replies print as "[name] message" and console
 * replies print bare. The update tests first start an UpdateService on a free local port and route
 * HTTP through it, so the version check gets a listed version or no answer.
 */
package com.github.torvilia.lobbysecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import updateservice.UpdateService;

public class LobbySecretsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Collects everything printed during one test across every run call in it, so later checks
	 * also search earlier output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private String run(String... lines) throws Exception {
		return run(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Input and output are swapped in before start; Bukkit.main blocks until the input ends or a
	 * stop line comes, so the whole output is ready on return.
	 */
	private String run(InputStream console) throws Exception {
		System.setIn(console);
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Bukkit.main(new String[] {folder.getRoot().getPath()});
		return out.toString(StandardCharsets.UTF_8);
	}

	private boolean await(String text) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart, so it gives up after about 10 seconds and then
		// reports whether the text appeared.
		for (int i = 0; i < 100 && !out.toString(StandardCharsets.UTF_8).contains(text); i++) {
			Thread.sleep(100);
		}
		return out.toString(StandardCharsets.UTF_8).contains(text);
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("plugins/LobbySecrets/config.yml");
	}

	private static final String PREFIX = "§8[§2Lobby§aSecrets§8]§r ";

	@Test
	public void startWritesConfigWithHeaderAndDefaults() throws Exception {
		run();
		String config = Files.readString(config());
		assertTrue(config.startsWith("# LobbySecrets plugin by Alex_Q (https://www.spigotmc.org/resources/31980/)"));
		assertTrue(config.contains("DefaultRewardCommand: money give %PLAYERNAME% 100"));
		assertTrue(config.contains("line0: '&2Secret &1#'"));
	}

	@Test
	public void permittedPlayerCreatesSecretSign() throws Exception {
		String out = run("join Ann lobbysecrets.create", "sign Ann door [SECRET] 7|a||c");
		// The stub event and the placed sign share one lines array, so the printed sign shows the
		// lines as the listeners left them.
		assertTrue(out.contains("Sign at door: §2Secret §1# 7|§aa|§a|§§§§§§§§ac"));
		assertTrue(out.contains("[Ann] " + PREFIX + "§aYou created secret §o7§a!§r"));
	}

	@Test
	public void clickRewardsOnce() throws Exception {
		String out = run("join Ann lobbysecrets.create", "join Bob", "sign Ann door [SECRET] 7", "click Bob door", "click Bob door");
		// The reward command goes through the stub dispatchCommand, which knows only this
		// plug-in's commands, hence the Unknown command line.
		assertTrue(out.contains("[Bob] " + PREFIX + "§aCongratulations! You found secret 7.§r\nUnknown command: money give Bob 100\n"));
		// Equal first and last positions prove the second click did not run the reward again.
		assertEquals(out.indexOf("money give"), out.lastIndexOf("money give"));
		assertTrue(out.contains("[Bob] " + PREFIX + "§cYou have already found this secret!§r"));
		assertTrue(Files.readString(config()).contains("- faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b"));
	}

	@Test
	public void refusedSignsAndOrdinarySigns() throws Exception {
		String out = run("join Ann lobbysecrets.create", "join Bob", "sign Ann a [SECRET]  7", "sign Ann b [SECRET] ", "sign Bob c [SECRET] 7", "sign Bob e Hi",
				"sign Ann d Hi|||§§§§§§§§§§§§§§x", "click Ann d");
		// Three pieces mean the hint appears exactly twice.
		assertEquals(3, out.split("Please use '\\[SECRET\\] §onumber§c' in line 0").length);
		assertTrue(out.contains("Sign at b: [SECRET] |||"));
		assertTrue(out.contains("[Bob] " + PREFIX + "§cSorry, but you don't have enough permission to do that!§r\nSign at c: [SECRET] 7|||\nSign at e: Hi|||"));
		assertTrue(out.endsWith("Sign at d: Hi|||x\n"));
	}

	@Test
	public void infoShowsVersion() throws Exception {
		assertTrue(run("join Bob", "cmd Bob /lobbysecrets info").contains("[Bob] " + PREFIX + "§aLobbySecrets version 1.0 by Alex_Q"));
	}

	@Test
	public void reloadReadsHandEditedConfig() throws Exception {
		PipedOutputStream console = new PipedOutputStream();
		InputStream in = new PipedInputStream(console);
		Thread server = new Thread(() -> {
			try {
				run(in);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
		assertTrue(await("Loaded plugin"));
		Files.writeString(config(), Files.readString(config()).replace("Reloaded config.yml!", "Read again!"));
		console.write("lobbysecrets reload\n".getBytes(StandardCharsets.UTF_8));
		// Closing the pipe makes readLine return null, which ends Bukkit.main so the server thread
		// can be joined.
		console.close();
		server.join();
		// The reply carries the edited text, so reload read the file again rather than keeping the
		// earlier config.
		assertTrue(out.toString(StandardCharsets.UTF_8).endsWith(PREFIX + "§aRead again!§r\n"));
	}

	@Test
	public void commandRefusals() throws Exception {
		String out = run("join Bob", "cmd Bob lobbysecrets reload", "lobbysecrets foo");
		assertTrue(out.contains("[Bob] " + PREFIX + "§cSorry, but you don't have enough permission to do that!§r"));
		// The bare console line runs with every permission, and the unknown argument foo falls
		// through to the usage text.
		assertTrue(out.endsWith(PREFIX + "§cUsage: /lobbysecrets <info|§ocomming soon...§c>§r\n"));
	}

	@Test
	public void tabCompletesSubcommand() throws Exception {
		assertTrue(run("join Bob", "tab Bob lobbysecrets re").endsWith("[reload]\n"));
	}

	private boolean update(String listedVersion, String expected, String... lines) throws Exception {
		int port;
		// Port 0 yields a free port, which is released at once so UpdateService can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// With no listed version no service starts, so the request fails and the failure text is
		// expected.
		if (listedVersion != null) {
			UpdateService.main(new String[] {"" + port, "31980=" + listedVersion});
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		run(lines);
		// The check can finish after run returns, so the output is polled.
		return await(expected);
	}

	@Test
	public void updateCommandComparesVersions() throws Exception {
		assertTrue(update("1.1", "A new update is aviable: version §e1.1", "lobbysecrets update"));
		assertTrue(update("1.0", "You're running the newest plugin version!", "lobbysecrets update"));
		assertTrue(update(null, "Failed to check for updates", "lobbysecrets update"));
	}

	@Test
	public void joinNoticeOnlyWithPermission() throws Exception {
		assertTrue(update("1.1", "[Ann] " + PREFIX + "§6Version §e1.1§6 of LobbySecrets is aviable", "join Bob", "join Ann lobbysecrets.update"));
		// Bob lacks lobbysecrets.update, so nothing is ever sent to him.
		assertFalse(out.toString(StandardCharsets.UTF_8).contains("[Bob]"));
	}
}
