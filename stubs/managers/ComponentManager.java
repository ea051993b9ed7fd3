// Stand-in name for Hilt's FragmentComponentManager: c(), component() and componentManager() are generatedComponent(),
// findActivity/contextOf are its findActivity.
package managers;

import android.content.Context;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Holds a FragmentComponentManager made for the fragment instead of being one, so an instanceof
 * check for that class fails here.
 */
public final class ComponentManager implements GeneratedComponentManager<Object> {
    private final FragmentComponentManager manager;

    public ComponentManager(Fragment fragment) {
        manager = new FragmentComponentManager(fragment);
    }

    @Override
    public Object generatedComponent() {
        return manager.generatedComponent();
    }

    public Object c() {
        return manager.generatedComponent();
    }

    public Object component() {
        return manager.generatedComponent();
    }

    public Object componentManager() {
        return manager.generatedComponent();
    }

    public static Context findActivity(Context context) {
        return FragmentComponentManager.findActivity(context);
    }

    public static Context contextOf(Context context) {
        return FragmentComponentManager.findActivity(context);
    }
}
