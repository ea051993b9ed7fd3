package app.transition

import measure.LayoutScope
import measure.MeasurableItem
import unit.ConstraintsValue

// Measures the content with the given constraints and lays it out at its measured size
class TransitionMergeFunction(val parent: LongWrapper) : (LayoutScope, MeasurableItem, ConstraintsValue) -> Any?
{
    /**
     * The parent is passed unchanged to the BaseCall that lays out the measured layers.
     */
    override fun invoke(
        prevState: LayoutScope,
        state: MeasurableItem,
        firstLayer: ConstraintsValue
    ): Any?
    {
        val layers = state.measure(firstLayer.value)

        // The layout takes exactly the measured width and height, with no padding added here.
        val composite = LayoutScope.layout(prevState, layers.width, layers.height, BaseCall(0, layers, parent))
        return composite
    }

}
