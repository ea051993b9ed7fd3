package app.di;

/**
 * RepositoryViewModelFactory obtains this from repositoryProvider and casts it to ProfileHolder.
 */
public final class ProfileHolder {
  public final AppViewModelSwitchingProvider component;

  public ProfileHolder(AppViewModelSwitchingProvider component) {
    this.component = component;
  }
}
