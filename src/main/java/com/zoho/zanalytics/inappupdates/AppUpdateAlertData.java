/*
 * Parcelable holder for one update alert's texts, type, version strings, download link, priority
 * and force flag, so it can travel inside a Bundle and be restored field by field.
 */
package com.zoho.zanalytics.inappupdates;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUpdateAlertData implements Parcelable {
    public String updateId;
    public String appName;
    public String descriptionHtml;
    public String messageHtml;
    /**
     * The three labels default to empty strings, so an instance built with the no-argument
     * constructor has non-null labels; a null label that was parceled reads back as null.
     */
    public String remindLaterLabel = "";
    public String updateLabel = "";
    public String ignoreLabel = "";
    public String alertType;
    public String latestVersion;
    public String currentVersion;
    public String downloadUrl;
    public int priority = 0;
    public int forceFlag;

    public AppUpdateAlertData() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them, eleven strings then priority
     * and forceFlag; moving or adding a field on only one side shifts every later value.
     */
    public AppUpdateAlertData(Parcel in) {
        updateId = in.readString();
        appName = in.readString();
        descriptionHtml = in.readString();
        messageHtml = in.readString();
        remindLaterLabel = in.readString();
        updateLabel = in.readString();
        ignoreLabel = in.readString();
        alertType = in.readString();
        latestVersion = in.readString();
        currentVersion = in.readString();
        downloadUrl = in.readString();
        priority = in.readInt();
        forceFlag = in.readInt();
    }

    /**
     * Creator the Parcelable mechanism uses to rebuild single instances and typed arrays.
     */
    public static final Creator<AppUpdateAlertData> CREATOR = new Creator<AppUpdateAlertData>() {
        @Override
        public AppUpdateAlertData createFromParcel(Parcel in) {
            return new AppUpdateAlertData(in);
        }

        @Override
        public AppUpdateAlertData[] newArray(int size) {
            return new AppUpdateAlertData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read contract for the Parcel constructor above.
        dest.writeString(updateId);
        dest.writeString(appName);
        dest.writeString(descriptionHtml);
        dest.writeString(messageHtml);
        dest.writeString(remindLaterLabel);
        dest.writeString(updateLabel);
        dest.writeString(ignoreLabel);
        dest.writeString(alertType);
        dest.writeString(latestVersion);
        dest.writeString(currentVersion);
        dest.writeString(downloadUrl);
        dest.writeInt(priority);
        dest.writeInt(forceFlag);
    }
}
