/*
 * Parcelable made of fourteen mutable string fields, set directly rather than through a
 * constructor. Each field is written as a numbered SafeParcel string field inside a begin/finish
 * pair, so the parcel layout depends only on the field ids used in writeToParcel.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;
import app.data.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class StringFieldsParcelable extends AbstractSafeParcelable {

    /**
     * The creator comes from the shared factory, selected by its argument.
     */
    public static final Parcelable.Creator<StringFieldsParcelable> CREATOR = new ParcelableCreatorFactory(27);

    /**
     * Each field's numeric suffix equals the SafeParcel field id it is written under, from 2 to
     * 15; there is no field 1.
     */
    public String stringPart2;

    public String stringPart3;

    public String stringPart4;

    public String stringPart5;

    public String stringPart6;

    public String stringPart7;

    public String stringPart8;

    public String stringPart9;

    public String stringPart10;

    public String stringPart11;

    public String stringPart12;

    public String stringPart13;

    public String stringPart14;

    public String stringPart15;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Returns the start position that finishObject needs to close the object.
        int start = SafeParcelWriter.beginObject(parcel, 20293);
        // Changing a field id here changes the wire layout the reading side expects for that
        // string.
        SafeParcelWriter.writeString(parcel, 2, this.stringPart2);
        SafeParcelWriter.writeString(parcel, 3, this.stringPart3);
        SafeParcelWriter.writeString(parcel, 4, this.stringPart4);
        SafeParcelWriter.writeString(parcel, 5, this.stringPart5);
        SafeParcelWriter.writeString(parcel, 6, this.stringPart6);
        SafeParcelWriter.writeString(parcel, 7, this.stringPart7);
        SafeParcelWriter.writeString(parcel, 8, this.stringPart8);
        SafeParcelWriter.writeString(parcel, 9, this.stringPart9);
        SafeParcelWriter.writeString(parcel, 10, this.stringPart10);
        SafeParcelWriter.writeString(parcel, 11, this.stringPart11);
        SafeParcelWriter.writeString(parcel, 12, this.stringPart12);
        SafeParcelWriter.writeString(parcel, 13, this.stringPart13);
        SafeParcelWriter.writeString(parcel, 14, this.stringPart14);
        SafeParcelWriter.writeString(parcel, 15, this.stringPart15);
        // Closes the object with the start position from beginObject.
        SafeParcelWriter.finishObject(parcel, start);
    }
}
