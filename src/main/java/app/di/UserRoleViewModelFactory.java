package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.calvodex.pam360.core.database.AppInMemoryDatabase;
import com.calvodex.pam360.core.preferences.UserRolePreferences;

import app.resources.filter.ResourceListViewModel;

public final class UserRoleViewModelFactory {
  public final AppViewModelSwitchingProvider component;

  public UserRoleViewModelFactory(AppViewModelSwitchingProvider switchingProvider) {
    this.component = switchingProvider;
  }

  /**
   * Returns a new ResourceListViewModel per call. pagesProvider must yield a LoginViewModelFactory or
   * the cast throws ClassCastException. The context comes straight from contextHolder.context, not
   * through a provider.
   */
  public final ViewModel createUserRoleViewModel(SavedStateHandle savedStateHandle) {
    AppViewModelSwitchingProvider switchingProvider = this.component;
    return new ResourceListViewModel(
        switchingProvider.singletonComponent.contextHolder.context,
        (LoginViewModelFactory) switchingProvider.fragmentModule.pagesProvider.get(),
        (UserRolePreferences) switchingProvider.singletonComponent.userRolePreferences.get(),
        (AppInMemoryDatabase) switchingProvider.singletonComponent.appInMemoryDatabase.get(),
        switchingProvider.singletonComponent.createOfflineModeController(),
        savedStateHandle
    );
  }
}
