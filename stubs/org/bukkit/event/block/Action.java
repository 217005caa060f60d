// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
