// Stand-in for the Bukkit API's GameMode: a player's game mode (ordinal = the vanilla number).
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
