// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.entity;

public class Entity {
}
