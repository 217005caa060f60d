// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final Environment environment;
    private final Location spawnLocation = new Location(this, 0, 64, 0);
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).toList();
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        droppedItems.add(item);
    }

    /** Stand-in only: the items dropped in this world, which stay there. */
    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }
}
