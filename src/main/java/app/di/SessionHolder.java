/*
 * Holds only a reference to an AppViewModelSwitchingProvider, with no methods of its own.
 */
package app.di;

public final class SessionHolder {
  public final AppViewModelSwitchingProvider component;

  public SessionHolder(AppViewModelSwitchingProvider component) {
    this.component = component;
  }
}
