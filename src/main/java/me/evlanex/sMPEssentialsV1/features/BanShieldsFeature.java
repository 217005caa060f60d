package me.evlanex.sMPEssentialsV1.features;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class BanShieldsFeature implements Feature, Listener {
    private final SMPEssentialsV1 plugin;
    private boolean enabled;

    public BanShieldsFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void load() {
        loadConfig();
        Bukkit.getPluginManager().registerEvents(this, plugin);
        if (enabled) {
            plugin.getLogger().info("Ban Shields: Enabled");
        } else {
            plugin.getLogger().info("Ban Shields: Disabled");
        }
    }

    @Override
    public void reload() {
        loadConfig();
        if (enabled) {
            plugin.getLogger().info("Ban Shields reloaded: Enabled");
        } else {
            plugin.getLogger().info("Ban Shields reloaded: Disabled");
        }
    }

    @Override
    public void disable() {
    }

    @Override
    public String getName() {
        return "Ban Shields";
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    private void loadConfig() {
        enabled = plugin.getConfig().getBoolean("features.BAN_SHIELDS", false);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCraftShield(CraftItemEvent event) {
        if (!enabled) return;

        ItemStack result = event.getCurrentItem();
        if (result != null && result.getType() == Material.SHIELD) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!enabled) return;
        if (event.getAction() != Action.RIGHT_CLICK_AIR &&
                event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = event.getItem();
        if (item != null && item.getType() == Material.SHIELD) {
            event.setCancelled(true);
        }
    }
}
