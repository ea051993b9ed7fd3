/*
 * Builds a new AccountsViewModel on each call from the singleton graph, one fragment-level
 * provider and the caller's SavedStateHandle.
 */
package app.di;

import app.accounts2.AccountsViewModel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.calvodex.pam360.core.database.AppDatabase;
import com.calvodex.pam360.core.database.AppInMemoryDatabase;
import com.calvodex.pam360.core.network.util.GsonProvider;
import com.calvodex.pam360.core.preferences.OrganizationPreferences;

public final class RepositoryViewModelFactory {
  public final AppViewModelSwitchingProvider component;

  public RepositoryViewModelFactory(AppViewModelSwitchingProvider component) {
    this.component = component;
  }

  public final ViewModel createRepositoryViewModel(SavedStateHandle savedStateHandle) {
    // The fragment module's repositoryProvider must return a ProfileHolder, or the cast throws
    // ClassCastException. Each singleton value is cast the same way, and every get() is read at
    // call time.
    return new AccountsViewModel(
        component.singletonComponent.getSessionService(),
        component.singletonComponent.createOfflineModeController(),
        (AppDatabase) component.singletonComponent.appDatabase.get(),
        (AppInMemoryDatabase) component.singletonComponent.appInMemoryDatabase.get(),
        (ProfileHolder) component.fragmentModule.repositoryProvider.get(),
        (OrganizationPreferences) component.singletonComponent.organizationPreferences.get(),
        (GsonProvider) component.singletonComponent.gsonUtil.get(),
        savedStateHandle
    );
  }
}
