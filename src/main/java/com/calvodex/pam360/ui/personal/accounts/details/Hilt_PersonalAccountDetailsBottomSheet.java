/*
 * Base class that hooks the personal account details bottom sheet into Dagger Hilt. Either attach
 * overload first makes sure a wrapped context exists and then triggers one-time member injection.
 * H() returns the cached wrapper, and j0 returns an inflater cloned around a new wrapper, so
 * layouts inflate against a fragment-bound context. All overrides share three instance fields: the
 * wrapper, the context-fix flag and the injected flag.
 */
package com.calvodex.pam360.ui.personal.accounts.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvodex.pam360.ui.PamBottomSheet;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import contextfix.FragmentContextHelper;

import personalaccountinjection.PersonalAccountDetailsInjector;

import preconditions.StateChecks;

public abstract class Hilt_PersonalAccountDetailsBottomSheet extends PamBottomSheet {
  /**
   * Flipped before injection so a second attach callback is a no-op.
   */
  public boolean injected = false;

  public Hilt_PersonalAccountDetailsBottomSheet() {
  }

  @Override
  public final Context H() {
    // The flag defaults to false until the first wrapper build, so a null base context before
    // attach returns null here.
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
      ((PersonalAccountDetailsInjector) h()).injectPersonalAccountDetailsBottomSheet(((PersonalAccountDetailsBottomSheet) this));
    }
  }

  @Override
  public final void c0(Activity context) {
    super.c0(context);
    ViewComponentManager$FragmentContextWrapper contextWrapper = this.contextWrapper;
    // The first attach always passes because no wrapper exists yet; reattaching with a different
    // context trips this check.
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
      // Runs only while the field is null, so the first base context seen is the one kept.
      contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.H(), this);
      disableGetContextFix = FragmentContextHelper.isGetContextFixDisabled(super.H());
    }
  }

  @Override
  public final LayoutInflater j0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.j0(savedInstanceState);
    // A new wrapper per call; the inflater's clone uses it instead of the cached field.
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  public ViewComponentManager$FragmentContextWrapper contextWrapper;

  public boolean disableGetContextFix;
}
