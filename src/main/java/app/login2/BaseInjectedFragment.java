/*
 * A Hilt-style base shared by four fragments: login (0), accounts (1), personal-account add (2)
 * and splash (any other value), chosen by the variant passed to the constructor. Attaching runs
 * the superclass, builds the context wrapper once and then injects once. The injection step
 * creates the component manager lazily through c() and casts both the component and this to the
 * variant's types. All variants share one wrapper, lock and set of flags. The switch branches
 * differ only in which init method and which injection block they use, and the four init methods
 * have identical bodies.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.accounts2.AccountsComponent;
import app.accounts2.AccountsFragment;
import app.auth.AuthRepository;
import app.di.AppViewModelComponent;
import app.di.FragmentComponentImpl;
import app.di.RepositoryViewModelFactory;
import app.di.AppComponent;
import app.launch.SettingsHolder;
import app.launch.WhatsNewHelper;
import app.logo.storage.LogoStorage;
import app.paging2.ProductVersionCompat;
import app.personal.accounts.PersonalAccountsAddFragment;
import app.personal.accounts.PersonalAccountsComponent;
import app.server.ServerSupport;
import app.splash.SplashComponent;
import app.splash.SplashFragment;

import com.calvodex.pam360.core.database.AppDatabase;
import com.calvodex.pam360.core.database.AppInMemoryDatabase;
import com.calvodex.pam360.core.network.util.GsonProvider;
import com.calvodex.pam360.core.preferences.GeneralSettingsPreference;
import com.calvodex.pam360.core.preferences.LoginPreferences;
import com.calvodex.pam360.core.preferences.OrganizationPreferences;
import com.calvodex.pam360.core.preferences.PassphrasePreferences;
import com.calvodex.pam360.core.preferences.PersonalPreferences;
import com.calvodex.pam360.core.preferences.ServerPreferences;
import com.calvodex.pam360.core.preferences.SettingsPreferences;
import com.calvodex.pam360.core.preferences.UserRolePreferences;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import fingerprint.SwiftLoginAuthenticator;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

// Shared injection base; the variant selects which fragment is being injected.
public abstract class BaseInjectedFragment extends androidx.fragment.app.Fragment implements ol.b_2 {
    /**
     * Built once per instance by the init methods and then reused by getContext(). onGetLayoutInflater() makes its own
     * separate wrapper for each inflater.
     */
    public ml.h_2 contextWrapper;
    /**
     * Created at most once, lazily, by c(). It is volatile so that a thread seeing it non-null
     * outside the lock also sees a fully built object.
     */
    public volatile ml.f_2 componentManager;
    /**
     * The running object must be of the class its variant names, or the casts in injectMembers
     * throw ClassCastException.
     */
    public final int variant;
    /**
     * Set from FragmentGetContextFix.isFragmentGetContextFixDisabled when the wrapper is first built. When true, getContext() returns the wrapper even
     * while super.getContext() is null.
     */
    public boolean allowDetachedContext;
    /**
     * Guards only the creation of componentManager. Each instance has its own lock, so separate
     * fragments never contend.
     */
    public final Object componentLock;
    /**
     * Turned true at the start of injection, before any provider is read, so a second attach or a
     * second overload call in the same attach injects nothing.
     */
    public boolean injected;

    /**
     * The variant never changes after this, so every later switch takes the same branch for the
     * life of the instance.
     */
    public BaseInjectedFragment(int variant) {
        super();
        this.variant = variant;
        allowDetachedContext = false;
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        switch (variant) {
            case 0:
                {
                    super.onAttach(activity);
                    ml.h_2 contextWrapper = this.contextWrapper;
                    // A re-attach passes only when the existing wrapper is null or ml.f_2.b of it
                    // returns this same activity; otherwise checkState fails with the message
                    // below.
                    Preconditions.checkState(contextWrapper == null || ml.f_2.b(contextWrapper) == activity,
                            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                    // The check has to come before the init call: on a first attach contextWrapper
                    // is still null and passes, and init would otherwise fill it before it is
                    // checked.
                    initLoginContextWrapper();
                    // Injection runs after super.onAttach and after the wrapper exists, so the
                    // fragment is already attached when c() first builds the component manager.
                    injectMembers();
                    return;
                }
            case 1:
                {
                    super.onAttach(activity);
                    ml.h_2 contextWrapper = this.contextWrapper;
                    Preconditions.checkState(contextWrapper == null || ml.f_2.b(contextWrapper) == activity,
                            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                    initAccountsContextWrapper();
                    injectMembers();
                    return;
                }
            case 2:
                {
                    super.onAttach(activity);
                    ml.h_2 contextWrapper = this.contextWrapper;
                    Preconditions.checkState(contextWrapper == null || ml.f_2.b(contextWrapper) == activity,
                            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                    initPersonalAccountsContextWrapper();
                    injectMembers();
                    return;
                }
            default:
                {
                    super.onAttach(activity);
                    ml.h_2 contextWrapper = this.contextWrapper;
                    Preconditions.checkState(contextWrapper == null || ml.f_2.b(contextWrapper) == activity,
                            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                    initSplashContextWrapper();
                    injectMembers();
                    return;
                }
        }
    }

    @Override
    public void onAttach(Context context) {
        // androidx's onAttach(Context) forwards to onAttach(Activity) when the host has an
        // activity, so init and inject may run from both overloads in one attach. The null check
        // and the injected flag make the second run do nothing.
        switch (variant) {
            case 0:
                // The superclass runs first, so the wrapper is built from the context super.getContext()
                // reports after attaching.
                super.onAttach(context);
                initLoginContextWrapper();
                injectMembers();
                return;
            case 1:
                // No re-attach check runs on this path; only the Activity overload compares
                // contexts.
                super.onAttach(context);
                initAccountsContextWrapper();
                injectMembers();
                return;
            case 2:
                super.onAttach(context);
                initPersonalAccountsContextWrapper();
                injectMembers();
                return;
            default:
                super.onAttach(context);
                // Any variant other than 0, 1 and 2 lands here and is treated as splash.
                initSplashContextWrapper();
                injectMembers();
                return;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // All four branches are identical. Each call wraps a new ml.h_2 around the inflater and
        // this, so the cloned inflater's context is that new object, not contextWrapper.
        switch (variant) {
            case 0:
                {
                    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                    return inflater.cloneInContext(new ml.h_2(inflater, this));
                }
            case 1:
                {
                    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                    return inflater.cloneInContext(new ml.h_2(inflater, this));
                }
            case 2:
                {
                    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                    return inflater.cloneInContext(new ml.h_2(inflater, this));
                }
            default:
                {
                    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                    return inflater.cloneInContext(new ml.h_2(inflater, this));
                }
        }
    }

    @Override
    public final Object c() {
        // Every branch does the same double-checked creation. The unsynchronised null test skips
        // the lock once the manager exists, and the second test inside the lock stops a racing
        // thread from building a second one. Example: threads A and B both see null; A takes the
        // lock and builds it; B then takes the lock, sees non-null and builds nothing.
        switch (variant) {
            case 0:
                if (componentManager == null) {
                    Object lock = componentLock;
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new ml.f_2(this);
                        }
                    }
                }
                return componentManager.c();
            case 1:
                if (componentManager == null) {
                    Object lock = componentLock;
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new ml.f_2(this);
                        }
                    }
                }
                return componentManager.c();
            case 2:
                if (componentManager == null) {
                    Object lock = componentLock;
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new ml.f_2(this);
                        }
                    }
                }
                return componentManager.c();
            default:
                if (componentManager == null) {
                    Object lock = componentLock;
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new ml.f_2(this);
                        }
                    }
                }
                return componentManager.c();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // All branches are identical: the superclass factory is handed to Hilt's
        // DefaultViewModelFactories.getFragmentFactory as the delegate, and the result is returned
        // in its place.
        switch (variant) {
            case 0:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 2:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Builds the wrapper and reads the flag only while contextWrapper is null. Later calls keep
     * the first wrapper even if the base context has changed. The other three init methods have
     * this same body.
     */
    public void initAccountsContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new ml.h_2(context, this);
            // The flag is taken from the base context at the moment the wrapper is built and is
            // never read again.
            allowDetachedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void initLoginContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new ml.h_2(context, this);
            allowDetachedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void initPersonalAccountsContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new ml.h_2(context, this);
            allowDetachedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void initSplashContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new ml.h_2(context, this);
            allowDetachedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Each branch casts the result of c() to the variant's interface and then to
     * FragmentComponentImpl, and casts this to the variant's fragment class. Values come from the
     * singleton component unless noted otherwise.
     */
    public final void injectMembers() {
        switch (variant) {
            case 0:
                // Because the flag is set first, a provider that throws leaves the fragment partly
                // filled, and a later call does not retry.
                if (!injected) {
                    injected = true;
                    LoginFragmentInjector injector = (LoginFragmentInjector) c();
                    LoginFragment fragment = (LoginFragment) this;
                    FragmentComponentImpl fragmentComponent = (FragmentComponentImpl) injector;
                    AppComponent singletonComponent = fragmentComponent.singletonComponent;
                    fragment.authRepository = (AuthRepository) singletonComponent.authRepositoryProvider.get();
                    // The same component object is also cast to AppViewModelComponent here, so for
                    // the login variant it must implement that type too.
                    fragment.swiftLoginCompat = (SwiftLoginAuthenticator) ((AppViewModelComponent) fragmentComponent).cacheProvider.get();
                    fragment.loginPreferences = (LoginPreferences) singletonComponent.loginPreferencesProvider.get();
                    fragment.organizationPreferences = (OrganizationPreferences) singletonComponent.organizationPreferencesProvider.get();
                    fragment.settingsPreferences = (SettingsPreferences) singletonComponent.settingsPreferencesProvider.get();
                    fragment.serverPreferences = (ServerPreferences) singletonComponent.serverPreferencesProvider.get();
                    // Resolved but not stored
                    UserRolePreferences userRolePreferences = (UserRolePreferences) singletonComponent.userRolePreferencesProvider.get();
                    AppDatabase appDatabase = (AppDatabase) singletonComponent.appDatabaseProvider.get();
                    fragment.passphrasePreference = (PassphrasePreferences) singletonComponent.passphrasePreferencesProvider.get();
                    fragment.personalPreferences = (PersonalPreferences) singletonComponent.personalPreferencesProvider.get();
                    GeneralSettingsPreference generalSettingsPreference = (GeneralSettingsPreference) singletonComponent.generalSettingsPreferenceProvider.get();
                    fragment.fileUtil = (LogoStorage) singletonComponent.logoStorageProvider.get();
                    fragment.whatsNewHelper = (WhatsNewHelper) singletonComponent.whatsNewHelperProvider.get();
                    // Unlike the fields above, this comes from the fragment-level provider rather
                    // than the singleton component.
                    fragment.productVersionCompat = (ProductVersionCompat) fragmentComponent.productVersionCompatProvider.get();
                    fragment.networkUtil = (ServerSupport) singletonComponent.serverSupportProvider.get();
                }
                return;
            case 1:
                if (!injected) {
                    injected = true;
                    AccountsComponent component = (AccountsComponent) c();
                    AccountsFragment fragment = (AccountsFragment) this;
                    FragmentComponentImpl fragmentComponent = (FragmentComponentImpl) component;
                    // repository is filled from the fragment component's viewModelFactoryProvider;
                    // every other accounts field comes from the singleton component.
                    fragment.repository = (RepositoryViewModelFactory) fragmentComponent.viewModelFactoryProvider.get();
                    AppComponent singletonComponent = fragmentComponent.singletonComponent;
                    fragment.inMemoryDatabase = (AppInMemoryDatabase) singletonComponent.inMemoryDatabaseProvider.get();
                    fragment.gsonUtil = (GsonProvider) singletonComponent.gsonProviderProvider.get();
                    fragment.serverSupport = (ServerSupport) singletonComponent.serverSupportProvider.get();
                    // dialogHelper is filled from the singleton's productVersionCompat provider,
                    // while the login branch takes its ProductVersionCompat from the fragment
                    // component.
                    fragment.dialogHelper = (app.paging2.ProductVersionCompat) singletonComponent.productVersionCompat.get();
                }
                return;
            case 2:
                if (!injected) {
                    injected = true;
                    PersonalAccountsComponent component = (PersonalAccountsComponent) c();
                    PersonalAccountsAddFragment fragment = (PersonalAccountsAddFragment) this;
                    FragmentComponentImpl fragmentComponent = (FragmentComponentImpl) component;
                    // Only viewModelFactory comes from the fragment component; the other two
                    // stored fields come from the singleton.
                    fragment.viewModelFactory = (app.di.SettingsHolder) fragmentComponent.personalViewModelFactoryProvider.get();
                    AppComponent singletonComponent = fragmentComponent.singletonComponent;
                    // Resolved but not stored
                    GeneralSettingsPreference generalSettingsPreference = (GeneralSettingsPreference) singletonComponent.generalSettingsPreferenceProvider.get();
                    OrganizationPreferences organizationPreferences = (OrganizationPreferences) singletonComponent.organizationPreferencesProvider.get();
                    fragment.serverSupport = (ServerSupport) singletonComponent.serverSupportProvider.get();
                    fragment.productVersionCompat = (ProductVersionCompat) singletonComponent.productVersionCompatProvider.get();
                }
                return;
            default:
                if (!injected) {
                    injected = true;
                    SplashComponent component = (SplashComponent) c();
                    SplashFragment fragment = (SplashFragment) this;
                    FragmentComponentImpl fragmentComponent = (FragmentComponentImpl) component;
                    AppComponent singletonComponent = fragmentComponent.singletonComponent;
                    // Resolved but not stored
                    SettingsPreferences settingsPreferences = (SettingsPreferences) singletonComponent.settingsPreferencesProvider.get();
                    // Three of the four stored splash fields come straight from the singleton
                    // component.
                    fragment.serverPreferences = (ServerPreferences) singletonComponent.serverPreferencesProvider.get();
                    fragment.organizationPreferences = (OrganizationPreferences) singletonComponent.organizationPreferencesProvider.get();
                    fragment.loginPreferences = (LoginPreferences) singletonComponent.loginPreferencesProvider.get();
                    AppDatabase appDatabase = (AppDatabase) singletonComponent.appDatabaseProvider.get();
                    // This is the one value reached through the activity component, which is taken
                    // from the fragment component's activityComponent field.
                    fragment.settingsHolder = (SettingsHolder) fragmentComponent.activityComponent.settingsHolderProvider.get();
                }
                return;
        }
    }

    @Override
    public final Context getContext() {
        // Before the first attach, allowDetachedContext is still false from the constructor, so
        // this returns null and builds nothing. The wrapper is normally first built inside
        // onAttach.
        switch (variant) {
            case 0:
                {
                    ml.h_2 wrapper;
                    // Null only when there is no base context and detached use was not allowed.
                    // Otherwise the wrapper is built on demand, so it can be returned while
                    // super.getContext() is null.
                    if (super.getContext() == null && !allowDetachedContext) {
                        wrapper = null;
                    } else {
                        // If this is called while attached but before onAttach has reached its
                        // init step, the wrapper is built here from the same base context.
                        initLoginContextWrapper();
                        wrapper = contextWrapper;
                    }
                    return wrapper;
                }
            case 1:
                {
                    ml.h_2 wrapper;
                    // Cases 1, 2 and default repeat case 0 with their own init method; because all
                    // the init bodies match, every variant returns the same wrapper.
                    if (super.getContext() == null && !allowDetachedContext) {
                        wrapper = null;
                    } else {
                        initAccountsContextWrapper();
                        wrapper = contextWrapper;
                    }
                    return wrapper;
                }
            case 2:
                {
                    ml.h_2 wrapper;
                    if (super.getContext() == null && !allowDetachedContext) {
                        wrapper = null;
                    } else {
                        initPersonalAccountsContextWrapper();
                        wrapper = contextWrapper;
                    }
                    return wrapper;
                }
            default:
                {
                    ml.h_2 wrapper;
                    if (super.getContext() == null && !allowDetachedContext) {
                        wrapper = null;
                    } else {
                        initSplashContextWrapper();
                        wrapper = contextWrapper;
                    }
                    return wrapper;
                }
        }
    }
}
