/*
 * Blocks upgrading diamond armor, tools and swords to netherite at a smithing table while the
 * BAN_NETHERITE config flag is on. load reads the flag and registers the two smithing handlers,
 * while reload only rereads the flag. The handlers therefore stay registered and check the enabled
 * field on every event. The prepare handler clears the result slot and the smith handler cancels
 * the craft itself, and both use the same slot checks and the three material helpers.
 */
package me.evlanex.sMPEssentialsV1.features;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.inventory.SmithItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public class BanNetheriteFeature implements Feature, Listener {
    private final SMPEssentialsV1 plugin;
    /**
     * Set by loadConfig; every handler returns at once while it is false.
     */
    private boolean enabled;

    public BanNetheriteFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void load() {
        loadConfig();
        // Registered even when the flag is off, so a later reload that turns the flag on takes
        // effect without registering again.
        Bukkit.getPluginManager().registerEvents(this, plugin);
        if (enabled) {
            plugin.getLogger().info("Ban Netherite: Enabled");
        } else {
            plugin.getLogger().info("Ban Netherite: Disabled");
        }
    }

    @Override
    public void reload() {
        loadConfig();
        if (enabled) {
            plugin.getLogger().info("Ban Netherite reloaded: Enabled");
        } else {
            plugin.getLogger().info("Ban Netherite reloaded: Disabled");
        }
    }

    @Override
    public void disable() {
        // No cleanup needed
    }

    @Override
    public String getName() {
        return "Ban Netherite";
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    private void loadConfig() {
        // A missing key reads as false, which leaves the feature off.
        enabled = plugin.getConfig().getBoolean("features.BAN_NETHERITE", false);
    }

    /**
     * HIGHEST runs after lower-priority handlers, so any result they set is replaced with null
     * here.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareSmithing(PrepareSmithingEvent event) {
        if (!enabled) return;

        SmithingInventory inv = event.getInventory();

        ItemStack template = inv.getItem(0); // Upgrade template
        ItemStack base = inv.getItem(1);     // Item to upgrade
        ItemStack addition = inv.getItem(2); // Addition material

        // All three slots must hold an item, or the result is left alone. The addition slot's
        // material is never checked, so any addition placed with the netherite template counts.
        if (template == null || base == null || addition == null) return;
        if (template.getType() != Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE) return;

        Material m = base.getType();

        // Example: the template slot holds the netherite upgrade template and the base is a
        // DIAMOND_PICKAXE, so isDiamondTool is true and the output is cleared.
        if (isDiamondArmor(m) || isDiamondTool(m) || isDiamondSword(m)) {
            event.setResult(null); // Prevent recipe from showing
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSmith(SmithItemEvent event) {
        if (!enabled) return;

        SmithingInventory inv = event.getInventory();

        ItemStack template = inv.getItem(0);
        ItemStack base = inv.getItem(1);
        ItemStack addition = inv.getItem(2);

        if (template == null || base == null || addition == null) return;
        if (template.getType() != Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE) return;

        Material m = base.getType();

        // A second check at the moment the result is taken, so the upgrade is refused even if the
        // output slot was filled.
        if (isDiamondArmor(m) || isDiamondTool(m) || isDiamondSword(m)) {
            event.setCancelled(true);
        }
    }

    /**
     * Only the four diamond armor pieces; the sword and tools are matched by the other two
     * helpers.
     */
    private boolean isDiamondArmor(Material m) {
        return m == Material.DIAMOND_HELMET ||
                m == Material.DIAMOND_CHESTPLATE ||
                m == Material.DIAMOND_LEGGINGS ||
                m == Material.DIAMOND_BOOTS;
    }

    private boolean isDiamondSword(Material m) {
        return m == Material.DIAMOND_SWORD;
    }

    private boolean isDiamondTool(Material m) {
        return m == Material.DIAMOND_PICKAXE ||
                m == Material.DIAMOND_AXE ||
                m == Material.DIAMOND_SHOVEL ||
                m == Material.DIAMOND_HOE;
    }
}
