// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/** A click on a crafting result, which is the current item. */
public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(Entity whoClicked, ItemStack result) {
        super(whoClicked, result, null);
    }
}
