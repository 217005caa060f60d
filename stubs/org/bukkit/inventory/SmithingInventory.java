// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.inventory;

/** Template, base item and addition in slots 0, 1 and 2. */
public class SmithingInventory {
    private final ItemStack[] items;

    public SmithingInventory(ItemStack template, ItemStack base, ItemStack addition) {
        items = new ItemStack[] {template, base, addition};
    }

    public ItemStack getItem(int index) {
        return items[index];
    }
}
