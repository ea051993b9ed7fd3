package app.login2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.di.FragmentComponentImpl;
import app.ui2.InjectableFragment;

import com.calvodex.pam360.core.preferences.LoginPreferences;

import app.support.vf_2;

import app.data.j6_2;

/**
 * Attach logic builds one wrapper and injects once. The only subclass it can inject is
 * LoginDialogFragment, because inject() casts this to that type.
 */
public abstract class BaseInjectedDialogFragment extends InjectableFragment {
    public ml.h_2 contextWrapper;
    public boolean allowDetachedContext = false;
    public boolean injected = false;

    @Override
    public final void M(Activity activity) {
        super.M(activity);
        ml.h_2 contextWrapper = this.contextWrapper;
        // Holds only on the first attach or on a reattach to the same activity.
        j6_2.a(contextWrapper == null || ml.f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public final void N(Context context) {
        super.N(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final LayoutInflater T(Bundle bundle) {
        LayoutInflater inflater = super.T(bundle);
        return inflater.cloneInContext(new ml.h_2(inflater, this));
    }

    @Override
    public final void inject() {
        // The flag is set before the provider is read, so the two attach callbacks together inject
        // at most once.
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) c();
            ((LoginDialogFragment) this).loginPreferences = (LoginPreferences) ((FragmentComponentImpl) injector).singletonComponent.loginPreferencesProvider.get();
        }
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.u();
            contextWrapper = new ml.h_2(context, this);
            allowDetachedContext = vf_2.a(super.u());
        }
    }

    @Override
    public final Context u() {
        // Null only when there is no base context and detached use was disallowed. Otherwise the
        // wrapper is built on demand.
        if (super.u() == null && !allowDetachedContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }
}
