/*
 * Keeps the config values read once from the config source passed to the constructor.
 */
package app.support;

import settings.ConfigSource;

public final class ConfigHolder {
    public final ConfigValues config;

    public ConfigHolder(ConfigSource configSource) {
        this.config = configSource.config;
    }
}
