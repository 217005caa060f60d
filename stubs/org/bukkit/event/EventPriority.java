// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority { NORMAL, HIGHEST }
