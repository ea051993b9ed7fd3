/*
 * Fetches a parcelable stored under a key in a Bundle, delegating to BundleApi34 from API level
 * 34.
 */
package app.support;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

public abstract class BundleCompat {
    public static Object getParcelableCompat(String key, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 34) {
            return compat.BundleApi34.getParcelable(key, bundle);
        }
        Parcelable parcelable = bundle.getParcelable(key);
        // Below that level, a missing key or a value that isn't an ActionClickListener gives null.
        if (actions.ActionClickListener.class.isInstance(parcelable)) {
            return parcelable;
        }
        return null;
    }
}
