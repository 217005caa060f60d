// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerTeleportEvent {
    public PlayerPortalEvent(Player player, TeleportCause cause) {
        super(player, cause);
    }
}
