/*
 * Builds ObservableOfflineModeUseCase objects from a SettingsPreferences dependency. create wraps
 * that dependency's provider in a new factory, and get resolves the provider and passes the result
 * to newInstance, which callers holding a resolved SettingsPreferences can also call directly.
 */
package com.calvodex.pam360.core.preferences.usecases;

import com.calvodex.pam360.core.preferences.SettingsPreferences;

import injection.provider.ScopedProvider;

public final class ObservableOfflineModeUseCase_Factory implements ScopedProvider {
    private final ScopedProvider settingsPreferencesProvider;

    @Override
    public ObservableOfflineModeUseCase get() {
        // The provider is asked again on every get, so each call builds a new use case over
        // whatever instance the provider returns at that moment.
        return newInstance((SettingsPreferences) this.settingsPreferencesProvider.get());
    }

    private ObservableOfflineModeUseCase_Factory(ScopedProvider settingsPreferencesProvider) {
        this.settingsPreferencesProvider = settingsPreferencesProvider;
    }

    public static ObservableOfflineModeUseCase_Factory create(ScopedProvider settingsPreferencesProvider) {
        return new ObservableOfflineModeUseCase_Factory(settingsPreferencesProvider);
    }

    public static ObservableOfflineModeUseCase newInstance(SettingsPreferences settingsPreferences) {
        return new ObservableOfflineModeUseCase(settingsPreferences);
    }
}
