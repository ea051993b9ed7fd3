/*
 * View-model component that MainComponent's builder creates for one view model, holding that view
 * model's SavedStateHandle. Its constructor creates one SwitchingProvider per id from 0 to 20,
 * each given the singleton component, this component, its id and 1. getHiltViewModelMap maps 18
 * view-model class names to those providers. The names are the same set MainComponent returns, so
 * a view model added to one needs adding to the other.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

public final class WorkerComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  /**
   * The view model's SavedStateHandle, stored as given. It is null when the builder's
   * savedStateHandle was never called.
   */
  public final SavedStateHandle owner;
  public final SwitchingProvider provider0;
  public final SwitchingProvider provider1;
  public final SwitchingProvider provider2;
  public final Provider provider4;
  public final SwitchingProvider provider3;
  public final SwitchingProvider provider5;
  public final SwitchingProvider provider6;
  public final SwitchingProvider provider7;
  public final SwitchingProvider provider8;
  public final SwitchingProvider provider9;
  public final SwitchingProvider provider10;
  public final SwitchingProvider provider11;
  public final SwitchingProvider provider12;
  public final Provider provider14;
  public final Provider provider15;
  public final SwitchingProvider provider13;
  public final SwitchingProvider provider16;
  public final SwitchingProvider provider17;
  public final SwitchingProvider provider18;
  public final SwitchingProvider provider19;
  public final SwitchingProvider provider20;

  public WorkerComponent(
      AppComponent appComponent, ServiceModule serviceModule, SavedStateHandle savedStateHandle) {
    this.owner = savedStateHandle;
    // Every provider here receives this component and 1 as its fourth argument, where
    // MainComponent's providers receive 0.
    provider0 = new SwitchingProvider(appComponent, this, 0, 1);
    provider1 = new SwitchingProvider(appComponent, this, 1, 1);
    provider2 = new SwitchingProvider(appComponent, this, 2, 1);
    // Only ids 4, 14 and 15 are wrapped by pl.d_2.a, so their fields are typed Provider, while the
    // rest are stored bare.
    provider4 = pl.d_2.a(new SwitchingProvider(appComponent, this, 4, 1));
    provider3 = new SwitchingProvider(appComponent, this, 3, 1);
    provider5 = new SwitchingProvider(appComponent, this, 5, 1);
    provider6 = new SwitchingProvider(appComponent, this, 6, 1);
    provider7 = new SwitchingProvider(appComponent, this, 7, 1);
    provider8 = new SwitchingProvider(appComponent, this, 8, 1);
    provider9 = new SwitchingProvider(appComponent, this, 9, 1);
    provider10 = new SwitchingProvider(appComponent, this, 10, 1);
    provider11 = new SwitchingProvider(appComponent, this, 11, 1);
    provider12 = new SwitchingProvider(appComponent, this, 12, 1);
    provider14 = pl.d_2.a(new SwitchingProvider(appComponent, this, 14, 1));
    provider15 = pl.d_2.a(new SwitchingProvider(appComponent, this, 15, 1));
    provider13 = new SwitchingProvider(appComponent, this, 13, 1);
    provider16 = new SwitchingProvider(appComponent, this, 16, 1);
    provider17 = new SwitchingProvider(appComponent, this, 17, 1);
    provider18 = new SwitchingProvider(appComponent, this, 18, 1);
    provider19 = new SwitchingProvider(appComponent, this, 19, 1);
    provider20 = new SwitchingProvider(appComponent, this, 20, 1);
  }

  /** The view models this component builds, keyed by class name (MainComponent keeps the key set). */
  @Override
  public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
    // A new map is built on each call. Keys are class-name strings, and the raw cast hands them
    // out under the declared Map type. Ids 4, 14 and 15 are not keys.
    a1.b_2 builder = new a1.b_2(18);
    builder.a.put("certificates.ui.CertsViewModel", provider0);
    builder.a.put("app.certificate.detail.CertificateDetailViewModel", provider1);
    builder.a.put("app.csr.CsrViewModel", provider2);
    builder.a.put("app.ui.hilt.AdvancedSearchViewModel", provider3);
    // Id 4 is skipped, so from here ids no longer follow position. The fifth name,
    // LogoutViewModel, resolves to provider5, and a lookup for it calls the get() of the provider
    // with id 5.
    builder.a.put("app.support2.LogoutViewModel", provider5);
    builder.a.put("filepreview.FilePreviewViewModel", provider6);
    builder.a.put("app.login3.LoginViewModel", provider7);
    builder.a.put("ui2.BottomSheetViewModel", provider8);
    builder.a.put("app.organization.list.OrganizationViewModel", provider9);
    builder.a.put("app.login3.PassphraseViewModel", provider10);
    builder.a.put("app.passwordrequest.PasswordRequestViewModel", provider11);
    builder.a.put("app.accounts.detail.PersonalDetailViewModel", provider12);
    builder.a.put("app.tasks.CoroutineElement", provider13);
    // Ids 14 and 15 are skipped as well, so PersonalCategoriesViewModel, the fourteenth name, maps
    // to id 16.
    builder.a.put("app.ui.personal.PersonalCategoriesViewModel", provider16);
    builder.a.put("app.passphrase.PassphraseViewModel", provider17);
    builder.a.put("app.sshkeys.SshKeysViewModel", provider18);
    builder.a.put("app.ui3.SessionViewModel", provider19);
    builder.a.put("totp.ui.TotpViewModel", provider20);
    // Callers receive a read-only view, so the key set cannot change after this call.
    return (Map) new pl.b_2(Collections.unmodifiableMap(builder.a)).map;
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    // No assisted view models are built through this component, so the assisted map is always
    // empty.
    return Collections.emptyMap();
  }
}
