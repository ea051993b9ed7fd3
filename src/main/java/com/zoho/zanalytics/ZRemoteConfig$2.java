/*
 * Runnable, submitted to the executor, that reports a failed remote-config request by calling its
 * status's onFailure.
 */
package com.zoho.zanalytics;

class ZRemoteConfig$2 implements Runnable {
    public ZRemoteConfig$2(ZRemoteConfig remoteConfig,ZRemoteConfig.ConfigFetchStatus fetchStatus) {
        this.status = fetchStatus;
    }

    public final ZRemoteConfig.ConfigFetchStatus status;

    @Override
    public void run() {
        status.onFailure();
    }
}
