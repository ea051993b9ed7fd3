/*
 * Carries a date as epoch milliseconds plus a format pattern through a Parcel, writing and reading
 * the two fields in the same order so a restored value matches the one saved.
 */
package app.ui.input

import android.os.Parcel
import android.os.Parcelable

data class DateParcel(val millis: Long = 0, val format: String = DateParcel.DEFAULT_FORMAT) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(millis)
        dest.writeString(format)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateParcel> = object : Parcelable.Creator<DateParcel> {
            // A null format string read back falls back to the default pattern.
            override fun createFromParcel(parcel: Parcel): DateParcel =
                DateParcel(parcel.readLong(), parcel.readString() ?: DEFAULT_FORMAT)

            override fun newArray(size: Int): Array<DateParcel?> = arrayOfNulls(size)
        }

        const val DEFAULT_FORMAT = "dd/MMM/yyyy"
    }
}
