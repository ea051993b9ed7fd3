/*
 * One create call builds a password-generator service, gathers four other singleton values, and
 * turns the creation extras into a SavedStateHandle.
 */
package app.di;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.network2.PasswordGeneratorService;
import app.paging2.ProductVersionCompat;
import app.personal.accounts.PersonalAccountViewModel;

import com.calvodex.pam360.core.network.util.GsonProvider;
import com.calvodex.pam360.core.preferences.PersonalPreferences;

import dagger.internal.Preconditions;

/**
 * The personal account form's view-model factory (fragment binding id 9): builds the
 * PersonalAccountViewModel from the singleton component, with the owner's saved state.
 */
public final class SettingsHolder implements ViewModelProvider.Factory {
  public final AppViewModelSwitchingProvider component;

  public SettingsHolder(AppViewModelSwitchingProvider component) {
    this.component = component;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
    AppComponent singleton = component.singletonComponent;
    // A new PasswordGeneratorService is made through the API service factory on every create call.
    // checkNotNull throws NullPointerException if the factory returns null.
    PasswordGeneratorService generator = ((app.network.ApiServiceFactory) singleton.serviceHelper.get())
        .createService(PasswordGeneratorService.class);
    Preconditions.checkNotNull(generator);
    // The requested modelClass is ignored: the result is always a PersonalAccountViewModel, cast
    // unchecked, so asking for another class fails with ClassCastException where the caller uses
    // it. createSavedStateHandle needs the extras to carry the saved-state registry owner and
    // view-model store owner keys, or it throws IllegalArgumentException.
    return (T) new PersonalAccountViewModel(
        singleton.getGroupService(),
        (PersonalPreferences) singleton.personalPreferences.get(),
        generator,
        (GsonProvider) singleton.gsonUtil.get(),
        (ProductVersionCompat) singleton.productVersionCompat.get(),
        SavedStateHandleSupport.createSavedStateHandle(extras));
  }
}
