/*
 * Wraps a SwitchingProvider and reads its AppComponent on each create call.
 */
package app.di;

import app.lifecycle.CloseableCoroutineScope;
import app.personal.PersonalDependencies;
import kotlinx.coroutines.CoroutineScope;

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
    // Six dependencies come from the singleton graph. The scope is a new CloseableCoroutineScope
    // over the caller scope's coroutine context, not the caller's scope object itself. Each call
    // returns a new PersonalDependencies.
    return new PersonalDependencies(
        component.getGroupService(),
        component.personalPreferences.get(),
        component.appDatabase.get(),
        component.appInMemoryDatabase.get(),
        component.createOfflineModeController(),
        component.productVersionCompat.get(),
        new CloseableCoroutineScope(scope.getCoroutineContext()));
  }
}
