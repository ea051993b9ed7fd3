/*
 * Holds only a reference to an AppViewModelSwitchingProvider, with no methods of its own.
 */
package app.di;

public final class RepositoryHolder {
  public final AppViewModelSwitchingProvider component;

  public RepositoryHolder(AppViewModelSwitchingProvider component) {
    this.component = component;
  }
}
