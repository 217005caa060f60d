package me.evlanex.sMPEssentialsV1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** The plugin's commands, typed as the server stand-in loads the plugin. */
class SMPEssentialsV1Test extends ServerTest {

    private YamlConfiguration saved(String file) {
        return YamlConfiguration.loadConfiguration(new File(dataFolder, file));
    }

    private boolean hit(Entity damager, Player target) {
        return server.fire(new EntityDamageByEntityEvent(damager, target)).isCancelled();
    }

    private boolean portal(Player player, TeleportCause cause) {
        return server.fire(new PlayerPortalEvent(player, cause)).isCancelled();
    }

    @Test
    void enablesFromPluginYmlAndCleansUpOnStop() throws Exception {
        Server stopped = start();
        assertTrue(new File(dataFolder, "config.yml").exists());
        assertTrue(new File(dataFolder, "itemlimits.yml").exists());
        assertTrue(log.contains("Loaded 9 feature(s)"));
        server.join(false);
        assertEquals("§aGrace period started for §l5§a seconds!", console("graceperiod 5"));
        BossBar bar = server.getBossBars().get(0);

        server.stop();
        server = null;
        stopped.tick(40);
        assertTrue(bar.getPlayers().isEmpty());
        assertEquals("Grace Period", bar.getTitle());
    }

    @Test
    void infoListsEachFeatureWithItsState() throws Exception {
        config("features:\n  BAN_SHIELDS: true\n");
        start();
        Player player = server.join(false);
        server.dispatchCommand(player, "smpessentials");
        assertTrue(told(player, "/smpessentials reload"));
        assertTrue(told(player, "Ban Shields: " + ChatColor.GREEN + "Enabled"));
        assertEquals(8, player.getMessages().stream().filter(m -> m.endsWith(ChatColor.RED + "Disabled")).count());
    }

    @Test
    void reloadMakesTheEditedFileTakeEffect() throws Exception {
        start();
        Player attacker = server.join(false);
        Player target = server.join(false);
        config("features:\n  BAN_POTIONS: true\npvp:\n  disabled: true\ndimension-blocking:\n  end-blocked: true\n");
        assertEquals("§7Plugin configuration reloaded.", console("smpessentials reload"));
        assertTrue(rightClick(attacker, Material.POTION));
        assertTrue(hit(attacker, target));
        assertTrue(portal(attacker, TeleportCause.END_PORTAL));
    }

    @Test
    void netherBlockSendsPlayersHomeAndStopsPortals() throws Exception {
        start();
        Player inNether = server.join(false);
        Player inWorld = server.join(false);
        inNether.teleport(server.getWorlds().get(1).getSpawnLocation());
        console("netherblock true");
        assertTrue(saved("config.yml").getBoolean("dimension-blocking.nether-blocked", false));
        assertEquals(server.getWorlds().get(0), inNether.getWorld());
        assertTrue(told(inNether, "the Nether was blocked"));
        assertTrue(portal(inWorld, TeleportCause.NETHER_PORTAL));
        assertTrue(told(inWorld, "The Nether is currently blocked!"));
        // Leaving the Nether stays open
        inNether.teleport(server.getWorlds().get(1).getSpawnLocation());
        assertFalse(portal(inNether, TeleportCause.NETHER_PORTAL));
        console("netherblock false");
        assertFalse(portal(inWorld, TeleportCause.NETHER_PORTAL));
    }

    @Test
    void endBlockSendsPlayersHomeAndStopsPortals() throws Exception {
        start();
        Player inEnd = server.join(false);
        inEnd.teleport(server.getWorlds().get(2).getSpawnLocation());
        console("endblock true");
        assertTrue(saved("config.yml").getBoolean("dimension-blocking.end-blocked", false));
        assertEquals(server.getWorlds().get(0), inEnd.getWorld());
        assertTrue(portal(inEnd, TeleportCause.END_PORTAL));
        assertTrue(told(inEnd, "The End is currently blocked!"));
    }

    @Test
    void pvpDisabledCancelsOnlyPlayerAgainstPlayer() throws Exception {
        start();
        Player attacker = server.join(false);
        Player target = server.join(false);
        console("pvp disable");
        assertTrue(saved("config.yml").getBoolean("pvp.disabled", false));
        assertTrue(told(target, "PvP has been disabled!"));
        assertTrue(hit(attacker, target));
        assertTrue(told(attacker, "PvP is currently disabled!"));
        assertFalse(hit(new Entity(), target));
        assertTrue(hit(new Projectile(attacker), target));
        console("pvp enable");
        assertFalse(hit(attacker, target));
    }

    @Test
    void itemLimitDropsTheExcessOnJoinClickAndTimer() throws Exception {
        start();
        Player player = server.join(false);
        ItemStack pearls = new ItemStack(Material.ENDER_PEARL, 5);
        ItemMeta meta = pearls.getItemMeta();
        meta.addEnchant(Enchantment.PROTECTION, 1, true);
        pearls.setItemMeta(meta);
        player.getInventory().addItem(pearls);
        assertEquals("§aSet item limit for ENDER_PEARL to 2", console("setitemlimit ender_pearl 2"));
        assertEquals(2, saved("itemlimits.yml").getInt("limits.ENDER_PEARL"));
        server.tick(20);
        assertEquals(2, count(player, Material.ENDER_PEARL));
        assertTrue(server.getWorlds().get(0).getDroppedItems().get(0).getItemMeta().hasEnchant(Enchantment.PROTECTION));
        player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1));
        server.fire(new InventoryClickEvent(player, null, null));
        server.tick(1);
        assertEquals(2, count(player, Material.ENDER_PEARL));
        player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1));
        server.tick(19);
        assertEquals(2, count(player, Material.ENDER_PEARL));
        assertEquals(5, server.getWorlds().get(0).getDroppedItems().stream().mapToInt(ItemStack::getAmount).sum());
    }

    @Test
    void itemLimitRulesAndRestart() throws Exception {
        start();
        assertEquals("§cLimit must be 0 or greater!", console("setitemlimit ender_pearl -1"));
        assertEquals("§cInvalid material or number!", console("setitemlimit stone 2"));
        console("setitemlimit shield 1");
        console("setitemlimit ender_pearl 2");
        assertEquals("§aRemoved item limit for SHIELD", console("setitemlimit shield 0"));
        assertFalse(saved("itemlimits.yml").contains("limits.SHIELD"));

        server.stop();
        start();
        Player player = server.join(false);
        player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 5), new ItemStack(Material.SHIELD, 3));
        server.tick(40);
        assertEquals(2, count(player, Material.ENDER_PEARL));
        assertEquals(3, count(player, Material.SHIELD));
    }

    @Test
    void itemCooldownCancelsAUseTooSoon() throws Exception {
        start();
        Player player = server.join(false);
        assertEquals("§aSet item cooldown for ENDER_PEARL to 5 second(s)", console("setitemcooldown ender_pearl 5"));
        assertEquals(5, saved("itemcooldowns.yml").getInt("cooldowns.ENDER_PEARL"));
        assertFalse(rightClick(player, Material.ENDER_PEARL));
        assertTrue(rightClick(player, Material.ENDER_PEARL));
        assertTrue(told(player, "You must wait 5 more second(s)"));
    }

    @Test
    void itemCooldownRulesAndRestart() throws Exception {
        start();
        assertEquals("§cCooldown must be 0 or greater!", console("setitemcooldown ender_pearl -1"));
        assertEquals("§cInvalid material or number!", console("setitemcooldown stone 5"));
        console("setitemcooldown shield 5");
        console("setitemcooldown ender_pearl 5");
        assertEquals("§aRemoved item cooldown for SHIELD", console("setitemcooldown shield 0"));

        server.stop();
        start();
        Player player = server.join(false);
        rightClick(player, Material.SHIELD);
        assertFalse(rightClick(player, Material.SHIELD));
        rightClick(player, Material.ENDER_PEARL);
        assertTrue(rightClick(player, Material.ENDER_PEARL));
    }

    @Test
    void gracePeriodCountsDownAndProtectsPlayers() throws Exception {
        start();
        Player attacker = server.join(false);
        Player target = server.join(false);
        console("graceperiod 2");
        BossBar bar = server.getBossBars().get(0);
        Player late = server.join(false);
        assertTrue(bar.isVisible());
        assertTrue(bar.getPlayers().contains(late));
        assertTrue(target.getTitles().contains(ChatColor.GREEN + "Grace Period Started"));
        assertTrue(hit(attacker, target));
        assertFalse(told(attacker, "PvP is currently disabled!"));
        assertTrue(server.fire(new FoodLevelChangeEvent(target)).isCancelled());
        server.tick(20);
        assertEquals("Grace Period: 1s", bar.getTitle());
        server.tick(20);
        assertFalse(bar.isVisible());
        assertTrue(bar.getPlayers().isEmpty());
        assertTrue(late.getTitles().contains(ChatColor.RED + "Grace Period is now over"));
        assertFalse(hit(attacker, target));
    }

    @Test
    void gracePeriodRules() throws Exception {
        start();
        assertEquals("§cNo grace period is active!", console("endgraceperiod"));
        assertEquals("§cSeconds must be greater than 0!", console("graceperiod 0"));
        assertEquals("§cInvalid number!", console("graceperiod soon"));
        console("graceperiod 60");
        assertEquals("§aGrace period ended manually!", console("endgraceperiod"));
        assertFalse(server.getBossBars().get(0).isVisible());
    }

    @Test
    void adminCommandsRefuseWithoutPermission() throws Exception {
        start();
        Player player = server.join(false);
        for (String command : new String[] {"smpessentials reload", "netherblock true", "endblock true", "pvp disable",
                "setitemlimit shield 1", "setitemcooldown shield 1", "graceperiod 5", "endgraceperiod"}) {
            player.getMessages().clear();
            server.dispatchCommand(player, command);
            assertEquals(List.of("§cYou don't have permission to use this command!"), player.getMessages(), command);
        }
    }

    @Test
    void wrongArgumentsPrintTheUsage() throws Exception {
        start();
        assertEquals("§eUsage: /netherblock <true|false>", console("netherblock maybe"));
        assertEquals("§eUsage: /netherblock <true|false>", console("netherblock"));
        assertEquals("§eUsage: /endblock <true|false>", console("endblock maybe"));
        assertEquals("§eUsage: /pvp <enable|disable>", console("pvp maybe"));
        assertEquals("§eUsage: /setitemlimit <item> <limit>", console("setitemlimit shield"));
        assertEquals("§eUsage: /setitemcooldown <item> <seconds>", console("setitemcooldown shield"));
        assertEquals("§eUsage: /graceperiod <seconds>", console("graceperiod"));
    }
}
