/*
 * Base bottom-sheet fragment that lazily builds a ml.h_2 context wrapper and fills dependency
 * fields from the Hilt-generated component. Both onAttach overloads create the wrapper if it is
 * absent and then call inject, which fills the fields once per instance. getContext hands out the
 * wrapper instead of the host context, and onGetLayoutInflater clones the inflater around a
 * wrapper, so views inflated here see it too. inject writes the fields of
 * AdvanceSearchFilterFragment, so a subclass must be of that type.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.di.AppComponent;
import app.di.AppViewModelComponent;
import app.logo.storage.LogoStorage;
import app.server.ServerSupport;
import app.ui2.BaseBottomSheetFragment;

import com.calvodex.pam360.core.database.AppDatabase;
import com.calvodex.pam360.core.database.AppInMemoryDatabase;
import com.calvodex.pam360.core.preferences.SettingsPreferences;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends BaseBottomSheetFragment implements ol.b_2 {
    public boolean contextInjected = false;
    public ml.h_2 componentManager;
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ml.h_2 contextWrapper = this.componentManager;
        // Passes when no wrapper exists yet, or when ml.f_2.b on the existing wrapper yields this
        // same Activity; reattaching to a different Activity throws IllegalStateException.
        Preconditions.checkState(contextWrapper == null || ml.f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // initComponentManager keeps an existing wrapper, so a repeated attach reuses the first
        // one.
        initComponentManager();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with a wrapper makes views inflated for this fragment use the
        // wrapped context rather than the bare one.
        return onGetLayoutInflater.cloneInContext(new ml.h_2(onGetLayoutInflater, this));
    }

    public final void inject() {
        // The flag lets injection run only once even though both onAttach overloads call this
        // method.
        if (!this.injected) {
            this.injected = true;
            AppViewModelComponent appViewModelComponent = (AppViewModelComponent) generatedComponent();
            // The cast requires the runtime type to be AdvanceSearchFilterFragment; each field
            // below is fetched from a provider on the shared AppComponent.
            AdvanceSearchFilterFragment advanceSearchFilterFragment = (AdvanceSearchFilterFragment) this;
            AppComponent appComponent = appViewModelComponent.appComponent;
            advanceSearchFilterFragment.settingsPreference = (SettingsPreferences) appComponent.settingsPreferencesProvider.get();
            advanceSearchFilterFragment.networkUtil = (ServerSupport) appComponent.provideNetworkUtilProvider.get();
            advanceSearchFilterFragment.database = (AppDatabase) appComponent.provideDBProvider.get();
            advanceSearchFilterFragment.inMemoryDatabase = (AppInMemoryDatabase) appComponent.provideAppInMemoryDatabaseProvider.get();
            advanceSearchFilterFragment.fileUtil = (LogoStorage) appComponent.provideFileUtilProvider.get();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only while the host context is null and the fix flag is false; when the fix
        // is disabled, the wrapper is still returned after detach.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initComponentManager();
        return this.componentManager;
    }

    public final void initComponentManager() {
        if (this.componentManager == null) {
            // The wrapper is built only on the first call; later calls, even after a reattach,
            // keep it.
            Context context = super.getContext();
            this.componentManager = new ml.h_2(context, this);
            // getContext reads this flag to decide whether a null host context still yields the
            // wrapper.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
