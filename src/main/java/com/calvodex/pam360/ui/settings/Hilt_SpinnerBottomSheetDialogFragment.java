/*
 * Base class that sets up Dagger Hilt injection for the spinner bottom sheet. Each attach overload
 * ensures a single wrapped context exists and then calls inject(), which runs the injector only
 * the first time. H() returns that cached wrapper, while j0 clones the inflater with a new wrapper
 * so inflated views get a fragment-bound context. The wrapper, the fix flag and the injected flag
 * are kept as instance state across these calls.
 */
package com.calvodex.pam360.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvodex.pam360.ui.PamBottomSheet;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import contextfix.FragmentContextHelper;

import preconditions.StateChecks;

import settingsinjection.SpinnerBottomSheetInjector;

public abstract class Hilt_SpinnerBottomSheetDialogFragment extends PamBottomSheet {
  /**
   * Marked true before the injector runs, so a later attach callback skips injection.
   */
  public boolean injected = false;

  public Hilt_SpinnerBottomSheetDialogFragment() {
  }

  @Override
  public final Context H() {
    // Before the first wrapper build the flag is still false, so a null base context returns null
    // rather than creating a wrapper.
    if (super.H() == null && !disableGetContextFix) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      ((SpinnerBottomSheetInjector) h()).injectSpinnerBottomSheetDialogFragment(((SpinnerBottomSheetDialogFragment) this));
    }
  }

  @Override
  public final void c0(Activity context) {
    super.c0(context);
    ViewComponentManager$FragmentContextWrapper contextWrapper = this.contextWrapper;
    // The first attach passes since the wrapper is still null; a later attach to a different
    // context throws.
    StateChecks.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.f_2.b(contextWrapper) == context, "onAttach called multiple times with different Context! Hilt Fragments should" +
        " not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public final void d0(Context context) {
    super.d0(context);
    ensureContextWrapper();
    inject();
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      // Made once; both the wrapper and the flag on the next line come from the base context
      // present at that first call.
      contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.H(), this);
      disableGetContextFix = FragmentContextHelper.isGetContextFixDisabled(super.H());
    }
  }

  @Override
  public final LayoutInflater j0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.j0(savedInstanceState);
    // A new wrapper per inflater clone; the cached contextWrapper is not reused here.
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  public ViewComponentManager$FragmentContextWrapper contextWrapper;

  public boolean disableGetContextFix;
}
