// Stand-in for compose-animation's Animatable as its merged clamping lambda reads it: the internal state, the
// type converter and the bound vectors (the unbounded ones mark "no bound").
package animation

open class AnimatedValue(
    @JvmField val state: AnimationValueState,
    @JvmField val converter: Converter,
    @JvmField var lowerBoundVector: ValueVector,
    @JvmField var upperBoundVector: ValueVector,
    @JvmField val unboundedLower: ValueVector,
    @JvmField val unboundedUpper: ValueVector,
) {
    class Converter(@JvmField val toVector: (Any?) -> Any?, @JvmField val fromVector: (Any?) -> Any?)
}
