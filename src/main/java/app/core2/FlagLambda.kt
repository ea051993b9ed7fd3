/*
 * Wraps ItemTransform.transform as a two-argument function, passing items and a boolean that is
 * true only when flag is 0.
 */
package app.core2

class FlagLambda(
    val items: Array<AccountDetailsFragment>,
    val flag: Int,
) : Function2<FooterAdapter, Float, Any?> {

    override fun invoke(position: FooterAdapter, v: Float): Any? {
        return when(flag) {
            0 -> ItemTransform.transform(position, true, items, v)
            else -> ItemTransform.transform(position, false, items, v)
        }
    }
}
