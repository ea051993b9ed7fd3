package scanner2

/** The scanner's host (the hosting screen) is the same listener the screens implement. */
typealias ScannerInteraction = ErrorCallback
