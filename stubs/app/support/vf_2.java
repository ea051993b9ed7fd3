// Hands on to dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled.
package app.support;

import android.content.Context;

public final class vf_2 {
    public static boolean a(Context context) {
        return dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }
}
