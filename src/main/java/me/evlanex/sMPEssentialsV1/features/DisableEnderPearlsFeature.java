package me.evlanex.sMPEssentialsV1.features;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class DisableEnderPearlsFeature implements Feature, Listener {
    private final SMPEssentialsV1 plugin;
    private boolean enabled;

    public DisableEnderPearlsFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void load() {
        loadConfig();
        Bukkit.getPluginManager().registerEvents(this, plugin);
        if (enabled) {
            plugin.getLogger().info("Disable Ender Pearls: Enabled");
        } else {
            plugin.getLogger().info("Disable Ender Pearls: Disabled");
        }
    }

    @Override
    public void reload() {
        loadConfig();
        if (enabled) {
            plugin.getLogger().info("Disable Ender Pearls reloaded: Enabled");
        } else {
            plugin.getLogger().info("Disable Ender Pearls reloaded: Disabled");
        }
    }

    @Override
    public void disable() {
    }

    @Override
    public String getName() {
        return "Disable Ender Pearls";
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    private void loadConfig() {
        enabled = plugin.getConfig().getBoolean("features.DISABLE_ENDER_PEARLS", false);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!enabled) return;
        if (event.getAction() != Action.RIGHT_CLICK_AIR &&
                event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = event.getItem();
        if (item != null && item.getType() == Material.ENDER_PEARL) {
            event.setCancelled(true);
        }
    }
}
