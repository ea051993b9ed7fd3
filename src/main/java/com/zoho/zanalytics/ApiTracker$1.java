/*
 * Refreshes the set of tracked APIs in the background. It first installs the stored list in
 * ApiTrackingValidator, so matching keeps working if the fetch fails. It then fetches the config,
 * turns each entry into an ApiToTrack, and replaces both the table and the validator's lists only
 * when a non-empty list differs from the stored one. Any failure is logged and leaves the previous
 * list active.
 */
package com.zoho.zanalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ApiTracker$1 implements Runnable {

    @Override
    public void run() {

        try{

            ArrayList<ApiToTrack> oldApis= DataWrapper.getApisToTrack();

            ApiTrackingValidator.INSTANCE.setApis(oldApis);
            String config=ApiEngine.INSTANCE.fetchApiConfig();
            if(config == null) {
                return;
            }
            JSONArray configArray=new JSONArray(config);

            ArrayList<ApiToTrack> newApis = new ArrayList<>();

            for(int i=0;i<configArray.length();i++){

                JSONObject apiObj=configArray.getJSONObject(i);

                final ApiToTrack newApi=new ApiToTrack();

                newApi.id=apiObj.getString("ID");
                newApi.name=apiObj.getString("Name");
                newApi.type=apiObj.getString("Type");
                String url=apiObj.getString("URL");

                try{
                    // The URL is split at the first "?". For example, "/v1/x?a=1" gives url
                    // "/v1/x", and "a=1" goes to parseQuery.
                    if(url.contains("?")){
                        newApi.url=url.substring(0, url.indexOf("?"));
                        newApi.params=ApiTracker.parseQuery(url.substring(url.indexOf("?")+1));
                    }
                    else {
                        newApi.url=url;
                    }

                }catch (Exception e){
                    Utils.logException(e);
                    newApi.url = url;
                }

                newApis.add(newApi);

            }

            // An empty config never clears the stored list.
            if(newApis.size()>0&&!oldApis.equals(newApis)){
                try{
                    DataManager.getInstance().openDatabase().delete("apistotrack",null,null);
                } catch (Exception e) {
                    Utils.logException(e);
                }

                DataWrapper.storeApisToTrack(newApis);
                ApiTrackingValidator.INSTANCE.setApis(newApis);
            }


        }catch (Exception e){
            Utils.logException(e);
        }
    }

    public ApiTracker$1() {}
}
