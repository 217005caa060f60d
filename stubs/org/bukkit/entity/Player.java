// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** An online player: op or not, with a location, an inventory and the messages and titles sent to it. */
public class Player extends Entity implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final boolean op;
    private Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public Player(boolean op, Location location) {
        this.op = op;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Ops hold the plugin's permissions, which default to op. */
    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(title);
    }

    /** Stand-in only: what the player was sent. */
    public List<String> getMessages() {
        return messages;
    }

    /** Stand-in only: the titles shown to the player. */
    public List<String> getTitles() {
        return titles;
    }
}
