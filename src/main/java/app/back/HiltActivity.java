package app.back;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.ui2.SecureActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * The Hilt activity base (what Hilt generates as Hilt_*Activity) of the feature activities whose own
 * bases the tree lacks: ActivityInjector of the given kind injects the activity once its context is
 * available, c() is its activity component and view models come through Hilt's factory.
 */
public abstract class HiltActivity extends SecureActivity implements ol.b_2 {
    public volatile ml.b_2 componentManager;
    public SavedStateHandleHolder lifecycleHelper;
    public final Object lock = new Object();
    public boolean injected;

    protected HiltActivity(int kind) {
        addOnContextAvailableListener(new ActivityInjector(this, kind));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object c() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ml.b_2((Activity) this);
                }
            }
        }
        return componentManager.c();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        c();
        lifecycleHelper = componentManager.b();
        if (lifecycleHelper.isInvalid()) {
            lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.clear();
        }
    }
}
