// Stand-in for Bukkit's Material: the sign blocks only.
package org.bukkit;

public enum Material {
	SIGN, SIGN_POST, WALL_SIGN
}
