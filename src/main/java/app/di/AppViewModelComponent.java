/*
 * Fragment-scope component that MainComponent's fragment builder creates for one fragment. Its
 * constructor passes the fragment on to FragmentComponentImpl and then builds the provider fields.
 * Each field is an AppViewModelSwitchingProvider, given the singleton and activity components,
 * this component and an id, and passed through pl.d_2.a or pl.a_2.a. Three inherited provider
 * fields are then pointed at existing ones. View-model factory requests are not answered here but
 * forwarded to the activity's component.
 */
package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Provider;

/**
 * Holds its fragment and sixteen providers with ids 0 to 15, each built over
 * AppViewModelSwitchingProvider.
 */
public final class AppViewModelComponent extends FragmentComponentImpl implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent,
    app.login2.FragmentInjector, app.login2.LoginFragmentInjector, app.login2.DuoWebAuthInjector, app.splash.SplashComponent,
    app.accounts2.AccountsComponent, app.personal.accounts.PersonalAccountsComponent, app.base2.SettingsFragmentInjector,
    app.certificate.detail.CertificateDetailFragmentInjector, app.base.SshKeyDetailFragmentInjector,
    app.resource.ui.ResourceFragmentInjector, app.passphrase.PersonalPassphraseFragmentInjector,
    app.passwordrequest.PasswordRequestListFragmentInjector, app.csr.CsrFragmentInjector,
    ui.accountdetails.LoginComponentHolder, ui.accountdetails.ComponentHolder, app.accounts.detail.AnrTracker,
    app.web.WebFragment_GeneratedInjector {
  /**
   * Kept so getHiltInternalFactoryFactory can delegate to the activity's component.
   */
  public final MainComponent mainComponent;
  public final Provider serviceProvider;
  public final Provider repositoryProvider;
  public final Provider dispatcherProvider;
  public final Provider sessionProvider;
  // Typed where Kotlin fragments read the value without a cast.
  public final Provider<fingerprint.SwiftLoginAuthenticator> cacheProvider;
  public final Provider<app.splash.ActivityExitHelper> profileProvider;
  public final Provider navigationProvider;
  public final Provider userRoleProvider;
  public final Provider settingsProvider;
  public final Provider loginProvider;
  public final Provider accountProvider;
  public final Provider resourceProvider;
  public final Provider pagesProvider;
  public final Provider auditProvider;
  public final Provider workerProvider;
  public final Provider<app.activity.ActivityResultHelper> passphraseProvider;

  public AppViewModelComponent(AppComponent appComponent, ServiceModule serviceModule,
                               MainComponent mainComponent, Fragment fragment) {
    super(appComponent, mainComponent, fragment);
    this.mainComponent = mainComponent;

    // Field order and id order differ. repositoryProvider is built on id 2 and dispatcherProvider
    // on id 1, and likewise userRoleProvider is id 7 and settingsProvider id 8, resourceProvider
    // id 11 and pagesProvider id 12. Trace a field by its id, not by its name.
    this.serviceProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 0));
    this.repositoryProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 2));
    this.dispatcherProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 1));
    this.sessionProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 3));
    // The cast to raw Provider carries no type check, so a value of the wrong type only fails
    // where cacheProvider's result is used as a SwiftLoginAuthenticator.
    this.cacheProvider = (Provider) pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 4));
    this.profileProvider = (Provider) pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 5));
    this.navigationProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 6));
    this.settingsProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 8));
    this.userRoleProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 7));
    this.loginProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 9));
    this.accountProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 10));
    this.pagesProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 12));
    this.resourceProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 11));
    this.auditProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 13));
    this.workerProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 14));
    this.passphraseProvider = (Provider) pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 15));
    // These fields are inherited, not declared here. viewModelFactoryProvider shares the id-1
    // provider, syncCoordinatorProvider the id-11 one and personalViewModelFactoryProvider the
    // id-9 one, so each pair of names hands out what one provider instance returns. These lines
    // must come after the assignments above; moved earlier they would copy null.
    this.viewModelFactoryProvider = dispatcherProvider;
    this.syncCoordinatorProvider = resourceProvider;
    this.personalViewModelFactoryProvider = loginProvider;
  }

  /** The in-app browser's fragment has no injected members. */
  @Override
  public void injectWebFragment(app.web.WebFragment webFragment) {}

  /** A fragment's view models come from its activity's view-model factory set-up. */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return mainComponent.getHiltInternalFactoryFactory();
  }
}
