/*
 * Carries the texts and settings for one update alert and moves it between Android components as a
 * Parcelable. `writeToParcel` and `AlertDataCreator` form a pair that must agree on field order
 * and types. The dialog reads option to decide which buttons to show. The click listener reads
 * option and alertType to choose between the in-app flow and the store and to decide whether the
 * alert stays open. Both option and alertType are var, so holders of the same instance see any
 * change made to them.
 */
package app.update

import android.os.Parcel
import android.os.Parcelable

data class AppUpdateAlertData(
    val updateId: String,
    val currentVersion: String,
    val featureTitle: String,
    val features: String,
    val remindMeLaterText: String,
    val updateNowText: String,
    val neverAgainText: String,
    var option: String,
    val reminderDays: String,
    val forceInDays: Int,
    var alertType: Int,
    val customStoreUrl: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = AlertDataCreator()
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Prints a fixed ZennonixAppUpdateAlertData prefix instead of the generated data-class text.
     */
    override fun toString(): String {
        return "ZennonixAppUpdateAlertData(updateId=" + updateId + ", currentVersion=" + currentVersion +
            ", featureTitle=" + featureTitle + ", features=" + features +
            ", remindMeLaterText=" + remindMeLaterText + ", updateNowText=" + updateNowText +
            ", neverAgainText=" + neverAgainText + ", option=" + option +
            ", reminderDays=" + reminderDays + ", forceInDays=" + forceInDays +
            ", alertType=" + alertType + ", customStoreUrl=" + customStoreUrl + ")"
    }

    /**
     * Reordering these writes without changing `AlertDataCreator` shifts every later field on
     * read. For example, moving `forceInDays` first would make the creator read it as a string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.updateId)
        parcel.writeString(this.currentVersion)
        parcel.writeString(this.featureTitle)
        parcel.writeString(this.features)
        parcel.writeString(this.remindMeLaterText)
        parcel.writeString(this.updateNowText)
        parcel.writeString(this.neverAgainText)
        parcel.writeString(this.option)
        parcel.writeString(this.reminderDays)
        parcel.writeInt(this.forceInDays)
        parcel.writeInt(this.alertType)
        parcel.writeString(this.customStoreUrl)
    }
}
