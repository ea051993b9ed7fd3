/*
 * Parcelable whose parcel form is a strong binder: writeToParcel creates a c_2 around this object
 * on first use and writes that binder, while onResult is an empty hook that subclasses can
 * override.
 */
package ipc;

import ab.q_2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ipc.b_2;
import ipc.c_2;

public class BinderParcelable implements Parcelable {
    public b_2 binder;
    public static final Parcelable.Creator<BinderParcelable> CREATOR = new q_2(10);

    @Override
    public final int describeContents() {
        // 0 declares no special objects such as file descriptors in the parcel.
        return 0;
    }

    public void onResult(int resultCode, Bundle resultData) {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The lock makes the c_2 be created only once even if two threads write at the same
        // moment, and later writes send the same binder.
        synchronized (this) {
            b_2 binder = this.binder;
            if (binder == null) {
                binder = new c_2(this);
            }
            this.binder = binder;
            dest.writeStrongBinder(binder.asBinder());
        }
    }
}
