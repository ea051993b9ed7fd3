/*
 * Holds a composition local compared by structural equality whose default value comes from
 * DispatchFunction0(5).
 */
package app.tasks2;

import app.core.DispatchFunction0;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class ScaffoldDefaults {
    public static final ProvidableCompositionLocal localDefault = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), new DispatchFunction0(5));
}
