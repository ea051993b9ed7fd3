// Stand-in for Play services' BaseGmsClient under its obfuscated name: e(reason) disconnects.
package com.google.android.gms.common.internal;

public class a_2 extends app.client.ApiClient {
    public String disconnectReason;

    public void e(String reason) { disconnectReason = reason; }
}
