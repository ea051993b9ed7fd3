package shortcut

/** Where an app shortcut leads; [value] is its "shortcut_destination" extra. */
enum class ShortcutDestination(val value: String) {
    SMART_LOGIN("smart_login"),
    ACCESS_REQUEST("access_request"),
    ADVANCE_SEARCH("advanced_search");

    companion object {
        fun fromValue(value: String): ShortcutDestination = entries.first { it.value == value }
    }
}
