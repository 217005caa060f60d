// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.inventory;

/** 36 slots, of which the first is held in the main hand, four armour slots and the off hand. */
public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armorContents = new ItemStack[4];
    private ItemStack itemInOffHand;

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public ItemStack[] getArmorContents() {
        return armorContents.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armorContents = items.clone();
    }

    public ItemStack getItemInMainHand() {
        return contents[0];
    }

    public ItemStack getItemInOffHand() {
        return itemInOffHand;
    }

    /** Puts each item in the first empty slot. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] == null) {
                    contents[i] = item;
                    break;
                }
            }
        }
    }
}
