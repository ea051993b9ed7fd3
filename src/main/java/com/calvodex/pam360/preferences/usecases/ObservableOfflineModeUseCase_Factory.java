/*
 * Supplies ObservableOfflineModeUseCase instances through the Provider interface, building each
 * one from a SettingsPreferences pulled from the held provider.
 */
package com.calvodex.pam360.preferences.usecases;

import com.calvodex.pam360.preferences.SettingsPreferences;

import inject.Provider;

public final class ObservableOfflineModeUseCase_Factory implements Provider<ObservableOfflineModeUseCase> {
  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  public ObservableOfflineModeUseCase_Factory(Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  @Override
  public ObservableOfflineModeUseCase get() {
    // Each call asks the settings provider again and builds a new use case. newInstance is the
    // static path for when a preferences object is already in hand.
    return newInstance(settingsPreferencesProvider.get());
  }

  public static ObservableOfflineModeUseCase_Factory create(
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new ObservableOfflineModeUseCase_Factory(settingsPreferencesProvider);
  }

  public static ObservableOfflineModeUseCase newInstance(SettingsPreferences settingsPreferences) {
    return new ObservableOfflineModeUseCase(settingsPreferences);
  }
}
