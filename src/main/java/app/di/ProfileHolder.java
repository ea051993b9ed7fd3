package app.di;

import app.actions.ResourceDataSourceFactory;
import app.lifecycle.CloseableCoroutineScope;
import kotlinx.coroutines.CoroutineScope;

/**
 * RepositoryViewModelFactory obtains this from repositoryProvider and casts it to ProfileHolder.
 */
public final class ProfileHolder {
  public final AppViewModelSwitchingProvider component;

  public ProfileHolder(AppViewModelSwitchingProvider component) {
    this.component = component;
  }

  /**
   * The resource accounts' assisted factory: the data source factory of one resource's accounts
   * from the singleton graph, with its account count and the view model's scope.
   */
  public final ResourceDataSourceFactory create(int totalAccountsCount, CoroutineScope scope) {
    AppComponent singleton = component.singletonComponent;
    return new ResourceDataSourceFactory(
        singleton.getSessionService(),
        singleton.createOfflineModeController(),
        singleton.appDatabase.get(),
        singleton.appInMemoryDatabase.get(),
        singleton.gsonUtil.get(),
        totalAccountsCount,
        new CloseableCoroutineScope(scope.getCoroutineContext()));
  }
}
