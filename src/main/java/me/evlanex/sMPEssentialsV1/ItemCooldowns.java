package me.evlanex.sMPEssentialsV1;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class ItemCooldowns implements Listener {
    private final SMPEssentialsV1 plugin;
    private File itemCooldownsFile;
    private FileConfiguration itemCooldownsConfig;
    private Map<Material, Integer> itemCooldowns = new HashMap<>();
    private Map<UUID, Map<Material, Long>> lastUses = new HashMap<>();

    public ItemCooldowns(SMPEssentialsV1 plugin) {
        this.plugin = plugin;
        loadItemCooldowns();
    }

    /**
     * Handle the item cooldown command
     * @return true if the command was an item cooldown command
     */
    public boolean handleCommand(CommandSender sender, Command command, String[] args) {
        if (!command.getName().equalsIgnoreCase("setitemcooldown")) {
            return false;
        }

        if (!sender.hasPermission("smpessentials.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }

        if (args.length != 2) {
            sender.sendMessage(ChatColor.YELLOW + "Usage: /setitemcooldown <item> <seconds>");
            return true;
        }

        try {
            Material material = Material.valueOf(args[0].toUpperCase());
            int seconds = Integer.parseInt(args[1]);

            if (seconds < 0) {
                sender.sendMessage(ChatColor.RED + "Cooldown must be 0 or greater!");
                return true;
            }

            if (seconds == 0) {
                // Remove the cooldown
                itemCooldowns.remove(material);
                itemCooldownsConfig.set("cooldowns." + material.name(), null);
                sender.sendMessage(ChatColor.GREEN + "Removed item cooldown for " + material.name());
            } else {
                // Set the cooldown
                itemCooldowns.put(material, seconds);
                itemCooldownsConfig.set("cooldowns." + material.name(), seconds);
                sender.sendMessage(ChatColor.GREEN + "Set item cooldown for " + material.name() + " to " + seconds + " second(s)");
            }

            saveItemCooldowns();

        } catch (IllegalArgumentException e) {
            sender.sendMessage(ChatColor.RED + "Invalid material or number!");
        }

        return true;
    }

    /**
     * Cancel the use of an item whose cooldown has not passed yet
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR &&
                event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = event.getItem();
        if (item == null || !itemCooldowns.containsKey(item.getType())) return;

        Material material = item.getType();
        Map<Material, Long> uses = lastUses.computeIfAbsent(event.getPlayer().getUniqueId(), id -> new HashMap<>());
        long now = System.currentTimeMillis();
        long readyAt = uses.getOrDefault(material, 0L) + itemCooldowns.get(material) * 1000L;

        if (now < readyAt) {
            event.setCancelled(true);
            long secondsLeft = (readyAt - now + 999) / 1000;
            event.getPlayer().sendMessage(ChatColor.RED + "You must wait " + secondsLeft + " more second(s) to use " + material.name() + " again!");
            return;
        }

        uses.put(material, now);
    }

    /**
     * Load item cooldowns from file
     */
    private void loadItemCooldowns() {
        itemCooldownsFile = new File(plugin.getDataFolder(), "itemcooldowns.yml");
        if (!itemCooldownsFile.exists()) {
            try {
                itemCooldownsFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create itemcooldowns.yml!");
                e.printStackTrace();
            }
        }

        itemCooldownsConfig = YamlConfiguration.loadConfiguration(itemCooldownsFile);
        itemCooldowns.clear();

        if (itemCooldownsConfig.contains("cooldowns")) {
            for (String key : itemCooldownsConfig.getConfigurationSection("cooldowns").getKeys(false)) {
                try {
                    Material material = Material.valueOf(key);
                    int seconds = itemCooldownsConfig.getInt("cooldowns." + key);
                    itemCooldowns.put(material, seconds);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid material in itemcooldowns.yml: " + key);
                }
            }
        }

        plugin.getLogger().info("Loaded " + itemCooldowns.size() + " item cooldown(s)");
    }

    /**
     * Save item cooldowns to file
     */
    private void saveItemCooldowns() {
        try {
            itemCooldownsConfig.save(itemCooldownsFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save itemcooldowns.yml!");
            e.printStackTrace();
        }
    }
}
