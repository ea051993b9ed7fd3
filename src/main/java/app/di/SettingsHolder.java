package app.di;

/**
 * Keeps only the switching provider reference, with no other fields or logic.
 */
public final class SettingsHolder {
  public final AppViewModelSwitchingProvider component;

  public SettingsHolder(AppViewModelSwitchingProvider component) {
    this.component = component;
  }
}
