// Stand-in for foundation-layout's RowScopeInstance (Kotlin-internal object): hands on to the real one.
package app.layout;

import androidx.compose.foundation.layout.RowScope;

public final class RowScopeInstance {
    private RowScopeInstance() {}

    public static final RowScope instance = androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;
}
