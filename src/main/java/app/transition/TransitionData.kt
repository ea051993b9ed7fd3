/*
 * Holds optional transition effects, a hold flag read by exit checks, and an extra effects map.
 */
package app.transition

data class TransitionData(
    val fade: ItemTransform? = null,
    val slide: Any? = null,
    val changeSize: Any? = null,
    val scale: ItemSet? = null,
    val veil: Any? = null,
    val hold: Boolean = false,

    val effectsMap: Map<Any?, Any?> = emptyMap()

)
