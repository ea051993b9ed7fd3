package app.pin

/** The PIN dialog's host activity (the app-lock library's authentication activity implements it). */
interface ActivityThemeListener
