/*
 * Stops players from using any potion while the BAN_POTIONS flag is on. Right-click use and
 * drinking are cancelled. A splash or lingering potion thrown by a player is cancelled and its
 * item is put back in that player's inventory. The listener is registered once in load and each
 * handler reads the enabled field, so reload switches the ban on or off just by rereading config.
 */
package me.evlanex.sMPEssentialsV1.features;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

public class BanPotionsFeature implements Feature, Listener {
    private final SMPEssentialsV1 plugin;
    private boolean enabled;

    public BanPotionsFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void load() {
        loadConfig();
        Bukkit.getPluginManager().registerEvents(this, plugin);
        if (enabled) {
            plugin.getLogger().info("Ban Potions: Enabled");
        } else {
            plugin.getLogger().info("Ban Potions: Disabled");
        }
    }

    @Override
    public void reload() {
        loadConfig();
        if (enabled) {
            plugin.getLogger().info("Ban Potions reloaded: Enabled");
        } else {
            plugin.getLogger().info("Ban Potions reloaded: Disabled");
        }
    }

    @Override
    public void disable() {
    }

    @Override
    public String getName() {
        return "Ban Potions";
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    private void loadConfig() {
        enabled = plugin.getConfig().getBoolean("features.BAN_POTIONS", false);
    }

    /**
     * Covers drinkable, splash and lingering potions; every other material passes.
     */
    private boolean isPotion(Material material) {
        return material == Material.POTION ||
                material == Material.SPLASH_POTION ||
                material == Material.LINGERING_POTION;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!enabled) return;
        // Only right-clicks count; left-clicks and physical actions such as stepping on pressure
        // plates pass through.
        if (event.getAction() != Action.RIGHT_CLICK_AIR &&
                event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        // Null when the hand is empty, hence the null check below.
        ItemStack item = event.getItem();
        if (item != null && isPotion(item.getType())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDrinkPotion(PlayerItemConsumeEvent event) {
        if (!enabled) return;
        ItemStack item = event.getItem();
        // Drinking is checked here as well, so a drink that was not stopped at the interact step
        // is still refused.
        if (item != null && isPotion(item.getType())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPotionThrow(ProjectileLaunchEvent event) {
        if (!enabled) return;

        if (event.getEntity() instanceof ThrownPotion) {
            ThrownPotion potion = (ThrownPotion) event.getEntity();
            // Only player shooters are affected; a potion from any source whose shooter is not a
            // Player, such as a dispenser, flies as usual.
            if (potion.getShooter() instanceof Player) {
                Player player = (Player) potion.getShooter();
                ItemStack potionItem = potion.getItem();

                // The launch is cancelled first, then the potion item the projectile carried is
                // added to the shooter's inventory.
                event.setCancelled(true);
                player.getInventory().addItem(potionItem);
            }
        }
    }
}
