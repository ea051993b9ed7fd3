/*
 * Identifies a cached image by a key string plus string extras, and can be written to and read
 * back from a Parcel; writeToParcel and CREATOR must use the same field order.
 */
package app.image

import android.os.Parcel
import android.os.Parcelable

data class CacheKey(
    val extras: Map<String, String>,
    val key: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Combines key and extras, matching the generated equals that compares both; maps with the
     * same entries in a different order hash alike.
     */
    override fun hashCode(): Int = key.hashCode() * 31 + extras.hashCode()

    override fun toString(): String = "Key(key=$key, extras=$extras)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        // The count goes before the pairs so createFromParcel knows how many to read; an empty map
        // writes 0 and nothing more.
        dest.writeInt(extras.size)
        extras.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<CacheKey> {
            override fun createFromParcel(source: Parcel): CacheKey {
                val key = source.readString()!!
                val extras = LinkedHashMap<String, String>()
                repeat(source.readInt()) { extras[source.readString()!!] = source.readString()!! }
                return CacheKey(extras, key)
            }

            override fun newArray(size: Int) = arrayOfNulls<CacheKey>(size)
        }
    }
}
