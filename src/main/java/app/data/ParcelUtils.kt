/*
 * Unmarshalls bytes into a pooled Parcel, rewinds it so creator reads from the start, and recycles
 * it even if creator throws.
 */
package app.data

import android.os.Parcel

fun <T> toParcelable(bytes: ByteArray, creator: (Parcel) -> T): T = Parcel.obtain().run {
    try {
        unmarshall(bytes, 0, bytes.size)
        setDataPosition(0)
        creator(this)
    } finally {
        recycle()
    }
}
