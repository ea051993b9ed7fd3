/*
 * Builds GeneralSettingsUtil objects from three providers: a settings data store, a login service
 * and organization preferences. create stores the providers in a new factory. Each get resolves
 * the data store and the organization preferences, then calls newInstance, which builds a new
 * GeneralSettingsUtil every time. Callers who already hold resolved values can call newInstance
 * directly.
 */
package com.calvodex.pam360.core.preferences.util;

import com.calvodex.pam360.core.preferences.OrganizationPreferences;

import injection.provider.ScopedProvider;

import javax.inject.Provider;

import androidx.datastore.core.DataStore;

public final class GeneralSettingsUtil_Factory implements ScopedProvider {
    private final ScopedProvider generalSettingsDataStoreProvider;
    private final ScopedProvider loginServiceProvider;
    private final ScopedProvider organizationPreferencesProvider;

    @Override
    public GeneralSettingsUtil get() {
        // Only the first and third providers are resolved here; the login service provider goes
        // through as the provider object itself, so no login service instance is obtained while
        // the util is built.
        return newInstance((DataStore) this.generalSettingsDataStoreProvider.get(), this.loginServiceProvider, (OrganizationPreferences) this.organizationPreferencesProvider.get());
    }

    private GeneralSettingsUtil_Factory(ScopedProvider generalSettingsDataStoreProvider, ScopedProvider loginServiceProvider, ScopedProvider organizationPreferencesProvider) {
        this.generalSettingsDataStoreProvider = generalSettingsDataStoreProvider;
        this.loginServiceProvider = loginServiceProvider;
        this.organizationPreferencesProvider = organizationPreferencesProvider;
    }

    public static GeneralSettingsUtil_Factory create(ScopedProvider generalSettingsDataStoreProvider, ScopedProvider loginServiceProvider, ScopedProvider organizationPreferencesProvider) {
        return new GeneralSettingsUtil_Factory(generalSettingsDataStoreProvider, loginServiceProvider, organizationPreferencesProvider);
    }

    /**
     * The second argument is a Provider, not a resolved value, matching how get hands over the
     * login service provider unchanged.
     */
    public static GeneralSettingsUtil newInstance(DataStore valueStore, Provider valueProvider, OrganizationPreferences organizationPreferences) {
        return new GeneralSettingsUtil(valueStore, valueProvider, organizationPreferences);
    }
}
