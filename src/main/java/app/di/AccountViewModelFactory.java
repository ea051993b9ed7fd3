/*
 * Builds an AccountsPagingRepository from six singleton-graph dependencies plus the caller's
 * resource group id, favorite flag and coroutine scope. The constructor's id picks which provider
 * type the stored Provider is cast to and which of its fields the dependencies are read from. Both
 * branches pass the same arguments in the same order.
 */
package app.di;

import app.lifecycle.CloseableCoroutineScope;
import app.accounts.AccountsPagingRepository;


import dagger.internal.Provider;

public final class AccountViewModelFactory {
  public final int caseId;
  public final Provider provider;

  public AccountViewModelFactory(Provider provider, int caseId) {
    this.caseId = caseId;
    this.provider = provider;
  }

  public final AccountsPagingRepository createAccountViewModel(
      String resourceGroupID,
      boolean isFavoriteRepository,
      CloseableCoroutineScope coroutineScope) {
    // Id 0 needs an AppViewModelSwitchingProvider and reads its singletonComponent. Any other id,
    // such as 1 or -1, needs a SwitchingProvider and reads its component. A mismatched pair, for
    // example id 0 over a SwitchingProvider, throws ClassCastException. Each call builds a new
    // repository.
    switch (caseId) {
      case 0:
        AppViewModelSwitchingProvider provider0 = (AppViewModelSwitchingProvider) provider;
        return new AccountsPagingRepository(
            provider0.singletonComponent.getGroupService(),
            provider0.singletonComponent.personalPreferences.get(),
            provider0.singletonComponent.appDatabase.get(),
            provider0.singletonComponent.appInMemoryDatabase.get(),
            provider0.singletonComponent.createOfflineModeController(),
            provider0.singletonComponent.productVersionCompat.get(),
            resourceGroupID,
            isFavoriteRepository,
            coroutineScope
        );
      default:
        SwitchingProvider provider1 = (SwitchingProvider) provider;
        return new AccountsPagingRepository(
            provider1.component.getGroupService(),
            provider1.component.personalPreferences.get(),
            provider1.component.appDatabase.get(),
            provider1.component.appInMemoryDatabase.get(),
            provider1.component.createOfflineModeController(),
            provider1.component.productVersionCompat.get(),
            resourceGroupID,
            isFavoriteRepository,
            coroutineScope
        );
    }
  }
}
