/*
 * Connects a bottom sheet to dependency injection. The first attach creates a context wrapper tied
 * to this fragment, records whether the base context is a Hilt context, and injects
 * AccountDetailBottomSheet through AccountDetailSheetEntryPoint. getContext then returns that
 * cached wrapper, and onGetLayoutInflater gives inflated views a wrapped context. The injected
 * flag keeps injection to a single run per instance.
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

import details.AccountDetailSheetEntryPoint;

public abstract class Hilt_AccountDetailBottomSheet extends PamBottomSheet {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean usesHiltContext;

  public boolean injected = false;

  private void ensureComponentContext() {
    if (componentContext == null) {
      // Both fields are filled together here and never reset, so they keep describing the context
      // seen at the first attach.
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      usesHiltContext = ContextInjectionChecker.isHiltContext(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // With no base context, this returns null unless the first attach saw a Hilt context; in that
    // case the earlier wrapper is still returned.
    if (super.getContext() == null && !usesHiltContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public final void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((AccountDetailSheetEntryPoint) generatedComponent()).injectAccountDetailBottomSheet(
          (AccountDetailBottomSheet) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = componentContext;
    // Re-attaching to a different activity fails here, while a first attach always passes because
    // no wrapper exists yet.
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
    // The inflater is cloned into a fresh wrapper on every call, so views inflated for this sheet
    // get a context that carries this fragment.
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }
}
