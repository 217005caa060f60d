/*
 * Caps the Protection enchantment on worn armor at the PROT_LIMIT config value, clamped to at most
 * 4. When the value is positive, load registers the listeners and starts a timer that checks each
 * online player's armor every 20 ticks. Join, inventory-click and held-slot events add extra
 * checks. reload cancels the running timer, rereads the limit and starts a new timer only if the
 * feature is still enabled.
 */
package me.evlanex.sMPEssentialsV1.features;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

public class ProtectionLimitFeature implements Feature, Listener {
    private final SMPEssentialsV1 plugin;
    /**
     * Always between 1 and 4 whenever enabled is true.
     */
    private int protectionLimit;
    private boolean enabled;
    /**
     * Repeating armor sweep, cancelled by reload and disable.
     */
    private BukkitTask checkTask;

    public ProtectionLimitFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void load() {
        loadConfig();
        if (enabled) {
            // Listeners are registered only when the feature is enabled at load; reload restarts
            // the timer alone.
            Bukkit.getPluginManager().registerEvents(this, plugin);
            // Check every second (20 ticks) for armor changes
            checkTask = Bukkit.getScheduler().runTaskTimer(plugin, this::checkAllPlayersArmor, 20L, 20L);
            plugin.getLogger().info("Protection Limit: " + protectionLimit);
        }
    }

    @Override
    public void reload() {
        // Stopped before rereading config, so a reload that turns the limit off leaves no sweep
        // running.
        if (checkTask != null) {
            checkTask.cancel();
        }
        loadConfig();
        if (enabled) {
            checkTask = Bukkit.getScheduler().runTaskTimer(plugin, this::checkAllPlayersArmor, 20L, 20L);
            // Runs one pass at once so a lowered limit applies without waiting for the first tick.
            checkAllPlayersArmor();
            plugin.getLogger().info("Protection Limit reloaded: " + protectionLimit);
        }
    }

    @Override
    public void disable() {
        if (checkTask != null) {
            checkTask.cancel();
        }
    }

    @Override
    public String getName() {
        return "Protection Limit";
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    private void loadConfig() {
        // A missing key gives -1 and disables the feature, and so does 0 or any negative value.
        protectionLimit = plugin.getConfig().getInt("features.PROT_LIMIT", -1);

        if (protectionLimit <= 0) {
            enabled = false;
            return;
        }

        // Example: a configured 6 enables the feature and is capped to 4 below, while 3 is kept as
        // it is.
        enabled = true;
        // Cap the limit at level 4
        if (protectionLimit > 4) {
            protectionLimit = 4;
        }
    }

    private void checkAllPlayersArmor() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            checkPlayerArmor(player);
        }
    }

    private void checkPlayerArmor(Player player) {
        // Only the worn armor slots are checked; armor held in hands or stored elsewhere in the
        // inventory is not capped.
        ItemStack[] armor = player.getInventory().getArmorContents();
        boolean modified = false;

        for (int i = 0; i < armor.length; i++) {
            if (armor[i] != null && limitProtection(armor[i])) {
                modified = true;
            }
        }

        // The array is written back only when at least one piece changed.
        if (modified) {
            player.getInventory().setArmorContents(armor);
        }
    }

    private boolean limitProtection(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;

        ItemMeta meta = item.getItemMeta();
        // Only the Protection enchantment itself is checked; others such as fire or blast
        // protection pass.
        if (!meta.hasEnchant(Enchantment.PROTECTION)) return false;

        int currentLevel = meta.getEnchantLevel(Enchantment.PROTECTION);
        // Example: with a limit of 2, a chestplate at Protection 4 ends at Protection 2, while
        // Protection 2 or lower returns false. The true flag lets the level be set regardless of
        // level restrictions.
        if (currentLevel > protectionLimit) {
            // Remove old enchantment
            meta.removeEnchant(Enchantment.PROTECTION);

            // Add new capped enchantment
            meta.addEnchant(Enchantment.PROTECTION, protectionLimit, true);
            item.setItemMeta(meta);

            return true;
        }

        return false;
    }

    // Check when player joins
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (enabled) {
            // Checked at once on join, unlike the click and held-slot handlers, which wait a tick.
            checkPlayerArmor(event.getPlayer());
        }
    }

    // Check when player clicks in inventory
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (enabled && event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            // One tick later, after the click has moved items, so armor equipped by the click is
            // seen.
            Bukkit.getScheduler().runTaskLater(plugin, () -> checkPlayerArmor(player), 1L);
        }
    }

    // Check when the held item slot changes
    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent event) {
        if (enabled) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> checkPlayerArmor(event.getPlayer()), 1L);
        }
    }
}
