// Hands on to Hilt's FragmentComponentManager under the name this package's fragment bases use:
// getActivity and findActivity are its findActivity (the activity behind a fragment's context wrapper).
package injection;

import android.app.Activity;
import android.content.Context;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public final class ComponentManager {
    private ComponentManager() {}

    public static Activity findActivity(Context context) {
        return FragmentComponentManager.findActivity(context);
    }

    public static Activity getActivity(Context context) {
        return FragmentComponentManager.findActivity(context);
    }
}
