package me.evlanex.sMPEssentialsV1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.inventory.SmithItemEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.junit.jupiter.api.Test;

/** The config-driven features, switched on in config.yml as the server stand-in loads the plugin. */
class FeaturesTest extends ServerTest {

    private static ItemStack enchanted(Material material, Enchantment enchantment, int level) {
        ItemStack item = new ItemStack(material, 1);
        item.getItemMeta().addEnchant(enchantment, level, true);
        return item;
    }

    private Player playerWith(ItemStack held, ItemStack helmet) {
        Player player = server.join(false);
        player.getInventory().addItem(held);
        player.getInventory().setArmorContents(new ItemStack[] {helmet, null, null, null});
        return player;
    }

    private static int level(ItemStack item, Enchantment enchantment) {
        return item.getItemMeta().getEnchantLevel(enchantment);
    }

    @Test
    void protectionLimitLowersWornArmourEachSecond() throws Exception {
        config("features:\n  PROT_LIMIT: 2\n");
        start();
        Player player = playerWith(new ItemStack(Material.DIAMOND_SWORD, 1), enchanted(Material.DIAMOND_HELMET, Enchantment.PROTECTION, 4));
        server.tick(20);
        assertEquals(2, level(player.getInventory().getArmorContents()[0], Enchantment.PROTECTION));
    }

    @Test
    void sharpnessLimitLowersWeaponsAfterAHeldSlotChange() throws Exception {
        config("features:\n  SHARPNESS_LIMIT: 3\n");
        start();
        ItemStack sword = enchanted(Material.DIAMOND_SWORD, Enchantment.SHARPNESS, 5);
        ItemStack axe = enchanted(Material.IRON_AXE, Enchantment.SHARPNESS, 5);
        Player player = playerWith(sword, null);
        player.getInventory().addItem(axe);
        server.fire(new PlayerItemHeldEvent(player));
        server.tick(1);
        assertEquals(3, level(sword, Enchantment.SHARPNESS));
        assertEquals(3, level(axe, Enchantment.SHARPNESS));
    }

    @Test
    void limitsAboveTheMaximumAreCapped() throws Exception {
        config("features:\n  PROT_LIMIT: 9\n  SHARPNESS_LIMIT: 9\n");
        start();
        ItemStack sword = enchanted(Material.DIAMOND_SWORD, Enchantment.SHARPNESS, 7);
        Player player = playerWith(sword, enchanted(Material.DIAMOND_HELMET, Enchantment.PROTECTION, 6));
        server.tick(20);
        assertEquals(4, level(player.getInventory().getArmorContents()[0], Enchantment.PROTECTION));
        assertEquals(5, level(sword, Enchantment.SHARPNESS));
    }

    @Test
    void enchantmentLimitsLowerListedEnchantmentsAndLogUnknownNames() throws Exception {
        config("features:\n  enchant-limits:\n    protection: 1\n    sharpness: 2\n    speediness: 1\n");
        start();
        assertTrue(log.contains("Invalid enchantment in config: speediness"));
        ItemStack sword = enchanted(Material.DIAMOND_SWORD, Enchantment.SHARPNESS, 5);
        Player player = playerWith(sword, enchanted(Material.DIAMOND_HELMET, Enchantment.PROTECTION, 4));
        server.tick(40);
        assertEquals(2, level(sword, Enchantment.SHARPNESS));
        assertEquals(1, level(player.getInventory().getArmorContents()[0], Enchantment.PROTECTION));
    }

    @Test
    void banShieldsStopsCraftingAndRaising() throws Exception {
        config("features:\n  BAN_SHIELDS: true\n");
        start();
        Player player = server.join(false);
        assertTrue(server.fire(new CraftItemEvent(player, new ItemStack(Material.SHIELD, 1))).isCancelled());
        assertTrue(rightClick(player, Material.SHIELD));
        assertFalse(rightClick(player, Material.DIAMOND_SWORD));
    }

    @Test
    void xaeroCodeReachesEveryPlayerWhenOneJoins() throws Exception {
        config("features:\n  XAERO_MINIMAP_DISABLE: true\n");
        start();
        Player first = server.join(false);
        server.tick(1);
        first.getMessages().clear();
        Player second = server.join(false);
        server.tick(1);
        String code = "§n§o§m§i§n§i§m§a§p";
        assertEquals(code, first.getMessages().get(0));
        assertEquals(code, second.getMessages().get(0));
    }

    @Test
    void banPotionsStopsUsingDrinkingAndThrowing() throws Exception {
        config("features:\n  BAN_POTIONS: true\n");
        start();
        Player player = server.join(false);
        assertTrue(rightClick(player, Material.POTION));
        assertTrue(server.fire(new PlayerItemConsumeEvent(player, new ItemStack(Material.POTION, 1))).isCancelled());
        ItemStack splash = new ItemStack(Material.SPLASH_POTION, 1);
        assertTrue(server.fire(new ProjectileLaunchEvent(new ThrownPotion(player, splash))).isCancelled());
        assertEquals(splash, player.getInventory().getItemInMainHand());
    }

    @Test
    void banTier2PotionsStopsGlowstoneBrewingAndTellsPlayersNearby() throws Exception {
        config("features:\n  BAN_TIER_2_POTIONS: true\n");
        start();
        Player near = server.join(false);
        Player far = server.join(false);
        far.teleport(new Location(server.getWorlds().get(0), 50, 64, 0));
        Block stand = new Block(new Location(server.getWorlds().get(0), 3, 64, 0));
        assertTrue(server.fire(new BrewEvent(stand, new BrewerInventory(new ItemStack(Material.GLOWSTONE_DUST, 1)))).isCancelled());
        assertTrue(told(near, "Brewing tier 2 potions is not allowed!"));
        assertTrue(far.getMessages().isEmpty());
    }

    @Test
    void banNetheriteStopsDiamondUpgrades() throws Exception {
        config("features:\n  BAN_NETHERITE: true\n");
        start();
        SmithingInventory table = new SmithingInventory(new ItemStack(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1),
                new ItemStack(Material.DIAMOND_CHESTPLATE, 1), new ItemStack(Material.GLOWSTONE_DUST, 1));
        assertNull(server.fire(new PrepareSmithingEvent(table, new ItemStack(Material.DIAMOND_CHESTPLATE, 1))).getResult());
        assertTrue(server.fire(new SmithItemEvent(table)).isCancelled());
    }

    @Test
    void disableEnderPearlsFollowsItsKey() throws Exception {
        config("features:\n  DISABLE_ENDER_PEARLS: true\n");
        start();
        assertTrue(rightClick(server.join(false), Material.ENDER_PEARL));
        server.stop();
        config("features:\n  DISABLE_ENDER_PEARLS: false\n");
        start();
        assertFalse(rightClick(server.join(false), Material.ENDER_PEARL));
    }
}
