package com.calvodex.pam360.preferences;

import inject.Provider;

import datastore.DataStore;

/**
 * Holds providers rather than instances, so both dependencies are resolved again on every get().
 */
public final class GeneralSettingsPreference_Factory implements Provider<GeneralSettingsPreference> {
  private final Provider<DataStore> generalSettingsDataStoreProvider;

  private final Provider<OrganizationPreferences> organizationPreferencesProvider;

  public GeneralSettingsPreference_Factory(
      Provider<DataStore> generalSettingsDataStoreProvider,
      Provider<OrganizationPreferences> organizationPreferencesProvider) {
    this.generalSettingsDataStoreProvider = generalSettingsDataStoreProvider;
    this.organizationPreferencesProvider = organizationPreferencesProvider;
  }

  @Override
  public GeneralSettingsPreference get() {
    // Every call yields a new GeneralSettingsPreference.
    return newInstance(generalSettingsDataStoreProvider.get(), organizationPreferencesProvider.get());
  }

  public static GeneralSettingsPreference_Factory create(
      Provider<DataStore> generalSettingsDataStoreProvider,
      Provider<OrganizationPreferences> organizationPreferencesProvider) {
    return new GeneralSettingsPreference_Factory(generalSettingsDataStoreProvider, organizationPreferencesProvider);
  }

  /**
   * Skips the providers, for callers that already hold both dependencies.
   */
  public static GeneralSettingsPreference newInstance(DataStore generalSettingsDataStore,
      OrganizationPreferences organizationPreferences) {
    return new GeneralSettingsPreference(generalSettingsDataStore, organizationPreferences);
  }
}
