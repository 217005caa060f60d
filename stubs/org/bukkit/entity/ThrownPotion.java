// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class ThrownPotion extends Entity {
    private final Entity shooter;
    private final ItemStack item;

    public ThrownPotion(Entity shooter, ItemStack item) {
        this.shooter = shooter;
        this.item = item;
    }

    public Entity getShooter() {
        return shooter;
    }

    public ItemStack getItem() {
        return item;
    }
}
