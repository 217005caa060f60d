// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.SmithingInventory;

public class SmithItemEvent extends Event {
    private final SmithingInventory inventory;

    public SmithItemEvent(SmithingInventory inventory) {
        this.inventory = inventory;
    }

    public SmithingInventory getInventory() {
        return inventory;
    }
}
