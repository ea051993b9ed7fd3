/*
 * Intercepts OkHttp requests. While the SDK is active, it records each request's path, query,
 * method and start time in ApiProcessor.pendingApis under a unique string key. It then passes the
 * request on and reports the response code, or -1 on failure, to ZAnalyticsApiTracker under that
 * key. Only the bookkeeping runs under ApiProcessor's lock; the network call itself does not.
 */
package com.zoho.zanalytics;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;

public class OkHttp3ApiTrackingInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String path="",query="";
        String method = request.method();
        String trackToken = null;

        // Sharing ApiProcessor's lock keeps the search for a free key and the insert under that
        // key atomic with respect to other users of the map.
        synchronized (ApiProcessor.lock){

            EngineImpl engine = Singleton.engine;

            // The label lets a failed URL split leave tracking without recording the request.
            tracking:
            if(engine != null && ZAnalytics.isSdkActive()){

                try {
                    if(url.contains("?")) {
                        path = url.substring(0, url.indexOf("?"));
                        query = url.substring(url.indexOf("?") + 1);
                    } else {
                        path = url;
                    }
                } catch(Exception e) {

                    Utils.logException(e);
                    break tracking;
                }

                HashMap<String,String> bodyParams = new HashMap<>();
                bodyParams.put("url", url);
                bodyParams.put("method", method);
                if(Validator.instance.isValidParams(bodyParams)){

                    Api apiObj = new Api();
                    long time = System.currentTimeMillis();
                    long key = time;
                    while(ApiProcessor.pendingApis.containsKey(key + "")) {
                        key++;
                    }
                    apiObj.url = path;
                    apiObj.method = method;
                    apiObj.timestamp = time;
                    apiObj.query = query;
                    ApiProcessor.pendingApis.put(key + "", apiObj);
                    // The key (the millisecond timestamp, advanced past any pending entry) is both
                    // the pendingApis key and the token passed on. It stays null when the request is not tracked.
                    trackToken = key + "";
                }
            }


        }

        okhttp3.Response res = null;
        try {
            // Untracked requests still report their result, with a null token.
            res = chain.proceed(request);
            ZAnalyticsApiTracker.recordApiResult(trackToken, res.code());
        } catch(Exception e) {
            ZAnalyticsApiTracker.recordApiResult(trackToken, -1);
            // The failure is rethrown so the caller still sees the exception after it has been
            // reported.
            throw e;
        }

        return res;
    }
}
