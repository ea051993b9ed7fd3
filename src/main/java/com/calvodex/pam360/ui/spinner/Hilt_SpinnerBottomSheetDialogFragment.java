/*
 * Base for SpinnerBottomSheetDialogFragment that wraps the fragment's context and layout inflater
 * in i_2 objects and fills the settingsPreferences field from the singleton component. Either
 * onAttach overload first creates the wrapped context and then calls inject(), so the field is set
 * by the time onAttach returns. The injected flag stops a second attach from injecting again.
 */
package com.calvodex.pam360.ui.spinner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvodex.pam360.preferences.SettingsPreferences;
import com.calvodex.pam360.ui.PamBottomSheet;

import component.ComponentImpl;

import dagger.hilt.android.internal.managers.g_2;
import dagger.hilt.android.internal.managers.i_2;

import entrypoint.GeneratedComponent;

import util.FragmentContextUtils;
import util.Preconditions;

/**
 * Generated base class that injects the dependencies of {@link SpinnerBottomSheetDialogFragment}.
 */
public abstract class Hilt_SpinnerBottomSheetDialogFragment extends PamBottomSheet {
  public i_2 componentContext;
  public boolean disableGetContextFix;
  public boolean injected = false;

  @Override
  public final Context getContext() {
    // Before the first attach, super.getContext() is null and the flag is still false, so null is
    // returned. Once the flag has been set true, a null base context no longer blocks returning
    // the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    return result.cloneInContext(new i_2(result, this));
  }

  // Wraps the fragment's context once so the fragment component can be resolved from it.
  private void initializeComponentContext() {
    if (componentContext == null) {
      Context context = super.getContext();
      componentContext = new i_2(context, this);
      disableGetContextFix = FragmentContextUtils.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    i_2 componentContext = this.componentContext;
    // This passes on the first attach, when no wrapper exists yet. On a later attach, g_2.b of the
    // existing wrapper must be this activity, or checkState fails with the given message.
    Preconditions.checkState(componentContext == null || g_2.b(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      GeneratedComponent component = (GeneratedComponent) generatedComponent();
      ((SpinnerBottomSheetDialogFragment) this).settingsPreferences =
          (SettingsPreferences) ((ComponentImpl) component).singletonComponent.settingsPreferencesProvider.get();
    }
  }
}
