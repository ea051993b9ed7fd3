/*
 * Loaded state wrapping the license list; equality and hash follow the list contents, so two
 * states with equal lists are equal, and it prints as Loaded(licenses=...).
 */
package app.license

class LoadedState(licenses: ArrayList<*>) : LicenseUiState {
    val licenses: List<*> = licenses

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoadedState) {
            return false
        }
        return licenses == other.licenses
    }

    override fun hashCode(): Int = licenses.hashCode()

    override fun toString(): String = "Loaded(licenses=$licenses)"
}
