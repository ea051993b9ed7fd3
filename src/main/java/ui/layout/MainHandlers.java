/*
 * Shares one Handler bound to the main looper, created when the class loads.
 */
package ui.layout;

import android.os.Handler;
import android.os.Looper;

public abstract class MainHandlers {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
