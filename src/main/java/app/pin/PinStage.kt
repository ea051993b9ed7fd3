package app.pin

/** The stage of the PIN dialog (log in, set, confirm), as the app-lock activity names it. */
typealias PinStage = PinDialogFragment.Stage
