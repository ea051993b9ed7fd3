package app.di;

import app.lifecycle.CloseableCoroutineScope;
import com.calvodex.pam360.core.database.AppDatabase;
import com.calvodex.pam360.core.database.AppInMemoryDatabase;
import com.calvodex.pam360.core.network.util.GsonProvider;
import com.calvodex.pam360.core.preferences.LoginPreferences;
import com.calvodex.pam360.core.preferences.OrganizationPreferences;
import dagger.internal.Provider;

import login.LoginRepository;

/**
 * caseId fixes the stored provider's type: 0 needs an AppViewModelSwitchingProvider, and any other
 * value a SwitchingProvider. A mismatch throws ClassCastException when the method first runs.
 */
public final class LoginViewModelFactory {
  public final int caseId;
  public final Provider provider;

  public LoginViewModelFactory(Provider provider, int caseId) {
    this.caseId = caseId;
    this.provider = provider;
  }

  /**
   * Returns a new LoginRepository, despite the method name. Both branches pass the same bindings,
   * one via singletonComponent and one via component, so keep them in step.
   * UserRoleViewModelFactory expects pagesProvider to yield this class.
   */
  public final LoginRepository createLoginViewModel(CloseableCoroutineScope closeableCoroutineScope) {
    switch (caseId) {
      case 0:
        AppViewModelSwitchingProvider provider0 = (AppViewModelSwitchingProvider) provider;
        return new LoginRepository(
          provider0.singletonComponent.getSessionService(),
          (LoginPreferences) provider0.singletonComponent.loginPreferences.get(),
          (OrganizationPreferences) provider0.singletonComponent.organizationPreferences.get(),
          provider0.singletonComponent.createOfflineModeController(),
          (AppDatabase) provider0.singletonComponent.appDatabase.get(),
          (AppInMemoryDatabase) provider0.singletonComponent.appInMemoryDatabase.get(),
          (GsonProvider) provider0.singletonComponent.gsonUtil.get(),
          closeableCoroutineScope
        );
      default:
        SwitchingProvider provider1 = (SwitchingProvider) provider;
        return new LoginRepository(
          provider1.component.getSessionService(),
          (LoginPreferences) provider1.component.loginPreferences.get(),
          (OrganizationPreferences) provider1.component.organizationPreferences.get(),
          provider1.component.createOfflineModeController(),
          (AppDatabase) provider1.component.appDatabase.get(),
          (AppInMemoryDatabase) provider1.component.appInMemoryDatabase.get(),
          (GsonProvider) provider1.component.gsonUtil.get(),
          closeableCoroutineScope
        );
    }
  }
}
