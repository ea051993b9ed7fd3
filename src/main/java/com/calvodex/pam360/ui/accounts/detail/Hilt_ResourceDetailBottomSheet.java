/*
 * Provides injection plumbing for a bottom sheet. It wraps the attach context in a fragment-scoped
 * wrapper and injects ResourceDetailBottomSheet once via ResourceDetailSheetEntryPoint. Both
 * onAttach overloads create the wrapper first and then inject, so injection always runs against an
 * existing wrapper. getContext and onGetLayoutInflater expose wrapped contexts to callers and to
 * inflated views.
 */
package com.calvodex.pam360.ui.accounts.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import checks.Preconditions;

import com.calvodex.pam360.ui.PamBottomSheet;

import contextfix.ContextInjectionChecker;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import details.ResourceDetailSheetEntryPoint;

public abstract class Hilt_ResourceDetailBottomSheet extends PamBottomSheet {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean usesHiltContext;

  public boolean injected = false;

  private void ensureComponentContext() {
    if (componentContext == null) {
      // This runs only while componentContext is null, which means the wrapper and the
      // usesHiltContext flag are decided once from the first base context.
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      usesHiltContext = ContextInjectionChecker.isHiltContext(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // A null base context yields null unless that first context was a Hilt context; otherwise the
    // wrapper is created if needed and returned.
    if (super.getContext() == null && !usesHiltContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public final void injectIfNeeded() {
    if (!injected) {
      // Setting the flag first means any later attach skips injection entirely.
      injected = true;
      ((ResourceDetailSheetEntryPoint) generatedComponent()).injectResourceDetailBottomSheet(
          (ResourceDetailBottomSheet) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = componentContext;
    // This check guards against reuse across activities: a wrapper built for one activity may not
    // be reused after attaching to another.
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
