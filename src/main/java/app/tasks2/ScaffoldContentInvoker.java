/*
 * Recomposition lambda that stores ten values for a scaffold's content and, when invoked with a
 * composer, forwards them to ScaffoldContent.layoutContent. The stored arguments go out in
 * constructor order with the composer added last. The change flags come from a fixed 0xC07 passed
 * through ChangeFlags.changedFlags.
 */
package app.tasks2;

import app.core.CursorRowsSupplier;

import app.license.SceneStrategyFactory;

import app.runtime.ChangeFlags;
import app.runtime.Composer;

import app.support.ScaffoldContent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.layout.BiasAlignment;
import ui.layout.Modifier;

public final class ScaffoldContentInvoker implements Function2 {
    public final Modifier state;
    public final List dismissed;
    public final List items;
    public final BiasAlignment scope;
    public final CursorRowsSupplier arrangement;
    public final SceneStrategyFactory layoutInfo;
    public final Function2 onContent;
    public final Function0 onEmpty;
    public final Function1 onAction;
    public final Function1 onDismiss;

    /**
     * Field names follow role, not parameter name: function0 becomes onEmpty, the first and second
     * Function1 become onAction and onDismiss, and function2 becomes onContent.
     */
    public ScaffoldContentInvoker(List items, Modifier state, BiasAlignment scope, Function0 function0, List dismissed, SceneStrategyFactory layoutInfo, Function1 function1, Function1 function12, Function2 function2, CursorRowsSupplier arrangement, int changedFlags) {
        this.items = items;
        this.state = state;
        this.scope = scope;
        this.onEmpty = function0;
        this.dismissed = dismissed;
        this.layoutInfo = layoutInfo;
        this.onAction = function1;
        this.onDismiss = function12;
        this.onContent = function2;
        this.arrangement = arrangement;
    }

    @Override
    public final Object invoke(Object composer2, Object flags) {
        Composer composer = (Composer) composer2;
        // Fails with NullPointerException when the second argument is null.
        flags.getClass();
        int changedFlags = ChangeFlags.changedFlags(0xC07);
        ScaffoldContent.layoutContent(this.items, this.state, this.scope, this.onEmpty, this.dismissed, this.layoutInfo, this.onAction, this.onDismiss, this.onContent, this.arrangement, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
