// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.boss;

public enum BarStyle { SOLID }
