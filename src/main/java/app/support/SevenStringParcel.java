/*
 * Parcelable holding seven strings (id, type, label, uri, title, description and signature) that
 * writeToParcel writes as numbered fields 1 to 7 in that order, inside one enclosing block.
 * CREATOR comes from ParcelableCreatorFactory.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;
import app.data.d8_2;
import ra.a_2;

public final class SevenStringParcel extends a_2 {
    public static final Parcelable.Creator<SevenStringParcel> CREATOR = new ParcelableCreatorFactory(22);
    public final String description;
    public final String id;
    public final String label;
    public final String signature;
    public final String title;
    public final String type;
    public final String uri;

    /**
     * The argument order follows field numbers 1 to 7, not the declaration order of the fields;
     * every argument is a String, so swapping two still compiles.
     */
    public SevenStringParcel(String id, String type, String label, String uri, String title, String description, String signature) {
        this.id = id;
        this.type = type;
        this.label = label;
        this.uri = uri;
        this.title = title;
        this.description = description;
        this.signature = signature;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here is passed to j after the seventh field, enclosing all the
        // writes.
        int beginHeader = d8_2.i(parcel, 20293);
        // Each field goes through the same call with its own number; changing a number or the
        // order changes the written layout.
        d8_2.d(parcel, 1, this.id);
        d8_2.d(parcel, 2, this.type);
        d8_2.d(parcel, 3, this.label);
        d8_2.d(parcel, 4, this.uri);
        d8_2.d(parcel, 5, this.title);
        d8_2.d(parcel, 6, this.description);
        d8_2.d(parcel, 7, this.signature);
        d8_2.j(parcel, beginHeader);
    }
}
