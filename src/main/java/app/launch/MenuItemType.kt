package app.launch

/** The screen that the what's-new dialog's button opens, if any. */
enum class MenuItemType {
    NONE,
    SETTINGS,
    PERSONAL,
}
