package com.calvodex.pam360.core.preferences;

import injection.provider.ScopedProvider;
import store.PreferenceStore;

/**
 * Supplies GeneralSettingsPreference. The shown get() never caches, so any sharing of one instance
 * has to come from how this provider is wrapped.
 */
public final class GeneralSettingsPreference_Factory implements ScopedProvider<GeneralSettingsPreference> {
  private final ScopedProvider<PreferenceStore> generalSettingsDataStoreProvider;

  private final ScopedProvider<OrganizationPreferences> organizationPreferencesProvider;

  @Override
  public GeneralSettingsPreference get() {
    // Both dependencies are resolved on each call, store first, in the same order the constructor
    // takes them.
    return newInstance(generalSettingsDataStoreProvider.get(), organizationPreferencesProvider.get());
  }

  private GeneralSettingsPreference_Factory(
      ScopedProvider<PreferenceStore> generalSettingsDataStoreProvider,
      ScopedProvider<OrganizationPreferences> organizationPreferencesProvider) {
    this.generalSettingsDataStoreProvider = generalSettingsDataStoreProvider;
    this.organizationPreferencesProvider = organizationPreferencesProvider;
  }

  public static GeneralSettingsPreference_Factory create(
      ScopedProvider<PreferenceStore> generalSettingsDataStoreProvider,
      ScopedProvider<OrganizationPreferences> organizationPreferencesProvider) {
    return new GeneralSettingsPreference_Factory(generalSettingsDataStoreProvider, organizationPreferencesProvider);
  }

  /**
   * Lets code that already holds both dependencies build the preference directly, without going
   * through providers.
   */
  public static GeneralSettingsPreference newInstance(
      PreferenceStore generalSettingsDataStore,
      OrganizationPreferences organizationPreferences) {
    return new GeneralSettingsPreference(generalSettingsDataStore, organizationPreferences);
  }
}
