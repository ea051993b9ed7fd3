/*
 * Base class shared by three activities, chosen by the variant passed to the constructor: 1 for
 * MainActivity, 2 for AccountsActivity, any other value for RemoteSessionActivity. The constructor
 * registers an ActivityInjector with the matching kind (11, 12 or 0), so injection happens when
 * the context becomes available. c() reads from a component manager built lazily under
 * double-checked locking, and ActivityInjector casts the result to MainComponent. onCreate takes a
 * SavedStateHandleHolder from that manager, and onDestroy clears it.
 */
package app.back;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.ui2.SecureActivity;

import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity;
import com.calvodex.pam360.ui.MainActivity;
import com.calvodex.pam360.ui.accounts.AccountsActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Shared injecting base for RemoteSessionActivity (variant 0), MainActivity (1)
 * and AccountsActivity (2).
 */
public abstract class InjectableActivity extends SecureActivity implements ol.b_2 {

    /**
     * Created lazily by getComponentManager. It is volatile so the unlocked null check sees a
     * fully built manager.
     */
    public volatile ml.b_2 componentManager;

    /**
     * Assigned in onCreate and cleared in onDestroy; it stays null until onCreate has run.
     */
    public SavedStateHandleHolder lifecycleHelper;
    /**
     * Monitor for creating componentManager. It is assigned before the listener is added, so it
     * exists before injection can call c().
     */
    public final Object lock;
    /**
     * Read and set by ActivityInjector so fields are injected at most once per instance.
     */
    public boolean injected;

    public final int variant;

    /**
     * Subclasses must pass the variant that matches their own class, or the cast below throws
     * ClassCastException.
     */
    public InjectableActivity(int i) {
        this.variant = i;
        this.lock = new Object();
        this.injected = false;
        switch (i) {
            case 1:
                addOnContextAvailableListener(new ActivityInjector((MainActivity) this, 11));
                return;
            case 2:
                addOnContextAvailableListener(new ActivityInjector((AccountsActivity) this, 12));
                return;
            default:
                addOnContextAvailableListener(new ActivityInjector((RemoteSessionActivity) this, 0));
                return;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Every branch returns the same factory, wrapping the superclass default.
        switch (this.variant) {
            case 0:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    @Override
    public final Object c() {
        // Each branch delegates to the component manager's c(). ActivityInjector casts this result
        // to MainComponent.
        switch (this.variant) {
            case 0:
                return getComponentManager().c();
            case 1:
                return getComponentManager().c();
            default:
                return getComponentManager().c();
        }
    }

    public final ml.b_2 getComponentManager() {
        switch (this.variant) {
            case 0:
                // The second null check inside the lock stops two threads that both saw null from
                // each building a manager.
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ml.b_2((Activity) this);
                        }
                    }
                }
                return this.componentManager;
            case 1:
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ml.b_2((Activity) this);
                        }
                    }
                }
                return this.componentManager;
            default:
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ml.b_2((Activity) this);
                        }
                    }
                }
                return this.componentManager;
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        switch (this.variant) {
            case 0:
                super.onCreate(bundle);
                // Fetched only after super.onCreate. If the holder reports invalid, it receives
                // the default view-model creation extras.
                this.lifecycleHelper = getComponentManager().b();
                if (this.lifecycleHelper.isInvalid()) {
                    this.lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
                }
                return;
            case 1:
                super.onCreate(bundle);
                this.lifecycleHelper = getComponentManager().b();
                if (this.lifecycleHelper.isInvalid()) {
                    this.lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
                }
                return;
            default:
                super.onCreate(bundle);
                this.lifecycleHelper = getComponentManager().b();
                if (this.lifecycleHelper.isInvalid()) {
                    this.lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
                }
                return;
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        switch (this.variant) {
            case 0:
                super.onDestroy();
                SavedStateHandleHolder holder = this.lifecycleHelper;
                // The field is null if onCreate never assigned it, and this check avoids a
                // NullPointerException in that case.
                if (holder != null) {
                    holder.clear();
                    return;
                }
                return;
            case 1:
                super.onDestroy();
                SavedStateHandleHolder holder2 = this.lifecycleHelper;
                if (holder2 != null) {
                    holder2.clear();
                    return;
                }
                return;
            default:
                super.onDestroy();
                SavedStateHandleHolder holder3 = this.lifecycleHelper;
                if (holder3 != null) {
                    holder3.clear();
                    return;
                }
                return;
        }
    }
}
