/*
 * Main plugin class for a Bukkit SMP server, tying a list of modular Feature objects to a set of
 * admin commands and event handlers. onEnable builds and loads the features, reads the Nether, End
 * and PvP flags from config.yml into fields, loads per-material item caps from itemlimits.yml,
 * starts a repeating inventory check and creates a hidden grace-period boss bar. Commands change
 * those fields, and the dimension and PvP commands also persist them. The event handlers read only
 * the cached fields, never the config. Grace-period state (flag, bar, countdown task, seconds
 * left) is shared by the commands, the countdown task and the join, hunger and damage handlers.
 * onEnable must have run before any command, because itemCooldowns and itemLimitsConfig are first
 * set there.
 */
package me.evlanex.sMPEssentialsV1;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evlanex.sMPEssentialsV1.features.BanNetheriteFeature;
import me.evlanex.sMPEssentialsV1.features.BanPotionsFeature;
import me.evlanex.sMPEssentialsV1.features.BanShieldsFeature;
import me.evlanex.sMPEssentialsV1.features.BanTier2PotionsFeature;
import me.evlanex.sMPEssentialsV1.features.DisableEnderPearlsFeature;
import me.evlanex.sMPEssentialsV1.features.EnchantmentLimitFeature;
import me.evlanex.sMPEssentialsV1.features.ProtectionLimitFeature;
import me.evlanex.sMPEssentialsV1.features.SharpnessLimitFeature;
import me.evlanex.sMPEssentialsV1.features.XaeroMinimapDisableFeature;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class SMPEssentialsV1 extends JavaPlugin implements Listener {

    // Feature system
    private List<Feature> features;
    /**
     * Each feature is also kept in its own field, besides being an entry in the features list.
     */
    private ProtectionLimitFeature protectionLimitFeature;
    private SharpnessLimitFeature sharpnessLimitFeature;
    private BanShieldsFeature banShieldsFeature;
    private XaeroMinimapDisableFeature xaeroMinimapDisableFeature;
    private BanPotionsFeature banPotionsFeature;
    private BanTier2PotionsFeature banTier2PotionsFeature;
    private BanNetheriteFeature banNetheriteFeature;
    private DisableEnderPearlsFeature disableEnderPearlsFeature;
    private EnchantmentLimitFeature enchantmentLimitFeature;

    // Dimension blocking
    private boolean netherBlocked = false;
    /**
     * Cached copy of dimension-blocking.end-blocked; onPortalUse reads this field, so config
     * changes only take effect once the field is refreshed.
     */
    private boolean endBlocked = false;

    // PvP
    private boolean pvpDisabled = false;

    // Item limiting
    private File itemLimitsFile;
    /**
     * In-memory YAML mirror of itemlimits.yml; /setitemlimit edits both this and itemLimits so the
     * file and the map stay in step.
     */
    private FileConfiguration itemLimitsConfig;
    /**
     * Maps a material to the highest total count a player may carry across all inventory contents;
     * a material with no entry is unlimited.
     */
    private Map<Material, Integer> itemLimits = new HashMap<>();
    /**
     * Repeating inventory check started in onEnable and cancelled in onDisable.
     */
    private BukkitTask itemLimitCheckTask;

    // Item cooldowns (managed by separate class)
    private ItemCooldowns itemCooldowns;

    // Grace period
    private boolean gracePeriodActive = false;
    /**
     * One bar is created at enable time and reused by every grace period; it is only hidden and
     * emptied between periods, never replaced.
     */
    private BossBar gracePeriodBar;
    /**
     * Countdown timer of the running grace period; it is set back to null when the period ends.
     */
    private BukkitTask gracePeriodTask;
    /**
     * Whole seconds remaining, decremented once every 20 ticks by the countdown task.
     */
    private int gracePeriodTimeLeft = 0;

    /**
     * Features are loaded before this class registers its listeners, and item limits are loaded
     * before the periodic check is scheduled, so the first check already sees the map.
     */
    @Override
    public void onEnable() {
        // Save default config
        saveDefaultConfig();

        // Initialize features list
        features = new ArrayList<>();

        // Register and initialize all features
        registerFeatures();

        // Load all features
        loadAllFeatures();

        // Register events
        Bukkit.getPluginManager().registerEvents(this, this);

        // Load dimension blocking states
        netherBlocked = getConfig().getBoolean("dimension-blocking.nether-blocked", false);
        // These flags default to false when the keys are missing from config.yml.
        endBlocked = getConfig().getBoolean("dimension-blocking.end-blocked", false);

        // Load PvP state
        pvpDisabled = getConfig().getBoolean("pvp.disabled", false);

        // Load item limits
        loadItemLimits();

        // Schedule periodic item limit checks
        itemLimitCheckTask = Bukkit.getScheduler().runTaskTimer(this, this::checkAllPlayersItemLimits, 40L, 40L);

        // Initialize item cooldowns
        itemCooldowns = new ItemCooldowns(this);
        // ItemCooldowns is registered as a separate listener, and onCommand later hands it any
        // command not handled earlier.
        Bukkit.getPluginManager().registerEvents(itemCooldowns, this);

        // Initialize grace period boss bar
        gracePeriodBar = Bukkit.createBossBar("Grace Period", BarColor.GREEN, BarStyle.SOLID);
        // The bar is kept hidden until startGracePeriod shows it.
        gracePeriodBar.setVisible(false);

        getLogger().info("SMPEssentials has been enabled!");
        // The count includes every registered feature, whether or not it reports itself enabled.
        getLogger().info("Loaded " + features.size() + " feature(s)");
    }

    @Override
    public void onDisable() {
        // Disable all features
        for (Feature feature : features) {
            // Features are disabled in the same order they were registered.
            feature.disable();
        }

        // Cancel tasks
        if (itemLimitCheckTask != null) {
            // Both tasks are null-checked because the grace task exists only while a period runs.
            itemLimitCheckTask.cancel();
        }
        if (gracePeriodTask != null) {
            gracePeriodTask.cancel();
        }

        // Clean up boss bar
        if (gracePeriodBar != null) {
            // Removing all players detaches the bar from clients so it does not stay on screen
            // after the plugin unloads.
            gracePeriodBar.removeAll();
        }

        getLogger().info("SMPEssentials has been disabled!");
    }

    /**
     * Register all feature instances
     */
    private void registerFeatures() {
        // Registration order is also the order of load, reload, disable and of the feature list
        // shown by /smpessentials.
        protectionLimitFeature = new ProtectionLimitFeature(this);
        features.add(protectionLimitFeature);

        sharpnessLimitFeature = new SharpnessLimitFeature(this);
        features.add(sharpnessLimitFeature);

        banShieldsFeature = new BanShieldsFeature(this);
        features.add(banShieldsFeature);

        xaeroMinimapDisableFeature = new XaeroMinimapDisableFeature(this);
        features.add(xaeroMinimapDisableFeature);

        banPotionsFeature = new BanPotionsFeature(this);
        features.add(banPotionsFeature);

        banTier2PotionsFeature = new BanTier2PotionsFeature(this);
        features.add(banTier2PotionsFeature);

        banNetheriteFeature = new BanNetheriteFeature(this);
        features.add(banNetheriteFeature);

        disableEnderPearlsFeature = new DisableEnderPearlsFeature(this);
        features.add(disableEnderPearlsFeature);

        enchantmentLimitFeature = new EnchantmentLimitFeature(this);
        features.add(enchantmentLimitFeature);
    }

    /**
     * Load all registered features
     */
    private void loadAllFeatures() {
        // Each feature is loaded before its name is logged, so a feature that throws in load() is
        // not reported as loaded.
        for (Feature feature : features) {
            feature.load();
            getLogger().info("Loaded feature: " + feature.getName());
        }
    }

    /**
     * Dispatches on the command name; every matched branch returns true, even on bad input,
     * because it has already sent its own usage or error message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Main plugin command
        if (command.getName().equalsIgnoreCase("smpessentials")) {
            // Only the exact first argument "reload" (any case) reloads; any other argument, or
            // none, shows the info screen.
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("smpessentials.reload")) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                    return true;
                }
                // Only config.yml is re-read here; itemlimits.yml is loaded only in onEnable, so
                // hand edits to it are not picked up by this reload.
                reloadConfig();

                // Update cached config values
                netherBlocked = getConfig().getBoolean("dimension-blocking.nether-blocked", false);
                endBlocked = getConfig().getBoolean("dimension-blocking.end-blocked", false);
                pvpDisabled = getConfig().getBoolean("pvp.disabled", false);

                // Reload all features
                for (Feature feature : features) {
                    // Features reload after the new config is in place, so they see the updated
                    // values.
                    feature.reload();
                }

                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Plugin configuration reloaded."));
                return true;
            } else {
                // Display plugin info and loaded features
                sender.sendMessage(ChatColor.GOLD + "=== SMPEssentials ===");
                sender.sendMessage(ChatColor.YELLOW + "/smpessentials reload - Reload the configuration");
                // The header count comes from the list size, not from how many features report
                // themselves enabled.
                sender.sendMessage(ChatColor.GRAY + "Features loaded: " + features.size());

                // List all features and their status
                sender.sendMessage("");
                sender.sendMessage(ChatColor.AQUA + "Active Features:");
                for (Feature feature : features) {
                    sender.sendMessage(ChatColor.WHITE + "  - " + feature.getName() + ": " +
                        (feature.isEnabled() ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));
                }

                return true;
            }
        }

        // Nether block command
        if (command.getName().equalsIgnoreCase("netherblock")) {
            // All admin commands below share the smpessentials.admin permission.
            if (!sender.hasPermission("smpessentials.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }

            if (args.length != 1) {
                sender.sendMessage(ChatColor.YELLOW + "Usage: /netherblock <true|false>");
                return true;
            }

            // The field, the config entry and the saved file are all updated, so the block
            // survives both /smpessentials reload and a restart.
            if (args[0].equalsIgnoreCase("true")) {
                netherBlocked = true;
                getConfig().set("dimension-blocking.nether-blocked", true);
                saveConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe Nether has been &lblocked&c!"));

                // Teleport all players out of the Nether
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (player.getWorld().getEnvironment() == World.Environment.NETHER) {
                        // Bukkit.getWorlds().get(0) is the first loaded world, normally the
                        // server's main overworld, so expelled players land at its spawn point.
                        player.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
                        player.sendMessage(ChatColor.RED + "You have been teleported to spawn because the Nether was blocked!");
                    }
                }
            } else if (args[0].equalsIgnoreCase("false")) {
                netherBlocked = false;
                getConfig().set("dimension-blocking.nether-blocked", false);
                saveConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aThe Nether has been &lunblocked&a!"));
            } else {
                // An argument that is neither true nor false changes nothing.
                sender.sendMessage(ChatColor.YELLOW + "Usage: /netherblock <true|false>");
            }

            return true;
        }

        // End block command
        if (command.getName().equalsIgnoreCase("endblock")) {
            if (!sender.hasPermission("smpessentials.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }

            if (args.length != 1) {
                sender.sendMessage(ChatColor.YELLOW + "Usage: /endblock <true|false>");
                return true;
            }

            // Mirrors /netherblock: updates the field and the saved config, then expels players
            // from any world whose environment is THE_END.
            if (args[0].equalsIgnoreCase("true")) {
                endBlocked = true;
                getConfig().set("dimension-blocking.end-blocked", true);
                saveConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5The End has been &lblocked&5!"));

                // Teleport all players out of the End
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (player.getWorld().getEnvironment() == World.Environment.THE_END) {
                        player.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
                        player.sendMessage(ChatColor.RED + "You have been teleported to spawn because the End was blocked!");
                    }
                }
            } else if (args[0].equalsIgnoreCase("false")) {
                endBlocked = false;
                getConfig().set("dimension-blocking.end-blocked", false);
                saveConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&dThe End has been &lunblocked&d!"));
            } else {
                sender.sendMessage(ChatColor.YELLOW + "Usage: /endblock <true|false>");
            }

            return true;
        }

        // PvP command
        if (command.getName().equalsIgnoreCase("pvp")) {
            if (!sender.hasPermission("smpessentials.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }

            if (args.length != 1) {
                sender.sendMessage(ChatColor.YELLOW + "Usage: /pvp <enable|disable>");
                return true;
            }

            // The word disable sets the disabled flag to true, so the argument reads the opposite
            // way to the stored value.
            if (args[0].equalsIgnoreCase("disable")) {
                pvpDisabled = true;
                getConfig().set("pvp.disabled", true);
                saveConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cPvP has been &ldisabled&c!"));

                // Notify all players
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Every online player is told, not just the sender.
                    player.sendMessage(ChatColor.RED + "PvP has been disabled!");
                }
            } else if (args[0].equalsIgnoreCase("enable")) {
                pvpDisabled = false;
                getConfig().set("pvp.disabled", false);
                saveConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aPvP has been &lenabled&a!"));

                // Notify all players
                for (Player player : Bukkit.getOnlinePlayers()) {
                    player.sendMessage(ChatColor.GREEN + "PvP has been enabled!");
                }
            } else {
                sender.sendMessage(ChatColor.YELLOW + "Usage: /pvp <enable|disable>");
            }

            return true;
        }

        // Set item limit command
        if (command.getName().equalsIgnoreCase("setitemlimit")) {
            // Changes here are saved to itemlimits.yml at once and used by the next periodic or
            // click-triggered check.
            if (!sender.hasPermission("smpessentials.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }

            if (args.length != 2) {
                sender.sendMessage(ChatColor.YELLOW + "Usage: /setitemlimit <item> <limit>");
                return true;
            }

            try {
                // The name is upper-cased to match Material constants, so "diamond" becomes
                // DIAMOND; an unknown name throws IllegalArgumentException.
                Material material = Material.valueOf(args[0].toUpperCase());
                int limit = Integer.parseInt(args[1]);

                // A negative limit is rejected before either the map or the file is touched.
                if (limit < 0) {
                    sender.sendMessage(ChatColor.RED + "Limit must be 0 or greater!");
                    return true;
                }

                // Zero means "no limit" rather than "none allowed": /setitemlimit diamond 0
                // deletes the DIAMOND entry.
                if (limit == 0) {
                    // Remove the limit
                    itemLimits.remove(material);
                    // Setting a path to null removes that key from the YAML section.
                    itemLimitsConfig.set("limits." + material.name(), null);
                    sender.sendMessage(ChatColor.GREEN + "Removed item limit for " + material.name());
                } else {
                    // Set the limit
                    itemLimits.put(material, limit);
                    itemLimitsConfig.set("limits." + material.name(), limit);
                    sender.sendMessage(ChatColor.GREEN + "Set item limit for " + material.name() + " to " + limit);
                }

                // The whole itemlimits.yml is rewritten from itemLimitsConfig after either change.
                saveItemLimits();

            } catch (IllegalArgumentException e) {
                // NumberFormatException from parseInt is a subclass of IllegalArgumentException,
                // so this one catch covers both a bad material and a bad number.
                sender.sendMessage(ChatColor.RED + "Invalid material or number!");
            }

            return true;
        }

        // Delegate item cooldown commands to ItemCooldowns class
        if (itemCooldowns.handleCommand(sender, command, args)) {
            return true;
        }

        // Grace period command
        if (command.getName().equalsIgnoreCase("graceperiod")) {
            if (!sender.hasPermission("smpessentials.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }

            // Exactly one argument, the duration in whole seconds, is required.
            if (args.length != 1) {
                sender.sendMessage(ChatColor.YELLOW + "Usage: /graceperiod <seconds>");
                return true;
            }

            try {
                int seconds = Integer.parseInt(args[0]);

                // Zero and negative durations are refused, so the countdown's divisor in
                // startGracePeriod is always at least 1.
                if (seconds <= 0) {
                    sender.sendMessage(ChatColor.RED + "Seconds must be greater than 0!");
                    return true;
                }

                // Starting while a period already runs replaces it with a fresh countdown of the
                // new length.
                startGracePeriod(seconds);
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aGrace period started for &l" + seconds + "&a seconds!"));

                // Notify all players
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Title timings are in ticks: 10 to fade in, 70 to stay, 20 to fade out.
                    player.sendTitle(ChatColor.GREEN + "Grace Period Started", ChatColor.YELLOW + "PvP is disabled for " + seconds + " seconds", 10, 70, 20);
                }

            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + "Invalid number!");
            }

            return true;
        }

        // End grace period command
        if (command.getName().equalsIgnoreCase("endgraceperiod")) {
            if (!sender.hasPermission("smpessentials.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }

            // Without this check the command would still send the "over" titles to everyone even
            // though no period was running.
            if (!gracePeriodActive) {
                sender.sendMessage(ChatColor.RED + "No grace period is active!");
                return true;
            }

            endGracePeriod();
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aGrace period ended manually!"));

            return true;
        }

        // Returning false makes Bukkit show the command's usage text from the plugin description.
        return false;
    }

    /**
     * Start a grace period
     */
    private void startGracePeriod(int seconds) {
        // Cancel existing grace period if active
        if (gracePeriodActive) {
            // The old countdown is cancelled first, so two timers never decrement the same
            // counter; this also sends the "over" titles to everyone before the new period begins.
            endGracePeriod();
        }

        // The flag is set before the bar and timer, so damage and hunger handlers take effect at
        // once.
        gracePeriodActive = true;
        gracePeriodTimeLeft = seconds;

        // Show boss bar to all players
        gracePeriodBar.setVisible(true);
        gracePeriodBar.setProgress(1.0);
        // Only players online now are added here; later arrivals are added by
        // onPlayerJoinGracePeriod.
        for (Player player : Bukkit.getOnlinePlayers()) {
            gracePeriodBar.addPlayer(player);
        }

        // Schedule countdown task
        gracePeriodTask = Bukkit.getScheduler().runTaskTimer(this, () -> {
            gracePeriodTimeLeft--;

            // Update boss bar progress
            double progress = (double) gracePeriodTimeLeft / seconds;
            // Bukkit rejects boss bar progress outside 0.0 to 1.0, so the value is clamped at 0.
            gracePeriodBar.setProgress(Math.max(0, progress));
            gracePeriodBar.setTitle("Grace Period: " + gracePeriodTimeLeft + "s");

            if (gracePeriodTimeLeft <= 0) {
                // Ending from inside the task is fine because endGracePeriod cancels this same
                // task, so it does not run again.
                endGracePeriod();
            }
        }, 20L, 20L);
    }

    /**
     * End the grace period
     */
    private void endGracePeriod() {
        // The flag is cleared first so PvP and hunger resume even before the bar is cleaned up.
        gracePeriodActive = false;

        // Cancel task
        if (gracePeriodTask != null) {
            gracePeriodTask.cancel();
            // Clearing the handle stops a later endGracePeriod or onDisable from cancelling a
            // finished task again.
            gracePeriodTask = null;
        }

        // Remove boss bar
        gracePeriodBar.setVisible(false);
        // The bar object is kept for the next period; only its player list is emptied.
        gracePeriodBar.removeAll();

        // Notify all players
        for (Player player : Bukkit.getOnlinePlayers()) {
            // These titles go out however the period ended: timer, /endgraceperiod or a restart
            // through startGracePeriod.
            player.sendTitle(ChatColor.RED + "Grace Period is now over", ChatColor.YELLOW + "PvP is now enabled!", 10, 70, 20);
        }
    }

    /**
     * Handle player joins during grace period
     */
    @EventHandler
    public void onPlayerJoinGracePeriod(PlayerJoinEvent event) {
        if (gracePeriodActive && gracePeriodBar != null) {
            // Players who join mid-period are added so they see the same countdown as everyone
            // else.
            gracePeriodBar.addPlayer(event.getPlayer());
        }
    }

    /**
     * Prevent hunger depletion during grace period
     */
    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (gracePeriodActive && event.getEntity() instanceof Player) {
            // Any food-level change of a player is cancelled while the period runs, so the level
            // stays where it was.
            event.setCancelled(true);
        }
    }

    /**
     * Load item limits from file
     */
    private void loadItemLimits() {
        // The limits live in their own file in the plugin's data folder, apart from config.yml.
        itemLimitsFile = new File(getDataFolder(), "itemlimits.yml");
        if (!itemLimitsFile.exists()) {
            try {
                // A new empty file loads as an empty configuration, which yields no limits.
                itemLimitsFile.createNewFile();
            } catch (IOException e) {
                // If creation fails, loading still continues and simply finds no limits.
                getLogger().severe("Could not create itemlimits.yml!");
                e.printStackTrace();
            }
        }

        itemLimitsConfig = YamlConfiguration.loadConfiguration(itemLimitsFile);
        // The map is cleared so that entries removed from the file do not linger in memory.
        itemLimits.clear();

        if (itemLimitsConfig.contains("limits")) {
            // Only the direct children of "limits" are read; each key must be an exact Material
            // constant name, matching how /setitemlimit writes material.name().
            for (String key : itemLimitsConfig.getConfigurationSection("limits").getKeys(false)) {
                try {
                    Material material = Material.valueOf(key);
                    // getInt returns 0 for a value that is not an integer, and loaded values are
                    // not range-checked.
                    int limit = itemLimitsConfig.getInt("limits." + key);
                    itemLimits.put(material, limit);
                } catch (IllegalArgumentException e) {
                    // A bad key is logged and skipped, so one invalid entry does not stop the rest
                    // from loading.
                    getLogger().warning("Invalid material in itemlimits.yml: " + key);
                }
            }
        }

        getLogger().info("Loaded " + itemLimits.size() + " item limit(s)");
    }

    /**
     * Save item limits to file
     */
    private void saveItemLimits() {
        try {
            // Save errors are logged and otherwise ignored, so the in-memory limits stay in effect
            // even if the file was not written.
            itemLimitsConfig.save(itemLimitsFile);
        } catch (IOException e) {
            getLogger().severe("Could not save itemlimits.yml!");
            e.printStackTrace();
        }
    }

    /**
     * Check all players for item limit violations
     */
    private void checkAllPlayersItemLimits() {
        // Runs every 40 ticks from onEnable's timer; each online player is checked in turn.
        for (Player player : Bukkit.getOnlinePlayers()) {
            checkPlayerItemLimits(player);
        }
    }

    /**
     * Check a player's inventory for item limit violations
     */
    private void checkPlayerItemLimits(Player player) {
        // Each limited material is counted and trimmed on its own, so several caps can apply to
        // one player.
        for (Map.Entry<Material, Integer> entry : itemLimits.entrySet()) {
            Material material = entry.getKey();
            int limit = entry.getValue();

            // Count total items of this material in the player's inventory
            int totalCount = 0;
            for (ItemStack item : player.getInventory().getContents()) {
                if (item != null && item.getType() == material) {
                    totalCount += item.getAmount();
                }
            }

            // If they exceed the limit, drop the excess
            if (totalCount > limit) {
                // Example: limit 16 with stacks of 64 and 10 gives total 74 and toRemove 58; the
                // first stack in contents order drops to 6 and 58 are dropped, and the 10-stack is
                // untouched.
                int toRemove = totalCount - limit;

                for (ItemStack item : player.getInventory().getContents()) {
                    if (item != null && item.getType() == material && toRemove > 0) {
                        // Never takes more than the stack holds, so an excess larger than one
                        // stack is spread over several stacks.
                        int removeFromStack = Math.min(toRemove, item.getAmount());
                        item.setAmount(item.getAmount() - removeFromStack);

                        // Drop the items at the player's location, keeping their enchantments, name and damage
                        ItemStack drop = item.clone();
                        drop.setAmount(removeFromStack);
                        player.getWorld().dropItemNaturally(player.getLocation(), drop);

                        // Once toRemove reaches 0, the toRemove > 0 test skips every remaining
                        // stack.
                        toRemove -= removeFromStack;
                    }
                }
            }
        }
    }

    /**
     * Check when a player joins
     */
    @EventHandler
    public void onPlayerJoinItemLimit(PlayerJoinEvent event) {
        // The check runs one second (20 ticks) after the join event rather than during it.
        Bukkit.getScheduler().runTaskLater(this, () -> checkPlayerItemLimits(event.getPlayer()), 20L);
    }

    /**
     * Check when a player clicks in their inventory (for immediate feedback)
     */
    @EventHandler
    public void onInventoryClickItemLimit(InventoryClickEvent event) {
        // Only players are checked; the clicker is a HumanEntity and is cast once the type is
        // confirmed.
        if (event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            // The click event fires before the inventory changes, so the check waits one tick to
            // count the result of the click.
            Bukkit.getScheduler().runTaskLater(this, () -> checkPlayerItemLimits(player), 1L);
        }
    }

    /**
     * Cancel PvP damage
     */
    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        // Nothing to do unless PvP is disabled or a grace period is active
        if (!pvpDisabled && !gracePeriodActive) {
            // When neither PvP-off nor a grace period applies, no damage is touched.
            return;
        }

        // Check if both entities are players; an arrow or trident counts as the player who shot it
        Entity attacker = event.getDamager();
        // A projectile whose shooter is not a player stays the attacker, so the player test below
        // rejects it and the damage goes through.
        if (attacker instanceof Projectile && ((Projectile) attacker).getShooter() instanceof Player) {
            attacker = (Player) ((Projectile) attacker).getShooter();
        }
        // Damage is cancelled only when both the victim and the resolved attacker are players.
        if (!(event.getEntity() instanceof Player) || !(attacker instanceof Player)) {
            return;
        }

        // Cancel the damage
        event.setCancelled(true);

        // Notify the attacker unless a grace period is active
        Player damager = (Player) attacker;
        // Both cases cancel the damage, but the chat warning is suppressed during a grace period.
        if (!gracePeriodActive) {
            damager.sendMessage(ChatColor.RED + "PvP is currently disabled!");
        }
    }

    /**
     * Handle portal usage for dimension blocking
     */
    @EventHandler
    public void onPortalUse(PlayerPortalEvent event) {
        Player player = event.getPlayer();
        // The origin world's environment decides whether a Nether portal trip counts as entering
        // the Nether.
        World.Environment from = player.getWorld().getEnvironment();

        // Block travel based on portal type
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
            // Going to Nether
            if (netherBlocked && from != World.Environment.NETHER) {
                // Nether trips are blocked only when leaving a non-Nether world, so players
                // already in the Nether can still use a portal to return.
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "The Nether is currently blocked!");
                return;
            }
        } else if (event.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL) {
            // Going to End
            if (endBlocked) {
                // End portal trips are cancelled whenever the End is blocked, with no check on the
                // world the player is in, unlike the Nether branch.
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "The End is currently blocked!");
                return;
            }
        }
    }
}
