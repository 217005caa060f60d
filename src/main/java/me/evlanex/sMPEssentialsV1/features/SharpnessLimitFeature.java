package me.evlanex.sMPEssentialsV1.features;

import me.evlanex.sMPEssentialsV1.Feature;
import me.evlanex.sMPEssentialsV1.SMPEssentialsV1;

import org.bukkit.Bukkit;
import org.bukkit.Material;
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

public class SharpnessLimitFeature implements Feature, Listener {
    
    private final SMPEssentialsV1 plugin;
    private int sharpnessLimit;
    private boolean enabled;
    private BukkitTask checkTask;
    
    public SharpnessLimitFeature(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void load() {
        loadConfig();
        if (enabled) {
            Bukkit.getPluginManager().registerEvents(this, plugin);
            
            // Check all players' weapons every second
            checkTask = Bukkit.getScheduler().runTaskTimer(plugin, this::checkAllPlayersWeapons, 20L, 20L);
            plugin.getLogger().info("Sharpness Limit: " + sharpnessLimit);
        }
    }
    
    @Override
    public void reload() {
        if (checkTask != null) {
            checkTask.cancel();
        }
        
        loadConfig();
        
        if (enabled) {
            // Restart task with new config
            checkTask = Bukkit.getScheduler().runTaskTimer(plugin, this::checkAllPlayersWeapons, 20L, 20L);
            
            // Check all weapons immediately
            checkAllPlayersWeapons();
            
            plugin.getLogger().info("Sharpness Limit reloaded: " + sharpnessLimit);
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
        return "Sharpness Limit";
    }
    
    @Override
    public boolean isEnabled() {
        return enabled;
    }
    
    private void loadConfig() {
        sharpnessLimit = plugin.getConfig().getInt("features.SHARPNESS_LIMIT", -1);
        
        // Zero or below = off
        if (sharpnessLimit <= 0) {
            enabled = false;
            return;
        }
        
        enabled = true;
        
        // Cap sharpness at 5
        if (sharpnessLimit > 5) {
            sharpnessLimit = 5;
        }
    }
    
    private void checkAllPlayersWeapons() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            checkPlayerWeapons(player);
        }
    }
    
    private void checkPlayerWeapons(Player player) {
        // main hand
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        if (mainHand != null && isWeapon(mainHand)) {
            limitSharpness(mainHand);
        }
        
        // off hand
        ItemStack offHand = player.getInventory().getItemInOffHand();
        if (offHand != null && isWeapon(offHand)) {
            limitSharpness(offHand);
        }
        
        // inventory
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && isWeapon(item)) {
                limitSharpness(item);
            }
        }
    }
    
    private boolean isWeapon(ItemStack item) {
        Material type = item.getType();
        return type == Material.WOODEN_SWORD || type == Material.STONE_SWORD ||
               type == Material.IRON_SWORD || type == Material.GOLDEN_SWORD ||
               type == Material.DIAMOND_SWORD || type == Material.NETHERITE_SWORD ||
               type == Material.WOODEN_AXE || type == Material.STONE_AXE ||
               type == Material.IRON_AXE || type == Material.GOLDEN_AXE ||
               type == Material.DIAMOND_AXE || type == Material.NETHERITE_AXE;
    }
    
    private boolean limitSharpness(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }
        
        ItemMeta meta = item.getItemMeta();
        
        if (!meta.hasEnchant(Enchantment.SHARPNESS)) {
            return false;
        }
        
        int currentLevel = meta.getEnchantLevel(Enchantment.SHARPNESS);
        
        if (currentLevel > sharpnessLimit) {
            // Replace with the configured limit
            meta.removeEnchant(Enchantment.SHARPNESS);
            meta.addEnchant(Enchantment.SHARPNESS, sharpnessLimit, true);
            item.setItemMeta(meta);
            return true;
        }
        
        return false;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!enabled) return;
        
        // check joining players
        checkPlayerWeapons(event.getPlayer());
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!enabled) return;
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        
        // Check after inventory click (item might have been picked up/moved)
        Bukkit.getScheduler().runTaskLater(plugin, () -> checkPlayerWeapons(player), 1L);
    }
    
    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent event) {
        if (!enabled) return;
        
        // Check when player switches items
        Bukkit.getScheduler().runTaskLater(plugin, () -> checkPlayerWeapons(event.getPlayer()), 1L);
    }
}
