/*
 * Builds one ml.h_2 from the fragment's base context and this fragment, and sets
 * settingsPreference once from the singleton component when attached. Both onAttach overloads
 * build that object before injecting. getContext returns it instead of the raw context, and
 * onGetLayoutInflater clones its inflater around a fresh ml.h_2. The componentContext and injected
 * fields keep each step to once per instance.
 */
package app.base2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.di.FragmentComponentImpl;
import app.ui2.BaseBottomSheetFragment;


import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

public abstract class InjectableFragment extends BaseBottomSheetFragment implements ol.b_2 {

    public ml.h_2 componentContext;
    public boolean hiltContextReady = false;
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ml.h_2 componentContext = this.componentContext;
        // Attaching again is allowed only if no componentContext exists yet, or if ml.f_2.b of it
        // is this very activity (compared by identity, not equals); otherwise checkState throws
        // IllegalStateException with this message.
        Preconditions.checkState(componentContext == null || ml.f_2.b(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // ensures context is ready first
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // next ensure component context is ready
        ensureComponentContext();
        // at last do injection
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new ml.h_2(layoutInflater, this));
    }

    public final void injectIfNeeded() {
        // When both onAttach overloads run, the second call finds injected already true and skips
        // the casts and the lookup.
        if (!injected) {
            injected = true;
            // The flag is set first so repeat calls skip. This assumes c() returns a
            // FragmentComponentImpl, otherwise the casts throw.
            SettingsFragmentInjector injector = (SettingsFragmentInjector) c();
            this.settingsPreference =
                    ((FragmentComponentImpl) injector).singletonComponent.settingsPreferencesProvider.get();
        }
    }

    @Override
    public final Context getContext() {
        // hiltContextReady is set only in the same step that builds componentContext, so once it
        // is true the existing object is returned even after super.getContext() becomes null.
        if (super.getContext() == null && !hiltContextReady) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = new ml.h_2(super.getContext(), this);
            // Evaluated once, against whatever base context exists on the first build; later calls
            // never refresh it.
            hiltContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
