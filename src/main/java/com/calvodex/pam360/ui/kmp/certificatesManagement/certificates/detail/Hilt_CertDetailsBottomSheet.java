/*
 * Sets up dependency injection for the certificate details bottom sheet. On attach, it wraps the
 * host context in a wrapper tied to this fragment and injects CertDetailsBottomSheet exactly once
 * through CertDetailsEntryPoint. getContext returns that wrapper instead of the raw context, and
 * onGetLayoutInflater builds a wrapper around each inflater. The wrapper and the injected flag,
 * once set, stay set.
 */
package com.calvodex.pam360.ui.kmp.certificatesManagement.certificates.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import certificates.CertDetailsEntryPoint;

import checks.Preconditions;

import com.calvodex.pam360.ui.PamBottomSheet;

import contextfix.ContextInjectionChecker;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_CertDetailsBottomSheet extends PamBottomSheet {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean usesHiltContext;

  public boolean injected = false;

  private void ensureComponentContext() {
    if (componentContext == null) {
      // Built once: later calls keep the first wrapper and the first usesHiltContext result.
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      usesHiltContext = ContextInjectionChecker.isHiltContext(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // There is no base context here; null is returned unless the first attach saw a Hilt context.
    if (super.getContext() == null && !usesHiltContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public final void injectIfNeeded() {
    if (!injected) {
      // The flag goes up first, so repeated attaches do not inject a second time.
      injected = true;
      ((CertDetailsEntryPoint) generatedComponent()).injectCertDetailsBottomSheet(
          (CertDetailsBottomSheet) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = componentContext;
    // A retained fragment that re-attaches to another activity trips this check, while a first
    // attach passes.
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
