/*
 * Runnable, submitted to the executor, that delivers a finished request by passing its filled
 * values map to the request's onSuccess.
 */
package com.zoho.zanalytics;

class ZRemoteConfig$1 implements Runnable {
    public ZRemoteConfig$1(ZRemoteConfig remoteConfig,ZRemoteConfig.Configuration configuration) {
        this.configuration = configuration;
    }

    public final ZRemoteConfig.Configuration configuration;

    @Override
    public void run() {
        configuration.status.onSuccess(configuration.values);
    }
}
