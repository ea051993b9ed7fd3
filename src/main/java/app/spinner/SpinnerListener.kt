package app.spinner

/** Receives the row picked in a SpinnerBottomSheet, with the request code the sheet was opened with. */
interface SpinnerListener {
    fun onSpinnerItemSelected(position: Int, spinnerText: String, requestCode: String)
}
