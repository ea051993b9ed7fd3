/*
 * Carries the decoded data of one barcode, from raw and display text and corner points to typed
 * details such as email, Wi-Fi or a calendar event, and writes it into an Android Parcel as a
 * tagged record. writeToParcel opens an object header, writes each field under a fixed numeric
 * tag, and closes the header with the value beginObjectHeader returned. Readers depend on the tag
 * numbers and widths, so they must stay stable.
 */
package app.support;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.SafeParcelWriter;
import app.parcel.AbstractSafeParcelable;

public final class BarcodeParcelable extends AbstractSafeParcelable {
    /**
     * Android reads Parcelable objects back through this public static CREATOR.
     */
    public static final Parcelable.Creator<BarcodeParcelable> CREATOR = new ParcelableCreatorFactory(10);
    public boolean hasExtra;
    public int valueType;
    public Point[] cornerPoints;
    public String rawValue;
    public String displayValue;
    public int format;
    public EmailData email;
    public UrlData url;
    public DriverLicenseData driverLicense;
    public WifiData wifi;
    public GeoPointData geoPoint;
    public CalendarEventData calendarEvent;
    public AddressData address;
    public StringFieldsParcelable contactInfo;
    public SmsData sms;
    public byte[] rawBytes;
    public double number;

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // Int, boolean and double fields get a header written by hand with the tag and byte size,
        // followed by the raw value; tag 1 is not used.
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.format);
        SafeParcelWriter.writeString(parcel, 3, this.rawValue);
        SafeParcelWriter.writeString(parcel, 4, this.displayValue);
        SafeParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.valueType);
        // The flags n are passed on so that nested arrays and parcelables are written with the
        // same Parcelable flags.
        SafeParcelWriter.writeTypedArray(parcel, 6, this.cornerPoints, n);
        SafeParcelWriter.writeParcelable(parcel, 7, this.geoPoint, n);
        SafeParcelWriter.writeParcelable(parcel, 8, this.email, n);
        SafeParcelWriter.writeParcelable(parcel, 9, this.address, n);
        SafeParcelWriter.writeParcelable(parcel, 10, this.wifi, n);
        SafeParcelWriter.writeParcelable(parcel, 11, this.driverLicense, n);
        SafeParcelWriter.writeParcelable(parcel, 12, this.sms, n);
        SafeParcelWriter.writeParcelable(parcel, 13, this.url, n);
        SafeParcelWriter.writeParcelable(parcel, 14, this.calendarEvent, n);
        SafeParcelWriter.writeParcelable(parcel, 15, this.contactInfo, n);
        SafeParcelWriter.writeByteArray(parcel, 16, this.rawBytes);
        SafeParcelWriter.writeHeader(parcel, 17, 4);
        // The boolean travels as an int, 1 or 0.
        parcel.writeInt(this.hasExtra ? 1 : 0);
        SafeParcelWriter.writeHeader(parcel, 18, 8);
        parcel.writeDouble(this.number);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
