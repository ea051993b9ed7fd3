/*
 * Injection base for BottomSheetNavigationFragment. Both onAttach overloads create the wrapped
 * context once and then call inject, which copies four objects from the app component into the
 * fragment's fields. The component comes from a component manager that c creates lazily under
 * double-checked locking. getContext hands out the wrapped context, and onGetLayoutInflater clones
 * the inflater into a new ml.h_2 built around it.
 */
package ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.di.AppComponent;
import app.di.AppViewModelComponent;
import app.paging2.ProductVersionCompat;
import app.ui2.BaseBottomSheetFragment;

import com.calvodex.pam360.core.preferences.LoginPreferences;
import com.calvodex.pam360.core.preferences.OrganizationPreferences;
import com.calvodex.pam360.core.preferences.SettingsPreferences;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

public abstract class BaseHiltFragment extends BaseBottomSheetFragment implements ol.b_2 {

    /**
     * Stays null until ensureComponentContext first runs; after that, this class never replaces
     * it.
     */
    public ml.h_2 componentContext;

    /**
     * When false and the fragment has no host context, getContext returns null instead of creating
     * a wrapper.
     */
    public boolean needsInjection = false;
    /**
     * Being volatile lets the unlocked first check in c see a fully built manager.
     */
    private volatile ml.f_2 componentManager;
    /**
     * Guards inject so the fields are filled only once, even though both onAttach paths call it.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ml.h_2 contextWrapper = componentContext;
        // The first attach passes because no wrapper exists yet. A later attach must use the same
        // activity that the existing wrapper was built from.
        Preconditions.checkState(contextWrapper == null || ml.f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new ml.h_2(inflater, this));
    }

    public final void inject() {
        if (injected)
            return;
        injected = true;
        Object injector = c();
        // inject requires this object to be a BottomSheetNavigationFragment and the component to
        // be an AppViewModelComponent; any other types fail with ClassCastException.
        BottomSheetNavigationFragment fragment = (BottomSheetNavigationFragment) this;
        AppComponent appComponent = ((AppViewModelComponent) injector).appComponent;
        fragment.settingsPreference = (SettingsPreferences) appComponent.settingsPreferencesProvider.get();
        fragment.loginPreferences = (LoginPreferences) appComponent.loginPreferencesProvider.get();
        fragment.organizationPreferences = (OrganizationPreferences) appComponent.organizationPreferencesProvider.get();
        fragment.productVersionCompat = (ProductVersionCompat) appComponent.productVersionCompat.get();
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !needsInjection) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    /** The fragment component, made once by Hilt's fragment component manager. */
    @Override
    public final Object c() {
        if (componentManager == null) {
            synchronized (this) {
                if (componentManager == null) {
                    componentManager = new ml.f_2(this);
                }
            }
        }
        return componentManager.c();
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = new ml.h_2(super.getContext(), this);
            // The flag is read only when the wrapper is first created.
            needsInjection = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

}
