// Material's Snackbar under R8's name (its action click, merged into app.ui.MultiClickListener type 19, ends with a dismiss).
package rc

typealias k = com.google.android.material.snackbar.Snackbar
