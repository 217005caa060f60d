// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.enchantments;

import java.util.List;

import org.bukkit.NamespacedKey;

public class Enchantment {
    public static final Enchantment PROTECTION = new Enchantment("protection");
    public static final Enchantment SHARPNESS = new Enchantment("sharpness");

    private final NamespacedKey key;

    private Enchantment(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return List.of(PROTECTION, SHARPNESS).stream().filter(e -> e.key.equals(key)).findFirst().orElse(null);
    }

    public static Enchantment getByName(String name) {
        return getByKey(NamespacedKey.minecraft(name.toLowerCase()));
    }
}
