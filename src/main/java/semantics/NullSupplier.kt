/*
 * Function object that always returns null, typed as Nothing?.
 */
package semantics

object NullSupplier : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
