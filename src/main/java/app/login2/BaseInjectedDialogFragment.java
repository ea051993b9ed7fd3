/*
 * Gives a dialog fragment a wrapped context and fills its one dependency, loginPreferences, from
 * the singleton provider. Each onAttach overload first calls the superclass, then builds the
 * ml.h_2 wrapper if there is none yet, then injects. getContext() returns that wrapper, and
 * onGetLayoutInflater() clones the inflater around a fresh one.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.di.FragmentComponentImpl;
import app.ui2.InjectableFragment;

import com.calvodex.pam360.core.preferences.LoginPreferences;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

/**
 * Attach logic builds one wrapper and injects once. The only subclass it can inject is
 * PrivacyPolicyDialogFragment, because injectOnce() casts this to that type.
 */
public abstract class BaseInjectedDialogFragment extends InjectableFragment {
    public ml.h_2 contextWrapper;
    public boolean allowDetachedContext = false;
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ml.h_2 contextWrapper = this.contextWrapper;
        // A re-attach passes only if no wrapper exists yet or ml.f_2.b of the wrapper returns the
        // same activity. The check runs before initContextWrapper, so a first attach sees null and
        // passes.
        Preconditions.checkState(contextWrapper == null || ml.f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(new ml.h_2(inflater, this));
    }

    @Override
    public final void injectOnce() {
        // The flag is set before the lookup, so both overloads can call this in one attach and
        // only the first call injects.
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) componentManager();
            ((PrivacyPolicyDialogFragment) this).loginPreferences = (LoginPreferences) ((FragmentComponentImpl) injector).singletonComponent.loginPreferencesProvider.get();
        }
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new ml.h_2(context, this);
            allowDetachedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null before the first attach, because allowDetachedContext stays false until the
        // wrapper is built.
        if (super.getContext() == null && !allowDetachedContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }
}
