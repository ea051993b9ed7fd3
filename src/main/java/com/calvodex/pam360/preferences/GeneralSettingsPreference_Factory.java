/*
 * Creates GeneralSettingsPreference objects for injection. get() resolves a DataStore of
 * GeneralSettings and an OrganizationPreferences from the stored providers and passes them, in
 * that order, to newInstance, which calls the constructor directly. create() is the static way to
 * build this factory from the two providers.
 */
package com.calvodex.pam360.preferences;

import androidx.datastore.core.DataStore;

import com.calvodex.pam360.data.model.GeneralSettings;

import inject.Provider;

public final class GeneralSettingsPreference_Factory implements Provider<GeneralSettingsPreference> {
  private final Provider<DataStore<GeneralSettings>> generalSettingsDataStoreProvider;

  private final Provider<OrganizationPreferences> organizationPreferencesProvider;

  public GeneralSettingsPreference_Factory(
      Provider<DataStore<GeneralSettings>> generalSettingsDataStoreProvider,
      Provider<OrganizationPreferences> organizationPreferencesProvider) {
    this.generalSettingsDataStoreProvider = generalSettingsDataStoreProvider;
    this.organizationPreferencesProvider = organizationPreferencesProvider;
  }

  @Override
  public GeneralSettingsPreference get() {
    // Both providers are asked on every call and no instance is kept, so each get() returns a new
    // GeneralSettingsPreference.
    return newInstance(generalSettingsDataStoreProvider.get(), organizationPreferencesProvider.get());
  }

  public static GeneralSettingsPreference_Factory create(
      Provider<DataStore<GeneralSettings>> generalSettingsDataStoreProvider,
      Provider<OrganizationPreferences> organizationPreferencesProvider) {
    return new GeneralSettingsPreference_Factory(generalSettingsDataStoreProvider, organizationPreferencesProvider);
  }

  public static GeneralSettingsPreference newInstance(DataStore<GeneralSettings> generalSettingsDataStore,
      OrganizationPreferences organizationPreferences) {
    return new GeneralSettingsPreference(generalSettingsDataStore, organizationPreferences);
  }
}
