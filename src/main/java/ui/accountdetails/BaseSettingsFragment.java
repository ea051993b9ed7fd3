/*
 * Base bottom sheet that gives AccountDetailBottomSheet a HiltContextWrapper context and fills its
 * fields. Both onAttach overloads first ensure the wrapper and then call inject(), which does its
 * work only on the first call per instance. getContext() and onGetLayoutInflater() return contexts
 * wrapped together with this fragment. Because inject() casts this to AccountDetailBottomSheet,
 * any other subclass throws ClassCastException when attached.
 */
package ui.accountdetails;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.calvodex.pam360.core.preferences.LoginPreferences;
import com.calvodex.pam360.core.preferences.SettingsPreferences;
import com.calvodex.pam360.core.network.util.GsonProvider;

import app.ui2.BaseBottomSheetFragment;
import app.data.Preconditions2;
import app.support.ContextUtils;
import app.di.AppComponent;
import app.di.AppViewModelComponent;
import app.di.RepositoryViewModelFactory;
import app.di.SessionHolder;
import app.paging2.ProductVersionCompat;
import hilt.ComponentManager;
import hilt.HiltContextWrapper;

public abstract class BaseSettingsFragment extends BaseBottomSheetFragment {

    public boolean disableContext = false;
    public boolean injected = false;
    public HiltContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        HiltContextWrapper hiltContextWrapper = this.componentContext;
        // This check is placed ahead of ensureComponentContext(), which never replaces an existing
        // wrapper. Otherwise a retained fragment re-attached to a different activity would
        // silently keep the old context.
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
        if (!this.injected) {
            // Setting the flag first means repeated attaches skip all lookups. The flag also stays
            // set if a cast below throws.
            this.injected = true;
            ComponentHolder componentHolder = (ComponentHolder) generatedComponent();
            AccountDetailBottomSheet accountDetailBottomSheet = (AccountDetailBottomSheet) this;
            AppViewModelComponent component = (AppViewModelComponent) componentHolder;
            AppComponent appComponent = component.appComponent;
            accountDetailBottomSheet.settingsPreferences = (SettingsPreferences) appComponent.settingsPreferences.get();
            accountDetailBottomSheet.setSettingsPreference(accountDetailBottomSheet.settingsPreferences);
            accountDetailBottomSheet.loginPreferences = (LoginPreferences) appComponent.loginPreferences.get();
            // Goes by type rather than name: settingsRepository receives the
            // RepositoryViewModelFactory from dispatcherProvider, and resourceRepository receives
            // the SessionHolder from sessionProvider.
            accountDetailBottomSheet.settingsRepository = (RepositoryViewModelFactory) component.dispatcherProvider.get();
            accountDetailBottomSheet.resourceRepository = (SessionHolder) component.sessionProvider.get();
            accountDetailBottomSheet.gsonUtil = (GsonProvider) appComponent.gsonUtil.get();
            accountDetailBottomSheet.logger = (ProductVersionCompat) appComponent.lazyDependencyP.get();
        }
    }

    @Override
    public final Context getContext() {
        // Null comes back only when there is no base context and disableContext is false. With
        // disableContext true, a wrapper is returned even after detaching, built from a null base
        // if none existed yet.
        if (super.getContext() == null && !this.disableContext) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    public final void ensureComponentContext() {
        // Runs its body at most once, so disableContext is decided by the first base context and
        // never updated.
        if (this.componentContext == null) {
            this.componentContext = new HiltContextWrapper(super.getContext(), this);
            this.disableContext = ContextUtils.isContextFixDisabled(super.getContext());
        }
    }
}
