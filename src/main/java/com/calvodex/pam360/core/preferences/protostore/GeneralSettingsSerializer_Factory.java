/*
 * Supplies GeneralSettingsSerializer objects: get and newInstance each build a new serializer,
 * while create always hands back the one shared factory kept in the holder class below.
 */
package com.calvodex.pam360.core.preferences.protostore;

import injection.provider.ScopedProvider;

public final class GeneralSettingsSerializer_Factory implements ScopedProvider {
    @Override
    public GeneralSettingsSerializer get() {
        return newInstance();
    }

    public static GeneralSettingsSerializer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static GeneralSettingsSerializer newInstance() {
        return new GeneralSettingsSerializer();
    }

    /**
     * The shared factory is built when this holder class is first initialized, which by the JVM's
     * class initialization rules happens when create first reads INSTANCE.
     */
    public static final class InstanceHolder {
        static final GeneralSettingsSerializer_Factory INSTANCE = new GeneralSettingsSerializer_Factory();

        private InstanceHolder() {
        }
    }
}
