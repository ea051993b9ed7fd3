/*
 * Builds GeneralSettingsPreference objects from two injected sources, a DataStore of
 * GeneralSettings and an OrganizationPreferences. create wraps both providers in a factory. get
 * pulls one value from each provider and hands them to newInstance, which calls the constructor
 * directly.
 */
package com.calvodex.pam360.core.preferences;

import injection.provider.ScopedProvider;
import androidx.datastore.core.DataStore;
import com.calvodex.pam360.core.model.response.GeneralSettings;

public final class GeneralSettingsPreference_Factory implements ScopedProvider<GeneralSettingsPreference> {
  /**
   * Source of the DataStore passed as the first constructor argument.
   */
  private final ScopedProvider<DataStore<GeneralSettings>> generalSettingsDataStoreProvider;

  private final ScopedProvider<OrganizationPreferences> organizationPreferencesProvider;

  @Override
  public GeneralSettingsPreference get() {
    // Each call resolves both providers again, the store first and then the organization
    // preferences, and builds a new object, so any reuse comes only from what the providers
    // return.
    return newInstance(generalSettingsDataStoreProvider.get(), organizationPreferencesProvider.get());
  }

  private GeneralSettingsPreference_Factory(
      ScopedProvider<DataStore<GeneralSettings>> generalSettingsDataStoreProvider,
      ScopedProvider<OrganizationPreferences> organizationPreferencesProvider) {
    this.generalSettingsDataStoreProvider = generalSettingsDataStoreProvider;
    this.organizationPreferencesProvider = organizationPreferencesProvider;
  }

  public static GeneralSettingsPreference_Factory create(
      ScopedProvider<DataStore<GeneralSettings>> generalSettingsDataStoreProvider,
      ScopedProvider<OrganizationPreferences> organizationPreferencesProvider) {
    return new GeneralSettingsPreference_Factory(generalSettingsDataStoreProvider, organizationPreferencesProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers, and passes the values
   * straight to the constructor with no checks of its own.
   */
  public static GeneralSettingsPreference newInstance(
      DataStore<GeneralSettings> generalSettingsDataStore,
      OrganizationPreferences organizationPreferences) {
    return new GeneralSettingsPreference(generalSettingsDataStore, organizationPreferences);
  }
}
