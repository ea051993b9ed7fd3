/*
 * Two strings carried through an Android Parcel, written by ParcelWriter as fields 1 and 2.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.ParcelWriter;
import app.parcel.ParcelableBase;

public final class ParcelableStringPair extends ParcelableBase {

    public static final Parcelable.Creator<ParcelableStringPair> CREATOR =
            new ParcelableCreatorFactory(24);

    public final String first;
    public final String second;

    public ParcelableStringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeString(out, 1, first);
        ParcelWriter.writeString(out, 2, second);
        // finishHeader takes the position that beginHeader returned, so these two calls must
        // bracket the field writes.
        ParcelWriter.finishHeader(out, start);
    }

}
