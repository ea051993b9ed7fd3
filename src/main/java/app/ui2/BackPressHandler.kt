package app.ui2

/** A screen that may consume the back press itself; true means it did. */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
