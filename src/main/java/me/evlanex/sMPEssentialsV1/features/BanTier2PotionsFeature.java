/*
 * Cancels any brew whose ingredient is glowstone dust while BAN_TIER_2_POTIONS is on, and warns
 * nearby players. The listener is registered once in load and checks the enabled field on each
 * event, so reload switches the ban just by rereading config.
 */
package me.evlanex.sMPEssentialsV1.features;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.inventory.ItemStack;

public class BanTier2PotionsFeature implements Feature, Listener {
    private final SMPEssentialsV1 plugin;
    private boolean enabled;

    public BanTier2PotionsFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void load() {
        loadConfig();
        Bukkit.getPluginManager().registerEvents(this, plugin);
        if (enabled) {
            plugin.getLogger().info("Ban Tier 2 Potions: Enabled");
        } else {
            plugin.getLogger().info("Ban Tier 2 Potions: Disabled");
        }
    }

    @Override
    public void reload() {
        loadConfig();
        if (enabled) {
            plugin.getLogger().info("Ban Tier 2 Potions reloaded: Enabled");
        } else {
            plugin.getLogger().info("Ban Tier 2 Potions reloaded: Disabled");
        }
    }

    @Override
    public void disable() {
    }

    @Override
    public String getName() {
        return "Ban Tier 2 Potions";
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    private void loadConfig() {
        enabled = plugin.getConfig().getBoolean("features.BAN_TIER_2_POTIONS", false);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBrew(BrewEvent event) {
        if (!enabled) return;

        // The ingredient is the item in the brewing stand's top slot and can be null.
        ItemStack ingredient = event.getContents().getIngredient();

        // Only glowstone dust triggers the ban. The bottles in the stand are not inspected, so any
        // brew that uses glowstone is stopped.
        if (ingredient != null && ingredient.getType() == Material.GLOWSTONE_DUST) {
            event.setCancelled(true);

            // Players are taken from the stand's own world, which keeps distance() from comparing
            // locations in different worlds. Only players strictly under 10 blocks away are told:
            // a player 9.5 blocks off gets the message, one at exactly 10.0 does not.
            event.getBlock().getWorld().getPlayers().stream()
                    .filter(player -> player.getLocation().distance(event.getBlock().getLocation()) < 10.0)
                    .forEach(player -> player.sendMessage(ChatColor.RED + "Brewing tier 2 potions is not allowed!"));
        }
    }
}
