/*
 * Builds the fragment's component manager on first use and wraps the fragment's context with it.
 * Both attach callbacks, M and N, build the wrapper and then inject. u and T hand out the wrapped
 * context instead of the base one. Injection copies four dependencies from the application
 * component into the InjectedFragment fields, once per instance.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvodex.pam360.core.database.AppDatabase;
import com.calvodex.pam360.core.database.AppInMemoryDatabase;
import com.calvodex.pam360.core.preferences.OrganizationPreferences;
import com.calvodex.pam360.core.preferences.PersonalPreferences;

import app.data.Preconditions2;
import app.login2.FragmentInjector;
import app.di.AppComponent;
import di.FragmentComponentImpl;
import managers.ComponentManager;
import managers.HiltContextWrapper;
import app.search.BaseAdvancedSearchFragment;
import app.support.ContextUtils;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that creates its component manager lazily, wraps its context and injects the
 * fields of {@link InjectedFragment}.
 */
public abstract class ComponentFragment extends BaseAdvancedSearchFragment
        implements ol.b_2 {

  public HiltContextWrapper componentContext;
  /**
   * volatile, so the unlocked read in c sees a fully built manager.
   */
  public volatile ComponentManager generatedComponentManager;
  public boolean disableGetContextFix = false;
  public final Object componentManagerLock = new Object();
  /**
   * Guards injectFields, so attaching through both M and N, or attaching again, injects only once.
   */
  public boolean injected = false;

  @Override
  public final Object c() {
    // Double-checked locking: the lock is taken only while the manager is missing, and the second
    // check stops two threads from each building one.
    if (generatedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new ComponentManager(this);
        }
      }
    }
    return generatedComponentManager.c();
  }

  /**
   * Attach to an activity. A retained fragment must not be attached to a different activity.
   */
  @Override
  public final void M(final Activity activity) {
    s2 = true;
    // Passes on the first attach, when no wrapper exists yet; any later attach must resolve to the
    // same activity, or checkState fails.
    Preconditions2.checkState(componentContext == null || ComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentManager();
    injectFields();
  }

  /**
   * Attach to a context.
   */
  @Override
  public final void N(final Context context) {
    super.N(context);
    initComponentManager();
    injectFields();
  }

  /**
   * @return an inflater whose context is wrapped for this fragment.
   */
  @Override
  public final LayoutInflater T(final Bundle savedInstanceState) {
    final LayoutInflater defaultInflater = super.T(savedInstanceState);
    // Cloning keeps the default inflater's settings while views inflated from it get the wrapped
    // context.
    final LayoutInflater wrappedInflater = defaultInflater.cloneInContext(
        new HiltContextWrapper(defaultInflater, this));
    return wrappedInflater;
  }

  @Override
  public final ViewModelProvider.Factory e() {
    // Uses Hilt's default fragment factory, giving it the superclass factory as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.e());
  }

  /**
   * @return the wrapped context of this fragment.
   */
  @Override
  public final Context u() {
    // Before attach, keep the null context unless the fix is disabled
    if (super.u() == null && !disableGetContextFix) {
      return null;
    }
    // Reached once a base context exists or the fix is disabled; in the second case the wrapper
    // may be built over a null base context.
    initComponentManager();
    return componentContext;
  }

  /**
   * Injects the fields once from the application component.
   */
  public final void injectFields() {
    // The flag is set before the lookups, so any second call, even one made while they run,
    // returns at once.
    if (!injected) {
      injected = true;
      final FragmentInjector injector = (FragmentInjector) c();
      // Requires the runtime class to be InjectedFragment; any other subclass fails here with
      // ClassCastException.
      final InjectedFragment fragment = (InjectedFragment) this;
      final AppComponent appComponent = ((FragmentComponentImpl) injector).appComponent;
      fragment.inMemoryDatabase = (AppInMemoryDatabase) appComponent.inMemoryDatabaseProvider.get();
      fragment.database = (AppDatabase) appComponent.databaseProvider.get();
      fragment.organizationPreferences = (OrganizationPreferences) appComponent.organizationPreferencesProvider.get();
      fragment.personalPreferences = (PersonalPreferences) appComponent.personalPreferencesProvider.get();
    }
  }

  public final void initComponentManager() {
    // Runs only until a wrapper exists, so the fix flag is read once, from the base context
    // present at that time.
    if (componentContext == null) {
      final var context = super.u();
      componentContext = new HiltContextWrapper(context, this);
      disableGetContextFix = ContextUtils.isGetContextFixDisabled(super.u());
    }
  }
}
