/*
 * Base class that links the about bottom sheet with Dagger Hilt. When it is attached, it lazily
 * builds one wrapped context and then injects members once through the injector cast from h(). H()
 * exposes that wrapper, and j0 wraps the inflater so inflated views receive a fragment-bound
 * context. The wrapper, the context-fix flag and the injected flag are shared instance state.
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

import settingsinjection.AboutBottomSheetInjector;

public abstract class Hilt_AboutBottomSheetDialogFragment extends PamBottomSheet {
  /**
   * Prevents double injection when more than one attach override runs.
   */
  public boolean injected = false;

  public Hilt_AboutBottomSheetDialogFragment() {
  }

  @Override
  public final Context H() {
    // disableGetContextFix is only set once the wrapper is built, so before attach a null base
    // context makes this return null.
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
      ((AboutBottomSheetInjector) h()).injectAboutBottomSheetDialogFragment(((AboutBottomSheetDialogFragment) this));
    }
  }

  @Override
  public final void c0(Activity context) {
    super.c0(context);
    ViewComponentManager$FragmentContextWrapper contextWrapper = this.contextWrapper;
    // With no wrapper yet this passes; a wrapper tied to a different context makes it throw.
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
      // Built a single time per instance; later attaches reuse it, and the check above guards
      // against mismatches.
      contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.H(), this);
      disableGetContextFix = FragmentContextHelper.isGetContextFixDisabled(super.H());
    }
  }

  @Override
  public final LayoutInflater j0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.j0(savedInstanceState);
    // Each call builds its own wrapper around the inflater, apart from contextWrapper.
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  public ViewComponentManager$FragmentContextWrapper contextWrapper;

  public boolean disableGetContextFix;
}
