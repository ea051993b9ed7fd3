/*
 * A two-argument function that holds four captured values and a change mask. Its kind picks one of
 * three targets: kind 0 syncs placements through ListSyncer, kind 1 invokes a stored
 * ComposableLambda with the other three values, and any other kind renders through
 * ComposeRenderer. Each path casts the Object fields to the types its target needs, so the values
 * given must match the chosen kind.
 */
package app.effect;

import app.composable.ComposableLambda;
import app.render.ComposeModifier;
import app.render.ComposeRenderer;
import app.render.ComposeSlot;
import app.render.ComposeSource;
import app.runtime.ChangeFlags;
import app.runtime.Composer;
import app.support.ListSyncer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchLambda implements Function2 {
    public final int kind;
    public final int $$changed;
    public final Object $$default;
    public final Object $current;
    public final Object $liveCurrent;
    public final Object $placements;

    /**
     * Values are kept as plain Objects, so a mismatch between kind and value types shows up only
     * at invoke time, as a ClassCastException.
     */
    public SwitchLambda(Object placements, Object current, Object liveCurrent, Object defaults, int changed, int kind) {
        this.kind = kind;
        this.$placements = placements;
        this.$current = current;
        this.$liveCurrent = liveCurrent;
        this.$$default = defaults;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // p1 is ignored. Every path builds its change mask from the stored $$changed instead.
        switch (kind) {
            case 0:
                return invokeSync((Composer) p0);
            case 1:
                return invokeLambda((Composer) p0);
            default:
                return invokeRender((Composer) p0);
        }
    }

    public final Unit invokeSync(Composer scope) {
        // OR-ing 1 into $$changed before ChangeFlags.update sets its lowest bit, so 4 becomes 5.
        ListSyncer.sync((ArrayList) this.$placements, (List) this.$current, (Set) this.$liveCurrent, (Set) this.$$default, scope, ChangeFlags.update(this.$$changed | 1));
        return Unit.INSTANCE;
    }

    public final Unit invokeLambda(Composer scope) {
        // Here 1 is OR-ed after ChangeFlags.update rather than before it, unlike the other two
        // paths.
        int changed = ChangeFlags.update(this.$$changed) | 1;
        ((ComposableLambda) this.$placements).invoke(this.$current, this.$liveCurrent, this.$$default, scope, changed);
        return Unit.INSTANCE;
    }

    public final Unit invokeRender(Composer scope) {
        ComposeRenderer.render((ComposeSource) this.$placements, (ComposeSlot) this.$current, (ComposeModifier) this.$liveCurrent, (ComposableLambda) this.$$default, scope, ChangeFlags.update(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
