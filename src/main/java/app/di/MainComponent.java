/*
 * Activity-scope component that ServiceModule's activity builder creates for one activity. It
 * hands out builders for the two scopes below it: each fragment gets an AppViewModelComponent, and
 * each view-model request gets a WorkerComponent over that view model's SavedStateHandle. The
 * view-model factory it returns pairs a set of view-model class names with that builder.
 * WorkerComponent's map carries the same names, so a view model added to one needs adding to the
 * other. It also injects LoginActivity from the singleton's login preferences.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.calvodex.pam360.ui.login.LoginActivity;
import com.calvodex.pam360.ui.login.LoginActivityComponent;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

public final class MainComponent implements ActivityComponent, LoginActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent,
    com.calvodex.kmp.feature.sshkeys.create.SSHCreateActivity_GeneratedInjector {
  public final Activity activity;
  /**
   * Captured by the anonymous builders below, where this would mean the builder, not the
   * component.
   */
  public final MainComponent self = this;
  public final AppComponent appComponent;
  public final Provider stateProvider;
  public final Provider eventProvider;
  public final Provider sessionProvider;
  public final Provider cacheProvider;
  /**
   * Passed down to every fragment and view-model component built here.
   */
  public final ServiceModule serviceModule;
  /** The singleton component's settings holder (id 43), as the splash screen's injector reads it. */
  public final app.provider.ValueProvider settingsHolderProvider;

  public MainComponent(AppComponent appComponent, ServiceModule serviceModule, Activity activityParam) {
    this.appComponent = appComponent;
    this.serviceModule = serviceModule;
    this.activity = activityParam;
    this.settingsHolderProvider = appComponent.provider43;

    // In field order the ids are 0, 1, 3, 2, so sessionProvider is id 3 and cacheProvider is id 2.
    // The fourth argument is 0 for every provider here, where WorkerComponent passes 1.
    stateProvider = pl.a_2.a(new SwitchingProvider(appComponent, this, 0, 0));
    eventProvider = pl.a_2.a(new SwitchingProvider(appComponent, this, 1, 0));
    sessionProvider = pl.a_2.a(new SwitchingProvider(appComponent, this, 3, 0));
    cacheProvider = pl.a_2.a(new SwitchingProvider(appComponent, this, 2, 0));
  }

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // A new key set is built on every call, and each of the 18 class names maps to true.
    a1.b_2 builder = new a1.b_2(18);
    Map map = builder.a;
    Boolean trueValue = true;

    // View model class names, matched by name at lookup (the view-model component's map has the
    // same keys)
    map.put("certificates.ui.CertsViewModel", trueValue);
    map.put("app.certificate.detail.CertificateDetailViewModel", trueValue);
    map.put("app.csr.CsrViewModel", trueValue);
    map.put("app.ui.hilt.AdvancedSearchViewModel", trueValue);
    map.put("app.support2.LogoutViewModel", trueValue);
    map.put("filepreview.FilePreviewViewModel", trueValue);
    map.put("app.login3.LoginViewModel", trueValue);
    map.put("ui2.BottomSheetViewModel", trueValue);
    map.put("app.organization.list.OrganizationViewModel", trueValue);
    map.put("app.login3.PassphraseViewModel", trueValue);
    map.put("app.passwordrequest.PasswordRequestViewModel", trueValue);
    map.put("app.accounts.detail.PersonalDetailViewModel", trueValue);
    map.put("app.tasks.CoroutineElement", trueValue);
    map.put("app.ui.personal.PersonalCategoriesViewModel", trueValue);
    map.put("app.passphrase.PassphraseViewModel", trueValue);
    map.put("app.sshkeys.SshKeysViewModel", trueValue);
    map.put("app.ui3.SessionViewModel", trueValue);
    map.put("totp.ui.TotpViewModel", trueValue);

    // Callers receive a read-only view of the names.
    Map unmodifiableMap = map.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(map);
    pl.b_2 mapFactory = new pl.b_2(unmodifiableMap);
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance((Map) mapFactory.map,
        new ViewModelComponentBuilder() {
          private SavedStateHandle handle;

          @Override
          public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.handle = handle;
            return this;
          }

          @Override
          public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            return this;
          }

          @Override
          public ViewModelComponent build() {
            return new WorkerComponent(appComponent, serviceModule, handle);
          }
        });
  }

  /** Builds the fragment component of one fragment of this activity. */
  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Each call returns a fresh builder, and fragment() must be called before build(), or the new
    // component gets a null fragment. Every build() makes a new AppViewModelComponent over this
    // activity component.
    return new FragmentComponentBuilder() {
      private Fragment fragment;

      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
      }

      @Override
      public FragmentComponent build() {
        return new AppViewModelComponent(appComponent, serviceModule, self, fragment);
      }
    };
  }

  @Override
  public void injectLoginActivity(LoginActivity activity) {
    // Only one field is injected: the singleton component's login preferences.
    activity.loginActivityPreferences = appComponent.loginPreferences.get();
  }

  /** SSHCreateActivity has no injected fields of its own. */
  @Override
  public void injectSSHCreateActivity(com.calvodex.kmp.feature.sshkeys.create.SSHCreateActivity activity) {
  }
}
