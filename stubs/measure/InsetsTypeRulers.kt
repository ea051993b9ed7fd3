// Stand-in for Compose ui's internal per-type insets rulers (R8-merged): current and maximum rulers.
package measure

interface InsetsTypeRulers {
    val current: Any?
    val maximum: Any?
}
