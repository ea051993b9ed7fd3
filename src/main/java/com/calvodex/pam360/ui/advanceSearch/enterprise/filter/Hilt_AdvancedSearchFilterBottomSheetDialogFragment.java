/*
 * Hooks the enterprise advanced-search filter sheet into dependency injection. On attach, it
 * builds a wrapper around the host context tied to this fragment, notes whether that context is a
 * Hilt context, and injects AdvancedSearchFilterBottomSheetDialogFragment once via
 * AdvancedSearchFilterEntryPoint. Afterwards getContext returns the cached wrapper, and
 * onGetLayoutInflater clones the inflater so inflated views see a wrapped context.
 */
package com.calvodex.pam360.ui.advanceSearch.enterprise.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import checks.Preconditions;

import com.calvodex.pam360.ui.PamBottomSheet;

import contextfix.ContextInjectionChecker;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import searchfilter.AdvancedSearchFilterEntryPoint;

public abstract class Hilt_AdvancedSearchFilterBottomSheetDialogFragment extends PamBottomSheet {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean usesHiltContext;

  public boolean injected = false;

  private void ensureComponentContext() {
    if (componentContext == null) {
      // The wrapper is created lazily and only once, and usesHiltContext is captured alongside it
      // from that same base context.
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      usesHiltContext = ContextInjectionChecker.isHiltContext(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // This returns null only when there is no base context and the first one was not a Hilt
    // context; otherwise it returns the wrapper.
    if (super.getContext() == null && !usesHiltContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public final void injectIfNeeded() {
    // Injection happens on the first attach only; the flag is raised before the entry point is
    // called.
    if (!injected) {
      injected = true;
      ((AdvancedSearchFilterEntryPoint) generatedComponent()).injectAdvancedSearchFilterBottomSheetDialogFragment(
          (AdvancedSearchFilterBottomSheetDialogFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = componentContext;
    // On a repeated attach, the existing wrapper must belong to the same activity, or this check
    // throws.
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
