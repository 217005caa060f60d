package me.evlanex.sMPEssentialsV1;

/**
 * Interface for all plugin features
 * Each feature should implement this interface to provide modular functionality
 */
public interface Feature {
    /**
     * Load the feature (called on plugin enable)
     */
    void load();

    /**
     * Reload the feature (called on config reload)
     */
    void reload();

    /**
     * Disable the feature (called on plugin disable)
     */
    void disable();

    /**
     * Get the feature name
     * @return The display name of this feature
     */
    String getName();

    /**
     * Check if this feature is enabled
     * @return true if enabled
     */
    boolean isEnabled();
}
