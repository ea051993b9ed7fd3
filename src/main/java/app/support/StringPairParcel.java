/*
 * Parcelable holding two strings, written in the safe-parcel layout as fields 1 and 2 between an
 * object header opened first and closed last.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;
import app.data.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class StringPairParcel extends AbstractSafeParcelable {
    /**
     * Reading from a parcel goes through the ActionClickListener built with 25.
     */
    public static final Parcelable.Creator<StringPairParcel> CREATOR = new ActionClickListener(25);
    public final String first;
    public final String second;

    public StringPairParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must be handed to finishObjectHeader after every field is
        // written.
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, first);
        SafeParcelWriter.writeString(parcel, 2, second);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
