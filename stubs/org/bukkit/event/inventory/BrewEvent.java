// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.inventory.BrewerInventory;

public class BrewEvent extends Event {
    private final Block block;
    private final BrewerInventory contents;

    public BrewEvent(Block block, BrewerInventory contents) {
        this.block = block;
        this.contents = contents;
    }

    public Block getBlock() {
        return block;
    }

    public BrewerInventory getContents() {
        return contents;
    }
}
