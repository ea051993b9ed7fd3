package app.ui2

/** A fragment that handles the back press itself; true when it consumed it. */
interface MenuProvider {
    fun onBackPressed(): Boolean
}
