// Stand-in for compose-runtime's changed-flags helpers (RecomposeScopeImplKt.updateChangedFlags, also named update;
// Kotlin-internal; Updater's inline set): hands on to the real runtime.
package app.runtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChangeFlags {
    private ChangeFlags() {}

    public static int updateChangedFlags(int flags) { return RecomposeScopeImplKt.updateChangedFlags(flags); }

    public static int update(int flags) { return RecomposeScopeImplKt.updateChangedFlags(flags); }

    /** Updater.set: writes value to the node on insert or when it differs from the remembered one. */
    public static <T, V> void setNodeProperty(V value, Function2<T, V, Unit> block, Composer composer) {
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }
}
