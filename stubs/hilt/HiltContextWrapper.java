// Hands on to Hilt's ViewComponentManager.FragmentContextWrapper, made through
// FragmentComponentManager.createContextWrapper (its own constructors are not public).
package hilt;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Wraps a real FragmentContextWrapper instead of being one, so an instanceof check for that class
 * fails here.
 */
public final class HiltContextWrapper extends ContextWrapper {
    public HiltContextWrapper(Context base, Fragment fragment) {
        super(FragmentComponentManager.createContextWrapper(base, fragment));
    }

    public HiltContextWrapper(LayoutInflater inflater, Fragment fragment) {
        super(FragmentComponentManager.createContextWrapper(inflater, fragment));
    }
}
