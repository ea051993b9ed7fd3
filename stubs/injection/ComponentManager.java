// Hands on to Hilt's FragmentComponentManager under the name this package's fragment bases use:
// getActivity and findActivity are its findActivity (the activity behind a fragment's context wrapper).
package injection;

import android.content.Context;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public final class ComponentManager {
    private ComponentManager() {}

    public static Context findActivity(Context context) {
        return FragmentComponentManager.findActivity(context);
    }

    public static Context getActivity(Context context) {
        return FragmentComponentManager.findActivity(context);
    }
}
