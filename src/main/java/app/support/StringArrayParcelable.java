/*
 * Parcelable carrying an int and a string array, written in the SafeParcel field format with a
 * header per field inside a begin/finish pair.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;
import app.data.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class StringArrayParcelable extends AbstractSafeParcelable {

    /**
     * The creator comes from the shared factory, selected by its argument.
     */
    public static final Parcelable.Creator<StringArrayParcelable> CREATOR = new ParcelableCreatorFactory(13);

    public final int intValue;

    public final String[] stringValues;

    public StringArrayParcelable(int intValue, String[] stringValues) {
        this.intValue = intValue;
        this.stringValues = stringValues;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObject(parcel, 20293);
        // Field 1 holds the int, with a 4-byte payload.
        SafeParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.intValue);
        // Field 2 holds the string array; writeStringArray writes its own header.
        SafeParcelWriter.writeStringArray(parcel, 2, this.stringValues);
        // Closes the object using the start position taken before the fields.
        SafeParcelWriter.finishObject(parcel, start);
    }
}
