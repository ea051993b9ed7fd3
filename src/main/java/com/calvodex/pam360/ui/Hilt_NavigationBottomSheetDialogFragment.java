/*
 * Ties a bottom sheet fragment to dependency injection. On attach, it wraps the host context in a
 * fragment-scoped wrapper and then injects the concrete subclass once through
 * NavigationSheetEntryPoint. getContext and onGetLayoutInflater hand out such wrappers. The three
 * public fields are shared state that is set on the first attach and kept afterwards.
 */
package com.calvodex.pam360.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import checks.Preconditions;

import contextfix.ContextInjectionChecker;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import navigation.NavigationSheetEntryPoint;

public abstract class Hilt_NavigationBottomSheetDialogFragment extends PamBottomSheet {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean usesHiltContext;

  public boolean injected = false;

  /**
   * The wrapper is built only once. The first call fixes both componentContext and
   * usesHiltContext, and later calls leave them as they are.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      usesHiltContext = ContextInjectionChecker.isHiltContext(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Before attach, this returns null like a plain fragment would. It also returns null after
    // detach when the base context was not a Hilt context; otherwise the cached wrapper is
    // returned.
    if (super.getContext() == null && !usesHiltContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public final void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so a repeated attach cannot inject the fragment twice.
      injected = true;
      ((NavigationSheetEntryPoint) generatedComponent()).injectNavigationBottomSheetDialogFragment(
          (NavigationBottomSheetDialogFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = componentContext;
    // A first attach passes because the wrapper is still null. On a later attach, the wrapper's
    // activity must be the new activity.
    Preconditions.checkState(fragmentContextWrapper == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Context context) {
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
