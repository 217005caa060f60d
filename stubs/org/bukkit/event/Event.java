// Stand-in of the Bukkit API (not served here): only what the plugin calls.
package org.bukkit.event;

/** The stand-in keeps cancellation on every event. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
