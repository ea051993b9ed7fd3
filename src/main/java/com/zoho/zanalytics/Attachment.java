/*
 * Observable attachment record holding a name, description, image URL, path and thumbnail, which
 * can travel through a Parcel. The four strings are written as one array and read back into a
 * four-slot array in the same order, followed by the thumbnail, so writeToParcel and the private
 * Parcel constructor must change together or fields shift.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

class Attachment extends androidx.databinding.BaseObservable implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel parcel) {
            return new Attachment(parcel);
        }

        @Override
        public Attachment[] newArray(int i) {
            return new Attachment[i];
        }
    };
    public String name;
    public String description;
    public String imageUrl;
    public String path;
    public Bitmap thumbnail;

    public Attachment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(new String[]{this.name, this.description, this.imageUrl, this.path});
        parcel.writeParcelable(this.thumbnail, i);
    }

    private Attachment(Parcel parcel) {
        String[] strArr = new String[4];
        parcel.readStringArray(strArr);
        this.name = strArr[0];
        this.description = strArr[1];
        this.imageUrl = strArr[2];
        this.path = strArr[3];
        this.thumbnail = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
    }
}
