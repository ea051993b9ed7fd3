package ui.accountdetails

/** What the detail sheet does with a password once its fetch completes: nothing, copy it, show it, or open the file. */
enum class PendingAction { NONE, COPY, FETCH, FILE }
