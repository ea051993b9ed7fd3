/*
 * A ContextWrapper that delegates everything to the given Context and adds only a THEME_RES
 * constant fixed at 0.
 */
package analytics;

import android.content.Context;
import android.content.ContextWrapper;

public final class ThemedContextWrapper extends ContextWrapper {
    public static final int THEME_RES;

    static {
        THEME_RES = 0;
    }

    public ThemedContextWrapper(Context context) {
        super(context);
    }
}
