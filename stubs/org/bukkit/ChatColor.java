// Stand-in for Bukkit's ChatColor: the colours and helpers the plug-in uses.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}

	/**
	 * Keeps a code letter's case; Bukkit lowercases it.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll("(?i)" + java.util.regex.Pattern.quote("" + altColorChar) + "([0-9a-fk-or])", "§$1");
	}

	public static String stripColor(String input) {
		return input.replaceAll("(?i)§[0-9a-fk-or]", "");
	}
}
