/*
 * Wires the personal advanced-search filter sheet into dependency injection. The first attach
 * creates a fragment-scoped context wrapper and records whether the base context is a Hilt
 * context. It then injects PersonalAdvancedSearchFilterBottomSheetDialogFragment once through
 * PersonalAdvancedSearchFilterEntryPoint. getContext returns the stored wrapper afterwards, and
 * onGetLayoutInflater gives each inflater a new wrapper. The wrapper and both flags persist for
 * the fragment's lifetime, since nothing shown here resets them.
 */
package com.calvodex.pam360.ui.advanceSearch.personal.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import checks.Preconditions;

import com.calvodex.pam360.ui.PamBottomSheet;

import contextfix.ContextInjectionChecker;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import personalfilter.PersonalAdvancedSearchFilterEntryPoint;

public abstract class Hilt_PersonalAdvancedSearchFilterBottomSheetDialogFragment extends PamBottomSheet {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean usesHiltContext;

  public boolean injected = false;

  private void ensureComponentContext() {
    if (componentContext == null) {
      // The null check makes this idempotent, so only the first base context decides the wrapper
      // and usesHiltContext.
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      usesHiltContext = ContextInjectionChecker.isHiltContext(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // When detached, this returns null unless the first context was a Hilt context, in which case
    // the old wrapper is still returned.
    if (super.getContext() == null && !usesHiltContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public final void injectIfNeeded() {
    if (!injected) {
      // Marking the flag before calling the entry point stops a second attach from injecting
      // again.
      injected = true;
      ((PersonalAdvancedSearchFilterEntryPoint) generatedComponent()).injectPersonalAdvancedSearchFilterBottomSheetDialogFragment(
          (PersonalAdvancedSearchFilterBottomSheetDialogFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = componentContext;
    // This fails only if a wrapper already exists and its activity differs from the one now
    // attaching.
    Preconditions.checkState(fragmentContextWrapper == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectIfNeeded();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectIfNeeded();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }
}
