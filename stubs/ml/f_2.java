// Hands on to Hilt's ApplicationComponentManager (made from a ComponentSupplier) or
// FragmentComponentManager (made from a Fragment): c() is generatedComponent(), b(context) is
// FragmentComponentManager.findActivity.
package ml;

import android.content.Context;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public final class f_2 implements ol.b_2 {
    private final GeneratedComponentManager<Object> manager;

    public f_2(ComponentSupplier supplier) {
        manager = new ApplicationComponentManager(supplier);
    }

    public f_2(Fragment fragment) {
        manager = new FragmentComponentManager(fragment);
    }

    @Override
    public Object c() {
        return manager.generatedComponent();
    }

    public static Context b(Context context) {
        return FragmentComponentManager.findActivity(context);
    }
}
