/*
 * Base class that connects the SSH key details bottom sheet to Dagger Hilt. Attaching through
 * either overload creates a single wrapped context and then injects members once. H() hands out
 * that same wrapper, and j0 clones the inflater around a new one so that views are built with a
 * fragment-bound context. The wrapper, the context-fix flag and the injected flag are instance
 * state shared across these overrides.
 */
package com.calvodex.pam360.ui.kmp.sshkeys.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvodex.pam360.ui.PamBottomSheet;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import contextfix.FragmentContextHelper;

import preconditions.StateChecks;

import sshkeyinjection.SSHKeyDetailsInjector;

public abstract class Hilt_SSHKeyDetailsBottomSheet extends PamBottomSheet {
  /**
   * Set before the injector call, so repeated attach callbacks cannot inject twice.
   */
  public boolean injected = false;

  public Hilt_SSHKeyDetailsBottomSheet() {
  }

  @Override
  public final Context H() {
    // Until ensureContextWrapper has run, disableGetContextFix is false, so a missing base context
    // yields null instead of a wrapper.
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
      ((SSHKeyDetailsInjector) h()).injectSSHKeyDetailsBottomSheet(((SSHKeyDetailsBottomSheet) this));
    }
  }

  @Override
  public final void c0(Activity context) {
    super.c0(context);
    ViewComponentManager$FragmentContextWrapper contextWrapper = this.contextWrapper;
    // Passes when no wrapper exists yet; it throws if the sheet is reattached to a context other
    // than the one the wrapper was built from.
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
      // Created once; the flag read on the next line is fixed from the same base context at that
      // moment.
      contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.H(), this);
      disableGetContextFix = FragmentContextHelper.isGetContextFixDisabled(super.H());
    }
  }

  @Override
  public final LayoutInflater j0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.j0(savedInstanceState);
    // Each inflater gets its own new wrapper instead of reusing contextWrapper.
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  public ViewComponentManager$FragmentContextWrapper contextWrapper;

  public boolean disableGetContextFix;
}
