// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.inventory;

public class BrewerInventory {
    private final ItemStack ingredient;

    public BrewerInventory(ItemStack ingredient) {
        this.ingredient = ingredient;
    }

    public ItemStack getIngredient() {
        return ingredient;
    }
}
