/*
 * Prepares a bottom-sheet fragment for dependency injection on attach. It lazily wraps the base
 * context in an h_2 together with this fragment, then injects once, guarded by the injected flag.
 * getContext and the layout inflater both go through h_2 instances, and hiltContext, contextReady
 * and injected are shared by these methods.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.data.Preconditions2;
import app.di.AppComponent;
import app.di.AppViewModelComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import ml.h_2;
import app.support.ContextUtils;
import app.ui2.BaseBottomSheetFragment;


public abstract class BaseHiltFragment extends BaseBottomSheetFragment implements ol.b_2 {
    public boolean contextReady = false;
    public boolean injected = false;
    public h_2 hiltContext;
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check passes on the first attach, while hiltContext is still null, or on a re-attach
        // to the same activity. Any other activity fails with the message below.
        Preconditions2.checkState(hiltContext == null
                || FragmentComponentManager.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        // The wrapper is created before inject runs.
        initHiltContext();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initHiltContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new h_2(inflater, this));
    }

    // Injects the concrete fragment's dependencies once.
    public final void inject() {
        if (!injected) {
            injected = true;
            // These casts require the generated component to be an SshKeyDetailFragmentInjector
            // and an AppViewModelComponent, and this fragment to be an SshKeyDetailFragment.
            // injected is set first, so a failing cast is not retried.
            SshKeyDetailFragmentInjector injector = (SshKeyDetailFragmentInjector) this.generatedComponent();
            SshKeyDetailFragment fragment = (SshKeyDetailFragment) this;
            AppComponent appComponent = ((AppViewModelComponent) injector).appComponent;
            fragment.setSettingsPreference(appComponent.settingsPreferences.get());
            fragment.gsonUtil = appComponent.gsonUtil.get();
        }
    }

    @Override
    public final Context getContext() {
        // This returns null only while there is no base context and contextReady is false. Once
        // the wrapper exists and contextReady is true, the wrapper is returned even after the base
        // context is gone.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initHiltContext();
        return hiltContext;
    }

    // Lazily wraps the fragment's context for injection.
    public final void initHiltContext() {
        if (hiltContext == null) {
            hiltContext = new h_2(super.getContext(), this);
            contextReady = ContextUtils.isContextReady(super.getContext());
        }
    }
}
