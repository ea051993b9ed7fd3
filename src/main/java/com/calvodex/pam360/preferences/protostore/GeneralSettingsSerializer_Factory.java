/*
 * Supplies GeneralSettingsSerializer instances through a factory that needs no inputs. create()
 * hands back one shared factory from InstanceHolder, while get() and newInstance() build a new
 * serializer on each call.
 */
package com.calvodex.pam360.preferences.protostore;

import inject.Provider;

public final class GeneralSettingsSerializer_Factory implements Provider<GeneralSettingsSerializer> {
  @Override
  public GeneralSettingsSerializer get() {
    return newInstance();
  }

  public static GeneralSettingsSerializer_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GeneralSettingsSerializer newInstance() {
    return new GeneralSettingsSerializer();
  }

  public static final class InstanceHolder {
    /**
     * Java class initialization creates this the first time InstanceHolder is used.
     */
    private static final GeneralSettingsSerializer_Factory INSTANCE = new GeneralSettingsSerializer_Factory();

    public static GeneralSettingsSerializer_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
