/*
 * Sets up dependency injection for a bottom-sheet fragment and replaces its context with a
 * wrapper. Either onAttach overload builds the wrapper once through ensureComponentContext and
 * then runs injectIfNecessary. The injected flag limits injection to a single pass. getContext and
 * onGetLayoutInflater hand out the wrapper instead of the plain context, and the view-model
 * factory is routed through Hilt's fragment factories.
 */
package app.certificate.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui2.BaseBottomSheetFragment;
import app.di.AppViewModelComponent;
import app.di.RepositoryHolder;


import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import ml.f_2;
import ml.h_2;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment extends BaseBottomSheetFragment implements ol.b_2 {

    public h_2 componentContext;
    public boolean hasContext = false;
    public boolean injected = false;
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        h_2 contextWrapper = this.componentContext;
        // Fails with IllegalStateException if the fragment is attached to an activity other than
        // the one f_2.b reports for the existing wrapper, so an instance cannot keep a wrapper
        // from an earlier attach.
        Preconditions.checkState(
                contextWrapper == null || f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        ensureComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return superLayoutInflater.cloneInContext(
                new h_2(superLayoutInflater, /* fragment= */ this));
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            // The casts assume c() returns an object that is both the injector and an
            // AppViewModelComponent, and that this instance is a CertificateDetailFragment;
            // otherwise a ClassCastException is thrown after injected is already true.
            CertificateDetailFragmentInjector injector = (CertificateDetailFragmentInjector) c();
            CertificateDetailFragment fragment = (CertificateDetailFragment) this;
            AppViewModelComponent component = (AppViewModelComponent) injector;
            fragment.setSettingsPreference(component.singletonComponent.settingsPreferencesProvider.get());
            fragment.certificateDetail = new DialogCertificateDetail(((RepositoryHolder) component.serviceProvider.get()).component);
        }
    }

    @Override
    public final Context getContext() {
        // With no base context and hasContext false, null is returned rather than a wrapper around
        // null.
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = new h_2(super.getContext(), this);
            // Read only once, when the wrapper is first built.
            hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
