package me.evlanex.sMPEssentialsV1.features;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class XaeroMinimapDisableFeature implements Feature, Listener {
    
    private final SMPEssentialsV1 plugin;
    private boolean enabled;
    
    public XaeroMinimapDisableFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void load() {
        loadConfig();
        Bukkit.getPluginManager().registerEvents(this, plugin);
        if (enabled) {
            plugin.getLogger().info("Xaero Minimap Disable: Enabled");
        } else {
            plugin.getLogger().info("Xaero Minimap Disable: Disabled");
        }
    }
    
    @Override
    public void reload() {
        loadConfig();
        if (enabled) {
            plugin.getLogger().info("Xaero Minimap Disable reloaded: Enabled");
        } else {
            plugin.getLogger().info("Xaero Minimap Disable reloaded: Disabled");
        }
    }
    
    @Override
    public void disable() {
        // Nothing to clean up
    }
    
    @Override
    public String getName() {
        return "Xaero Minimap Disable";
    }
    
    @Override
    public boolean isEnabled() {
        return enabled;
    }
    
    private void loadConfig() {
        enabled = plugin.getConfig().getBoolean("features.XAERO_MINIMAP_DISABLE", false);
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!enabled) return;
        
        Bukkit.getScheduler().runTask(plugin, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw @a \"\u00a7n\u00a7o\u00a7m\u00a7i\u00a7n\u00a7i\u00a7m\u00a7a\u00a7p\""));
    }
}
