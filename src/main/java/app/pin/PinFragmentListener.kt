package app.pin

/** The fingerprint dialog's host activity (the app-lock library's authentication activity implements it). */
interface PinFragmentListener
