package app.ui2

/**
 * A key-management list (certificates, CSRs) with a search mode: back first leaves the search,
 * and the screen's create action opens its create screen.
 */
interface CertsSearchHost : BackPressHandler {
    fun handleBackPressed(): Boolean

    override fun onBackPressed(): Boolean = handleBackPressed()

    fun openCreate() {}
}
