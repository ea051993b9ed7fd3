// Stand-in for androidx.core ViewCompat's static map of views to their property animators.
package app.view;

import java.util.WeakHashMap;

public final class ViewTagRegistry {
    public static final WeakHashMap<Object, Object> registry = new WeakHashMap<>();

    private ViewTagRegistry() {}
}
