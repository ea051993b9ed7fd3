/*
 * Parcelable carrying an int code and a String message, which writeToParcel writes as numbered
 * fields 1 and 2 inside a block that opens and closes around them.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;
import app.data.d8_2;
import ra.a_2;

public final class IntStringParcel extends a_2 {
    public static final Parcelable.Creator<IntStringParcel> CREATOR = new ParcelableCreatorFactory(23);
    public final int code;
    public final String message;

    public IntStringParcel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here is passed to j after the last field, enclosing both writes.
        int beginHeader = d8_2.i(parcel, 20293);
        // Field 1 is the code and field 2 the message; the order of these writes sets the layout.
        d8_2.h(parcel, 1, 4);
        parcel.writeInt(this.code);
        d8_2.d(parcel, 2, this.message);
        d8_2.j(parcel, beginHeader);
    }
}
