/*
 * Parcelable set of colors, an icon resource and an icon-visibility flag for the update alert; the
 * no-argument constructor fills defaults from app resources and the Parcel constructor restores
 * values written by writeToParcel.
 */
package com.zoho.zanalytics.inappupdates;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.ZAInfo;

public class AppUpdateAlertUI implements Parcelable {

    public int backgroundColor;
    public int textColor;
    public int secondaryTextColor;
    public int iconRes;
    public int accentColor;
    public int buttonTextColor;
    public boolean showIcon;

    public AppUpdateAlertUI() {
        // Defaults resolve through ZAInfo.getContext(), so this constructor needs that context to
        // be available; background and button text share one color resource.
        backgroundColor = ZAInfo.getContext().getResources().getColor(R.color.za_app_update_wite);
        textColor = ZAInfo.getContext().getResources().getColor(R.color.za_app_update_black);
        secondaryTextColor = ZAInfo.getContext().getResources().getColor(R.color.za_app_update_70_black);
        accentColor = ZAInfo.getContext().getResources().getColor(R.color.za_app_update_version_alert_theme);
        buttonTextColor = ZAInfo.getContext().getResources().getColor(R.color.za_app_update_wite);
        iconRes = R.drawable.ic_version_alert;
        showIcon = true;
    }

    public AppUpdateAlertUI(Parcel in) {
        // Read order must match writeToParcel: six ints, then the flag byte.
        backgroundColor = in.readInt();
        textColor = in.readInt();
        secondaryTextColor = in.readInt();
        iconRes = in.readInt();
        accentColor = in.readInt();
        buttonTextColor = in.readInt();
        // Any non-zero byte reads as true; writeToParcel stores true as 1 and false as 0.
        showIcon = in.readByte() != 0;
    }

    public static final Creator<AppUpdateAlertUI> CREATOR = new Creator<AppUpdateAlertUI>() {
        @Override
        public AppUpdateAlertUI createFromParcel(Parcel in) {
            return new AppUpdateAlertUI(in);
        }

        @Override
        public AppUpdateAlertUI[] newArray(int size) {
            return new AppUpdateAlertUI[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(backgroundColor);
        dest.writeInt(textColor);
        dest.writeInt(secondaryTextColor);
        dest.writeInt(iconRes);
        dest.writeInt(accentColor);
        dest.writeInt(buttonTextColor);
        // Parcel has no boolean writer used here, so the flag is stored as a single byte.
        dest.writeByte((byte) (showIcon ? 1 : 0));
    }
}
