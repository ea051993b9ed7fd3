/*
 * Parcelable holding a code and two strings; the strings are written as safe-parcel fields 1 and 2
 * and the code as field 3.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;
import app.data.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class StringPairWithCodeParcel extends AbstractSafeParcelable {
    /**
     * Reading from a parcel goes through the ActionClickListener built with 26.
     */
    public static final Parcelable.Creator<StringPairWithCodeParcel> CREATOR = new ActionClickListener(26);
    public final int code;
    public final String first;
    public final String second;

    /**
     * The constructor takes the code first, though it is written to the parcel last.
     */
    public StringPairWithCodeParcel(int code, String first, String second) {
        this.first = first;
        this.second = second;
        this.code = code;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must be handed to finishObjectHeader after every field is
        // written.
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, first);
        SafeParcelWriter.writeString(parcel, 2, second);
        // Unlike the strings, the int gets a separately written header for field 3, followed by
        // the raw int.
        SafeParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(code);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
