/*
 * Gives a bottom-sheet fragment a Hilt context wrapper tied to the fragment and fills its
 * dependencies once, when the fragment attaches. Both onAttach overloads first create the wrapper
 * lazily through ensureComponentContext and then call injectIfNecessary. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so views inflated by the sheet see the wrapper
 * and not the raw host context. Injection reads three providers from the app component and writes
 * them into PersonalAccountDetailsSheet fields, so a subclass that is not that sheet fails with a
 * ClassCastException on attach.
 */
package app.accounts.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui2.BaseBottomSheetFragment;


import app.support.ContextUtils;

import app.data.Preconditions2;

import app.di.AppComponent;
import app.di.AppViewModelComponent;


import hilt.ComponentManager;
import hilt.HiltContextWrapper;

public abstract class BaseHiltFragment extends BaseBottomSheetFragment {
   public HiltContextWrapper componentContext;
   public boolean isHiltContext = false;
   public boolean isInjected = false;

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean isSameContext = true;
      HiltContextWrapper contextWrapper = this.componentContext;
      // The check can fail only on a later attach. On the first attach there is no wrapper yet, so
      // isSameContext stays true.
      if (contextWrapper != null && ComponentManager.getActivity(contextWrapper) != activity) {
         isSameContext = false;
      }

      // Runs before the wrapper is built, so a fragment that is attached again to a different
      // activity is rejected before the old wrapper is reused.
      Preconditions2.checkArgument(isSameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      this.injectIfNecessary();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      this.injectIfNecessary();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new HiltContextWrapper(inflater, this));
   }

   public final void injectIfNecessary() {
      // The flag is set before any provider runs, so a repeated call from either onAttach overload
      // does nothing. The flag is never reset, so the fields are filled once per instance.
      if (!this.isInjected) {
         this.isInjected = true;
         // Reads the component behind this fragment and treats it as the view-model component that
         // holds the app component.
         AnrTracker injectableViewModel = (AnrTracker)this.generatedComponent();
         PersonalAccountDetailsSheet injectedSheet = (PersonalAccountDetailsSheet)this;
         AppComponent appComponent = ((AppViewModelComponent)injectableViewModel).appComponent;
         injectedSheet.settingsPreference = appComponent.settingsPreferences.get();
         injectedSheet.loginPreferences = appComponent.loginPreferences.get();
         injectedSheet.detailsRepository = appComponent.detailsRepositoryProvider.get();
      }

   }

   @Override
   public final Context getContext() {
      // After detach, null is returned only if the host was not a Hilt context. Otherwise the
      // cached wrapper is returned even though no host is attached.
      if (super.getContext() == null && !this.isHiltContext) {
         return null;
      }
      this.ensureComponentContext();
      return this.componentContext;
   }

   public final void ensureComponentContext() {
      // The wrapper and the isHiltContext flag are captured together on the first call and kept
      // for the life of the fragment, so later host changes are not picked up.
      if (this.componentContext == null) {
         Context contextCp = super.getContext();
         this.componentContext = new HiltContextWrapper(contextCp, this);
         this.isHiltContext = ContextUtils.isHiltContext(super.getContext());
      }
   }
}
