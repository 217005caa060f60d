/*
 * Caps enchantment levels on players' items using per-enchantment limits read from the
 * features.enchant-limits config section. loadConfig rebuilds the limit map and sets enabled only
 * when at least one valid positive limit exists. When enabled, load registers the listeners and
 * starts a timer that caps armor and both hands of each online player every 40 ticks. Join,
 * inventory-click and held-slot events schedule extra checks shortly afterwards, and
 * limitEnchantments does the actual capping on every path. reload cancels the old timer before
 * starting a new one.
 */
package me.evlanex.sMPEssentialsV1.features;

import java.util.HashMap;
import java.util.Map;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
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

public class EnchantmentLimitFeature implements Feature, Listener {
    private final SMPEssentialsV1 plugin;
    /**
     * Maps each enchantment to its maximum level; every stored value is above zero.
     */
    private Map<Enchantment, Integer> enchantmentLimits = new HashMap<>();
    private boolean enabled;
    /**
     * Handle of the repeating sweep, kept so reload and disable can cancel it.
     */
    private BukkitTask checkTask;

    public EnchantmentLimitFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void load() {
        loadConfig();
        if (enabled) {
            // Listeners are registered only here, so they exist only when the feature was enabled
            // at load time; reload restarts the timer but does not register them.
            Bukkit.getPluginManager().registerEvents(this, plugin);

            // 40-tick first delay and 40-tick period, which is two seconds at the normal 20 ticks
            // per second.
            checkTask = Bukkit.getScheduler().runTaskTimer(plugin, this::checkAllPlayersItems, 40L, 40L);

            plugin.getLogger().info("Enchantment Limits: Loaded " + enchantmentLimits.size() + " enchantment limits");
        } else {
            plugin.getLogger().info("Enchantment Limits: Disabled");
        }
    }

    @Override
    public void reload() {
        // Cancelled before loadConfig so a second timer never runs beside the old one, and so a
        // reload that disables the feature leaves no sweep running.
        if (checkTask != null) {
            checkTask.cancel();
        }

        loadConfig();
        if (enabled) {
            checkTask = Bukkit.getScheduler().runTaskTimer(plugin, this::checkAllPlayersItems, 40L, 40L);
            // Runs one sweep at once instead of waiting for the first timer tick.
            checkAllPlayersItems();
            plugin.getLogger().info("Enchantment Limits reloaded: " + enchantmentLimits.size() + " limits active");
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
        return "Enchantment Limits";
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    private void loadConfig() {
        // Emptied first so limits removed from config do not linger after a reload.
        enchantmentLimits.clear();

        if (!plugin.getConfig().contains("features.enchant-limits")) {
            enabled = false;
            return;
        }

        ConfigurationSection enchantLimitsSection = plugin.getConfig().getConfigurationSection("features.enchant-limits");
        if (enchantLimitsSection == null || enchantLimitsSection.getKeys(false).isEmpty()) {
            enabled = false;
            return;
        }

        enabled = true;

        for (String enchantName : enchantLimitsSection.getKeys(false)) {
            try {
                // Each key is looked up as a minecraft-namespaced key in lower case, e.g.
                // Sharpness becomes minecraft:sharpness.
                @SuppressWarnings("deprecation")
                Enchantment enchantment = Enchantment.getByKey(
                        NamespacedKey.minecraft(enchantName.toLowerCase())
                );

                if (enchantment == null) {
                    // Falls back to the legacy upper-case name when the key lookup finds nothing.
                    @SuppressWarnings("deprecation")
                    Enchantment ench = Enchantment.getByName(enchantName.toUpperCase());
                    enchantment = ench;
                }

                if (enchantment != null) {
                    // getInt gives 0 for a non-numeric value, and zero or negative limits are
                    // skipped without a warning.
                    int limit = enchantLimitsSection.getInt(enchantName);
                    if (limit > 0) {
                        enchantmentLimits.put(enchantment, limit);
                        plugin.getLogger().info("Enchantment Limit: " + enchantName + " -> " + limit);
                    }
                } else {
                    plugin.getLogger().warning("Invalid enchantment in config: " + enchantName);
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Error loading enchantment limit for: " + enchantName);
            }
        }

        // A section holding only invalid or non-positive entries leaves the feature off.
        if (enchantmentLimits.isEmpty()) {
            enabled = false;
        }
    }

    private void checkAllPlayersItems() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            checkPlayerItems(player);
        }
    }

    /**
     * Armor pieces are capped and written back with setArmorContents when any of them changed. The
     * main-hand and off-hand items are capped in place with no write-back, and the results of
     * those checks are ignored.
     */
    private void checkPlayerItems(Player player) {
        boolean modified = false;

        ItemStack[] armor = player.getInventory().getArmorContents();
        for (int i = 0; i < armor.length; i++) {
            if (armor[i] != null) {
                if (limitEnchantments(armor[i])) {
                    modified = true;
                }
            }
        }
        if (modified) {
            player.getInventory().setArmorContents(armor);
            modified = false;
        }

        ItemStack mainHand = player.getInventory().getItemInMainHand();
        if (mainHand != null) {
            limitEnchantments(mainHand);
        }

        ItemStack offHand = player.getInventory().getItemInOffHand();
        if (offHand != null) {
            limitEnchantments(offHand);
        }
    }

    /**
     * Scans every inventory slot. Only the join handler calls it; the timer covers just armor and
     * hands.
     */
    private void checkPlayerInventory(Player player) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null) {
                limitEnchantments(item);
            }
        }
    }

    /**
     * For each configured limit, an enchantment above that limit is removed and re-added at the
     * limit, ignoring level restrictions. Example: with a sharpness limit of 3, a sword with
     * sharpness 5 ends at sharpness 3, and a sword at 3 or below is untouched. Returns true when
     * any level changed.
     */
    private boolean limitEnchantments(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;

        ItemMeta meta = item.getItemMeta();
        // Items without enchantments return false at once; enchantments absent from the map are
        // never touched.
        if (!meta.hasEnchants()) return false;

        boolean modified = false;

        for (Map.Entry<Enchantment, Integer> limitEntry : enchantmentLimits.entrySet()) {
            Enchantment enchantment = limitEntry.getKey();
            int limit = limitEntry.getValue();

            if (meta.hasEnchant(enchantment)) {
                int currentLevel = meta.getEnchantLevel(enchantment);

                if (currentLevel > limit) {
                    meta.removeEnchant(enchantment);

                    if (limit > 0) {
                        meta.addEnchant(enchantment, limit, true);
                    }

                    modified = true;
                }
            }
        }

        // Meta edits reach the item only once the meta is set back, and that happens only when
        // something changed.
        if (modified) {
            item.setItemMeta(meta);
        }

        return modified;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (enabled) {
            // Runs 20 ticks, one second, after the join, and also covers the full inventory.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                checkPlayerItems(event.getPlayer());
                checkPlayerInventory(event.getPlayer());
            }, 20L);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (enabled && event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();

            // Runs one tick later, after the click has been applied. It caps the player's worn and
            // held items plus the clicked stack and cursor stack the event reports.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                checkPlayerItems(player);

                ItemStack clickedItem = event.getCurrentItem();
                if (clickedItem != null) {
                    limitEnchantments(clickedItem);
                }

                ItemStack cursorItem = event.getCursor();
                if (cursorItem != null) {
                    limitEnchantments(cursorItem);
                }
            }, 1L);
        }
    }

    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent event) {
        if (enabled) {
            // One tick later, so the check runs after the slot change has taken effect.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                checkPlayerItems(event.getPlayer());
            }, 1L);
        }
    }
}
