/*
 * Keeps the tracked-API definitions in three concurrent maps keyed by API id and matches request
 * URLs against them. setApis rebuilds all three maps from a list. findApiId checks exact URLs
 * first, then regex patterns, then URLs with required parameters, and returns the first id that
 * matches, or null.
 */
package com.zoho.zanalytics;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class ApiTrackingValidator extends Validator {

    /**
     * The shared instance is created by the nested holder class the first time it is accessed.
     */
    public static final ApiTrackingValidator INSTANCE = ApiTrackingValidator.SingletonHelper.instance;
    public ConcurrentHashMap<String, Pattern> regexUrls = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String,String> exactUrls=new ConcurrentHashMap<>();
    /**
     * Each value pairs the base URL with the query parameters a request must carry.
     */
    public ConcurrentHashMap<String, Pair<String,HashMap<String,String>>> paramUrls=new ConcurrentHashMap<>();

    public static class SingletonHelper{
        public static final ApiTrackingValidator instance=new ApiTrackingValidator();

        private SingletonHelper(){}
    }
    public ApiTrackingValidator(){}

    // Type "1" is an exact url, "2" an url with required query params, "3" a regex.
    public void setApis(List<ApiToTrack> apis) {

        // Clearing first makes each call a replacement, not a merge; entries with any other type
        // are dropped.
        regexUrls.clear();
        paramUrls.clear();
        exactUrls.clear();
        for (ApiToTrack api : apis) {

            switch (api.type) {
                case "1" : exactUrls.put(api.id,api.url);
                    break;

                case "2" :paramUrls.put(api.id,Pair.create(api.url,api.params));
                    break;

                // An invalid pattern is skipped.
                case "3" :
                    try {
                        regexUrls.put(api.id,Pattern.compile(api.url));
                    } catch (PatternSyntaxException ignored) {
                    }
            }
        }
    }

    /**
     * Maps iterate in no fixed order, so when several entries of one kind match, which id is
     * returned is not defined.
     */
    public String findApiId(String url, HashMap<String, String> queryParams) {

        for(Map.Entry<String,String> entry : exactUrls.entrySet()) {
            if(entry.getValue().equals(url)){
                return entry.getKey();
            }
        }

        for (Map.Entry<String, Pattern> entry : regexUrls.entrySet()) {
            if (entry.getValue().matcher(url).matches()) {
                return entry.getKey();
            }
        }

        // Only parameter-based entries need query parameters; exact and regex matches work without
        // them.
        if (queryParams == null || queryParams.isEmpty()) {
            return null;
        }

        for(Map.Entry<String, Pair<String, HashMap<String, String>>> entry : paramUrls.entrySet()) {

            if(entry.getValue().first.equals(url)) {

                boolean isApiF=true;

                // Every required parameter must be present with an equal value, and extra request
                // parameters are ignored. For example, a required {a=1} matches the request
                // {a=1,b=2} but not {a=2}.
                for(Map.Entry<String,String> param : entry.getValue().second.entrySet()) {

                    if(queryParams.get(param.getKey()) == null || !queryParams.get(param.getKey()).equals(param.getValue())){
                        isApiF=false;
                        break;
                    }

                }

                if(isApiF){
                    return entry.getKey();
                }

            }

        }

        return null;

    }


}
