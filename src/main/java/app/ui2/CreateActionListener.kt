package app.ui2

/** A main-screen section that the create button opens a create screen for. */
interface CreateActionListener {
    fun openCreateScreen()
}
