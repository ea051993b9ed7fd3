/*
 * Recomposition lambda that forwards eight stored values and the composer to a scaffold
 * composable, with kind choosing the target. Kind 0 calls ScaffoldContent.layoutSlots with the
 * values cast to their types, and any other kind calls invokeSlots on the SlotRenderer held in
 * first.
 */
package app.tasks2;

import app.compose.SlotRenderer;

import app.runtime.ChangeFlags;
import app.runtime.Composer;

import app.license.SceneStrategyFactory;

import app.support.ScaffoldContent;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.layout.BiasAlignment;
import ui.layout.Modifier;

public final class ScaffoldSlotInvoker implements Function2 {
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;

    public final int flags;

    public final Object second;
    public final Object third;
    public final Object first;
    public final int kind;
    /**
     * Parameter names do not match their use: the eight leading arguments fill first to eighth,
     * lowerBound becomes flags and upperBound becomes kind.
     */
    public ScaffoldSlotInvoker(Object state, Object modifier, Object edgeTreatment, Object restDecayFactor, Object snapVelocityThreshold, Object minVisibleOffset, Object velocityThreshold, Object scrollThreshold, int lowerBound, int upperBound) {
        this.kind = upperBound;
        this.first = state;
        this.second = modifier;
        this.third = edgeTreatment;
        this.fourth = restDecayFactor;
        this.fifth = snapVelocityThreshold;
        this.sixth = minVisibleOffset;
        this.seventh = velocityThreshold;
        this.eighth = scrollThreshold;
        this.flags = lowerBound;
    }


    @Override
    public final Object invoke(Object state, Object oldProgress) {
        switch (kind) {
            default: {
                SlotRenderer renderer = (SlotRenderer) first;
                // Flags pass through changedFlags first and then get the lowest bit set; kind 0
                // sets that bit before the call instead.
                renderer.invokeSlots(second, third, fourth, fifth, sixth, seventh, eighth, (Composer) state, ChangeFlags.changedFlags(flags) | 1);
                return Unit.INSTANCE;
            }
            case 0: {
                // Kind 0 needs first to be an ArrayList and the other fields to be a Modifier,
                // alignment, strategy factory, two Function1, a Function2 and a Function0 in that
                // order, or a cast throws ClassCastException.
                ArrayList modifier = (ArrayList) first;
                Modifier edgeTreatment = (Modifier) second;
                BiasAlignment restDecayFactor = (BiasAlignment) third;
                SceneStrategyFactory snapVelocityThreshold = (SceneStrategyFactory) fourth;
                Function1 minVisibleOffset = (Function1) fifth;
                Function1 velocityThreshold = (Function1) sixth;
                Function2 scrollThreshold = (Function2) seventh;
                Function0 lowerBound = (Function0) eighth;
                Composer upperBound = (Composer) state;
                // Fails with NullPointerException when the second argument is null.
                oldProgress.getClass();
                ScaffoldContent.layoutSlots(modifier, edgeTreatment, restDecayFactor, snapVelocityThreshold, minVisibleOffset, velocityThreshold, scrollThreshold, lowerBound, upperBound, ChangeFlags.changedFlags(flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
