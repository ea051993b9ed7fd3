/*
 * Holds only a reference to an AppViewModelSwitchingProvider, with no methods of its own.
 */
package app.di;

public final class NavigationHolder {
  public final AppViewModelSwitchingProvider component;

  public NavigationHolder(AppViewModelSwitchingProvider component) {
    this.component = component;
  }
}
