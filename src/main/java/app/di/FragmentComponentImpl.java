package app.di;

import androidx.fragment.app.Fragment;
import dagger.internal.Provider;

/**
 * The fragment component (AppViewModelComponent) under the name and field names its fragments'
 * injectors read: the singleton and activity components, the fragment, and the providers they take.
 */
public abstract class FragmentComponentImpl {
  public final AppComponent appComponent;
  public final AppComponent singletonComponent;
  public final MainComponent activityComponent;
  public final Fragment fragment;
  public final Provider productVersionCompatProvider;
  /** Set by the fragment component once its own providers are built. */
  public Provider viewModelFactoryProvider;
  /** The resource list's view-model factory (binding id 11), as the resources fragment reads it. */
  public Provider syncCoordinatorProvider;
  /** The personal account form's view-model factory (binding id 9, SettingsHolder). */
  public Provider personalViewModelFactoryProvider;

  protected FragmentComponentImpl(AppComponent appComponent, MainComponent activityComponent, Fragment fragment) {
    this.appComponent = appComponent;
    this.singletonComponent = appComponent;
    this.activityComponent = activityComponent;
    this.fragment = fragment;
    this.productVersionCompatProvider = appComponent.productVersionCompat;
  }
}
