package app.ui2

import com.calvodex.pmp.R

/** The attributes FormTextField reads, in the order of its indices: hint, date, drop-down, email, numeric. */
object InputStyleable {
    @JvmField
    val attributes = intArrayOf(android.R.attr.hint, R.attr.dateView, R.attr.dropDownView, R.attr.emailView, R.attr.numericView)
}
