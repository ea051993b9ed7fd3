package app.di;

import app.lifecycle.CloseableCoroutineScope;
import app.paging2.ProductVersionCompat;
import app.personal.PersonalDependencies;
import com.calvodex.pam360.core.database.AppDatabase;
import com.calvodex.pam360.core.database.AppInMemoryDatabase;
import com.calvodex.pam360.core.preferences.PersonalPreferences;
import kotlinx.coroutines.CoroutineScope;

/**
 * Wraps a single SwitchingProvider, exposed as the final field module.
 */
public final class ModuleHolder {
  public final SwitchingProvider module;

  public ModuleHolder(SwitchingProvider switchingProvider) {
    this.module = switchingProvider;
  }

  /**
   * The personal categories' assisted factory: their dependencies from the singleton graph, with
   * the view model's scope.
   */
  public final PersonalDependencies create(CoroutineScope scope) {
    AppComponent component = module.component;
    return new PersonalDependencies(
        component.getGroupService(),
        (PersonalPreferences) component.personalPreferences.get(),
        (AppDatabase) component.appDatabase.get(),
        (AppInMemoryDatabase) component.appInMemoryDatabase.get(),
        component.createOfflineModeController(),
        (ProductVersionCompat) component.productVersionCompat.get(),
        new CloseableCoroutineScope(scope.getCoroutineContext()));
  }
}
