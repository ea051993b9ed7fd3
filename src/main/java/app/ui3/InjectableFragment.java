package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.activity.ActivityResultHelper;
import app.ui2.BaseBottomSheetFragment;
import app.di.AppComponent;
import app.di.AppViewModelComponent;

import com.calvodex.pam360.core.preferences.ServerPreferences;
import com.calvodex.pam360.core.preferences.SettingsPreferences;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

/**
 * Base for the about sheet: wraps the fragment context and injects the sheet's dependencies
 * once it is attached.
 */
public abstract class InjectableFragment extends BaseBottomSheetFragment implements ol.b_2 {
  /**
   * Created lazily by initComponentManager and then kept for the life of the instance. The
   * activity check in onAttach(Activity) compares against it.
   */
  public ml.h_2 componentManager;

  public boolean needsGetContextFix = false;

  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);

    // A later onAttach call with a different activity fails here, because the injected fields would still
    // belong to the first one.
    Preconditions.checkState(componentManager == null ||
        ml.f_2.b(componentManager) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initComponentManager();
    inject();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);

    initComponentManager();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new ml.h_2(inflater, this));
  }

  public final void inject() {
    // Both onAttach overloads reach this method, so the flag lets injection run only once per instance.
    if (!injected) {
      injected = true;
      // These casts throw ClassCastException unless c() returns an AppViewModelComponent and this
      // instance is an AboutBottomSheet.
      Object bc = c();
      AboutBottomSheet aboutBottomSheet = (AboutBottomSheet) this;
      AppViewModelComponent aC = (AppViewModelComponent) bc;
        AppComponent component = aC.appComponent;

        aboutBottomSheet.settingsPreference = (SettingsPreferences)component.settingsPreferencesProvider.get();
        aboutBottomSheet.serverPreferences = (ServerPreferences)component.serverPreferencesProvider.get();

      aboutBottomSheet.settingsHelper = (ActivityResultHelper)aC.passphraseProvider.get();
    }
  }

  @Override
  public final Context getContext() {
    // Returns null while super.getContext() is null, unless needsGetContextFix was set when the component
    // manager was created.
    if (super.getContext() == null && !needsGetContextFix) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  public final void initComponentManager() {
    if (componentManager == null) {
      componentManager =
          new ml.h_2(super.getContext(), this);
      // Read from super.getContext() only once, together with the component manager, and never updated
      // afterwards.
      needsGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
