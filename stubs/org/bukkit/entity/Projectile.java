// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.entity;

/** An arrow, trident or thrown item, with the entity that shot it. */
public class Projectile extends Entity {
    private final Entity shooter;

    public Projectile(Entity shooter) {
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
