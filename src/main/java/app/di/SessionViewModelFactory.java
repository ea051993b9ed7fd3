/*
 * Builds a new ResourceGroupsViewModel on each call from five singleton-graph dependencies and the
 * caller's SavedStateHandle.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.calvodex.pam360.core.database.AppDatabase;
import com.calvodex.pam360.core.network.util.GsonProvider;
import com.calvodex.pam360.core.preferences.OrganizationPreferences;

import app.resourcegroups.ResourceGroupsViewModel;

public final class SessionViewModelFactory {
  public final AppViewModelSwitchingProvider component;

  public SessionViewModelFactory(AppViewModelSwitchingProvider component) {
    this.component = component;
  }

  public final ViewModel createSessionViewModel(SavedStateHandle savedStateHandle) {
    // Each get() is read at call time, and the casts throw ClassCastException if a provider
    // returns another type. The offline-mode controller is created through a method rather than
    // read from a provider.
    return new ResourceGroupsViewModel(
        component.singletonComponent.getSessionService(),
        (OrganizationPreferences) component.singletonComponent.organizationPreferences.get(),
        (AppDatabase) component.singletonComponent.appDatabase.get(),
        (GsonProvider) component.singletonComponent.gsonUtil.get(),
        component.singletonComponent.createOfflineModeController(),
        savedStateHandle
    );
  }
}
