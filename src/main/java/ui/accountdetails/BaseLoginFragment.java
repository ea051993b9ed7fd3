/*
 * Base bottom sheet that wraps its framework context in a HiltContextWrapper and fills the fields
 * of ResourceDetailBottomSheet. Each onAttach overload makes sure the wrapper exists and then
 * calls inject(), whose flag limits injection to once per instance. getContext() and
 * onGetLayoutInflater() hand out contexts wrapped together with this fragment. inject() casts this
 * to ResourceDetailBottomSheet, so any other subclass fails there with ClassCastException.
 */
package ui.accountdetails;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvodex.pam360.core.preferences.LoginPreferences;
import com.calvodex.pam360.core.preferences.SettingsPreferences;

import app.ui2.BaseBottomSheetFragment;
import app.data.Preconditions2;
import app.support.ContextUtils;
import app.di.AppComponent;
import app.di.AppViewModelComponent;
import app.di.RepositoryViewModelFactory;
import app.paging2.ProductVersionCompat;
import hilt.ComponentManager;
import hilt.HiltContextWrapper;

public abstract class BaseLoginFragment extends BaseBottomSheetFragment {

    public boolean disableContext = false;
    public boolean injected = false;
    public HiltContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        HiltContextWrapper hiltContextWrapper = this.componentContext;
        // This check must run before ensureComponentContext(), because that method keeps an
        // existing wrapper. Without it, a re-attach to another activity would keep serving the old
        // activity's context.
        Preconditions2.checkState(hiltContextWrapper == null || ComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new HiltContextWrapper(onGetLayoutInflater, this));
    }

    // Fills the sheet's dependencies from the generated component, only once.
    public final void inject() {
        // The flag is set before any lookup, so a later attach does not inject again. If a cast
        // fails, the flag stays set.
        if (!this.injected) {
            this.injected = true;
            LoginComponentHolder componentHolder = (LoginComponentHolder) generatedComponent();
            ResourceDetailBottomSheet resourceDetailBottomSheet = (ResourceDetailBottomSheet) this;
            AppViewModelComponent component = (AppViewModelComponent) componentHolder;
            AppComponent appComponent = component.appComponent;
            resourceDetailBottomSheet.settingsPreferences = (SettingsPreferences) appComponent.settingsPreferences.get();
            resourceDetailBottomSheet.setSettingsPreference(resourceDetailBottomSheet.settingsPreferences);
            resourceDetailBottomSheet.viewModelFactory = (RepositoryViewModelFactory) component.dispatcherProvider.get();
            resourceDetailBottomSheet.loginPreferences = (LoginPreferences) appComponent.loginPreferences.get();
            ProductVersionCompat logger = (ProductVersionCompat) appComponent.lazyDependencyP.get();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when no base context exists and disableContext is false. When
        // disableContext is true, the wrapper is returned, or even first built, after the base
        // context is gone.
        if (super.getContext() == null && !this.disableContext) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    public final void ensureComponentContext() {
        // The wrapper is built only once, so disableContext reflects only the first base context
        // seen.
        if (this.componentContext == null) {
            this.componentContext = new HiltContextWrapper(super.getContext(), this);
            this.disableContext = ContextUtils.isContextFixDisabled(super.getContext());
        }
    }
}
