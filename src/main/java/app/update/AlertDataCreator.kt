/*
 * Rebuilds `AppUpdateAlertData` from a Parcel by reading fields in exactly the order
 * `writeToParcel` writes them: nine strings, two ints, then `customStoreUrl`.
 */
package app.update

import android.os.Parcel
import android.os.Parcelable

class AlertDataCreator : Parcelable.Creator<AppUpdateAlertData> {
    override fun createFromParcel(parcel: Parcel): AppUpdateAlertData {
        // Every `readString` is asserted non-null, so a parcel carrying a null string makes this
        // throw `NullPointerException`.
        return AppUpdateAlertData(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readInt(), parcel.readInt(), parcel.readString()!!
        )
    }

    override fun newArray(size: Int): Array<AppUpdateAlertData?> {
        return arrayOfNulls<AppUpdateAlertData>(size)
    }
}
