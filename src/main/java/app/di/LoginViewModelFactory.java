/*
 * Builds a LoginRepository from seven singleton-graph dependencies and the caller's closeable
 * coroutine scope. It reads them from whichever provider type the constructor's id selects.
 */
package app.di;

import app.lifecycle.CloseableCoroutineScope;
import dagger.internal.Provider;

import login.LoginRepository;

public final class LoginViewModelFactory {
  public final int caseId;
  public final Provider provider;

  public LoginViewModelFactory(Provider provider, int caseId) {
    this.caseId = caseId;
    this.provider = provider;
  }

  public final LoginRepository createLoginViewModel(CloseableCoroutineScope closeableCoroutineScope) {
    // Id 0 casts the stored Provider to AppViewModelSwitchingProvider and uses its
    // singletonComponent. Every other id casts to SwitchingProvider and uses its component, and a
    // provider of the other type throws ClassCastException. Both branches pass the same arguments
    // in the same order, and each call returns a new repository.
    switch (caseId) {
      case 0:
        AppViewModelSwitchingProvider provider0 = (AppViewModelSwitchingProvider) provider;
        return new LoginRepository(
          provider0.singletonComponent.getSessionService(),
          provider0.singletonComponent.loginPreferences.get(),
          provider0.singletonComponent.organizationPreferences.get(),
          provider0.singletonComponent.createOfflineModeController(),
          provider0.singletonComponent.appDatabase.get(),
          provider0.singletonComponent.appInMemoryDatabase.get(),
          provider0.singletonComponent.gsonUtil.get(),
          closeableCoroutineScope
        );
      default:
        SwitchingProvider provider1 = (SwitchingProvider) provider;
        return new LoginRepository(
          provider1.component.getSessionService(),
          provider1.component.loginPreferences.get(),
          provider1.component.organizationPreferences.get(),
          provider1.component.createOfflineModeController(),
          provider1.component.appDatabase.get(),
          provider1.component.appInMemoryDatabase.get(),
          provider1.component.gsonUtil.get(),
          closeableCoroutineScope
        );
    }
  }
}
