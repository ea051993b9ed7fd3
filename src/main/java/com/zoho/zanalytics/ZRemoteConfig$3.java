/*
 * Background refresh of the remote config. It downloads the config JSON through ApiEngine and,
 * under the ZRemoteConfig monitor, caches a changed response, re-parses it and evaluates the
 * pending requests. A bad or failed response instead fails them all through flushPending. Either
 * way it ends with fetching false and an empty queue, so the next fetch starts a new refresh.
 */
package com.zoho.zanalytics;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

class ZRemoteConfig$3 implements Runnable {

    public final ZRemoteConfig owner;

    public ZRemoteConfig$3(ZRemoteConfig remoteConfig) {
        owner = remoteConfig;
    }

    @Override
    public void run() {
        try {
            String response = ApiEngine.INSTANCE.getRemoteConfigApi();
            // new JSONObject throws for a null or malformed body, which lands in the catch below
            // and fails every pending request.
            JSONObject data = new JSONObject(response);

            // Under the config's lock, so fetch() cannot queue a request or re-parse the maps while
            // the queue is answered and reset.
            synchronized (owner) {
                if (response != null && !response.isEmpty() && Validator.instance.isSuccessStatus(data)) {
                    if (response.equals(owner.configResponse)){
                        // response unchanged: drop configurations already answered from the cached data
                        Iterator<ZRemoteConfig.Configuration> iterator = owner.pendingConfigs.iterator();
                        while (iterator.hasNext()){
                            ZRemoteConfig.Configuration eachConfig =  iterator.next();
                            // Applied requests were already answered from the cached copy in
                            // fetch, so only unapplied ones stay to be evaluated.
                            if(eachConfig.applied) {
                                iterator.remove();
                            }
                        }
                    } else {
                        // A changed response replaces the stored copy, so later fetch calls answer
                        // from it at once. Requests already answered from the older copy stay
                        // queued and get a second onSuccess with the new values.
                        PrefWrapper.putString(Singleton.engine.getContext(), "remote_config_data",response,"JProxyHandsetId");
                        owner.configResponse = response;
                    }

                    if (owner.parseResponse()) {
                        for (ZRemoteConfig.Configuration pendingConfig : owner.pendingConfigs) {
                            owner.evaluateConfiguration(pendingConfig);
                        }
                    }

                    // Also reached after a parse failure, whose flushPending has already reset
                    // these two fields.
                    owner.fetching = false;
                    owner.pendingConfigs = new LinkedList<>();

                } else {
                    // flushPending is synchronized on this same object; Java monitors are
                    // reentrant, so calling it while holding the lock is allowed.
                    owner.flushPending();
                }
            }

        } catch (Exception e) {
            owner.flushPending();
        }
    }
}
