/*
 * Holds one shared LazyListState and a composable helper that returns it or a state remembered in
 * the composer.
 */
package ui.layout.insets

import runtime.Composer
import runtime.Sentinels
import ui.layout.AlignmentConstants

object Modifiers {

    @JvmField
    val Empty: LazyListState = run {
        Alignment.horizontal
        LazyListState()
    }

    /**
     * Returns the shared [Empty] state, or a state remembered in [composer] when the arrangement or
     * alignment changed.
     */
    @JvmStatic
    fun rememberEmpty(changed: Int, composer: Composer): LazyListState {
        val verticalArrangement = Alignment.vertical
        val isDefault = verticalArrangement == verticalArrangement
        val labelColor = AlignmentConstants.horizontalStart
        if (isDefault && labelColor == labelColor) {
            composer.startReplaceGroup(-1446604504)
            composer.end(false)
            return Empty
        }
        composer.startReplaceGroup(-1446550657)
        // An input counts as changed when its flag bits equal 4 (32 for the second input). It also
        // counts when those bits are 0 or include the next higher bit and composer.changed reports
        // a change.
        val changedInputs =
            ((changed and 0xe xor 6) > 4 && composer.changed(verticalArrangement) || (changed and 6) == 4) or
                ((changed and 0x70 xor 0x30) > 32 && composer.changed(labelColor) || (changed and 0x30) == 32)
        var key = composer.rememberedValue()
        // A new state is created when an input changed or nothing is remembered yet, and it is
        // stored so later compositions reuse it.
        if (changedInputs || key === Sentinels.empty) {
            key = LazyListState()
            composer.updateRememberedValue(key)
        }
        val state = key as LazyListState
        composer.end(false)
        return state
    }
}
