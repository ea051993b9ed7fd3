/*
 * Parcelable carrying four ints and one long, written in the SafeParcel field format. Each value
 * gets a numbered field header followed by its payload, and a begin/finish pair brackets the whole
 * object.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;
import app.data.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class IntFieldsParcelable extends AbstractSafeParcelable {

    /**
     * The creator comes from the shared factory, selected by its argument.
     */
    public static final Parcelable.Creator<IntFieldsParcelable> CREATOR = new ParcelableCreatorFactory(8);

    /**
     * The only mutable field; the others are fixed at construction.
     */
    public int intValue1;

    public final int intValue2;

    public final int intValue3;

    public final int intValue4;

    public final long longValue;

    /**
     * Argument order differs from parcel order: intValue4 is written last, under field 6, after
     * longValue under field 5.
     */
    public IntFieldsParcelable(int intValue1, int intValue2, int intValue3, int intValue4, long longValue) {
        this.intValue1 = intValue1;
        this.intValue2 = intValue2;
        this.intValue3 = intValue3;
        this.longValue = longValue;
        this.intValue4 = intValue4;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Returns the start position that finishObject needs to close the object.
        int start = SafeParcelWriter.beginObject(parcel, 20293);
        // Header arguments are the field id and payload size: 4 bytes for each int, 8 for the long
        // under field 5.
        SafeParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.intValue1);
        SafeParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.intValue2);
        SafeParcelWriter.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.intValue3);
        SafeParcelWriter.writeFieldHeader(parcel, 5, 8);
        parcel.writeLong(this.longValue);
        SafeParcelWriter.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(this.intValue4);
        // Closes the object using the start position taken before the fields.
        SafeParcelWriter.finishObject(parcel, start);
    }
}
