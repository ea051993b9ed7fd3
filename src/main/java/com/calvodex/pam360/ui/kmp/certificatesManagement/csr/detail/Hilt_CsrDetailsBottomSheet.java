/*
 * Base class that wires the CSR details bottom sheet into Dagger Hilt. When either attach overload
 * runs, it builds one wrapped context and then runs member injection a single time. That cached
 * wrapper is what H() returns. j0 wraps the inflater the same way, so inflated views get a
 * fragment-bound context too. The wrapper, the fix flag and the injected flag are per-instance
 * state that every override reads or sets.
 */
package com.calvodex.pam360.ui.kmp.certificatesManagement.csr.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvodex.pam360.ui.PamBottomSheet;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import contextfix.FragmentContextHelper;

import csrinjection.CsrDetailsInjector;

import preconditions.StateChecks;

public abstract class Hilt_CsrDetailsBottomSheet extends PamBottomSheet {
  /**
   * Guards inject() so that when both attach callbacks fire, the fields are injected only once.
   */
  public boolean injected = false;

  public Hilt_CsrDetailsBottomSheet() {
  }

  @Override
  public final Context H() {
    // disableGetContextFix stays false until the wrapper is first built, so before attach a null
    // base context makes this return null.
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
      ((CsrDetailsInjector) h()).injectCsrDetailsBottomSheet(((CsrDetailsBottomSheet) this));
    }
  }

  @Override
  public final void c0(Activity context) {
    super.c0(context);
    ViewComponentManager$FragmentContextWrapper contextWrapper = this.contextWrapper;
    // On first attach contextWrapper is still null and the check passes; a later attach with a
    // different context throws.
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
      // Built once per instance; later calls keep this first wrapper, which is why the attach
      // check compares against it.
      contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.H(), this);
      disableGetContextFix = FragmentContextHelper.isGetContextFixDisabled(super.H());
    }
  }

  @Override
  public final LayoutInflater j0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.j0(savedInstanceState);
    // A fresh wrapper is made on each call, separate from the cached contextWrapper.
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  public ViewComponentManager$FragmentContextWrapper contextWrapper;

  public boolean disableGetContextFix;
}
