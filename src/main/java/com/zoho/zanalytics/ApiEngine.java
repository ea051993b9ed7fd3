/*
 * Builds and sends the SDK's HTTP requests to the analytics server, with one method per endpoint.
 * Most methods fill a header map through ApiUtils.addZakAndUuid and a query map that
 * ApiUtils.buildQueryString turns into the query string. Each then picks a body (a JSON document,
 * an image, one file, a list of files, or none) and appends an endpoint path to
 * ApiUtils.getBaseUrl(). The request goes through Singleton.engine.httpStack.execute with the
 * shared userAgent, and every method except sendRateUsAction returns that call's string result.
 * The enum keeps no state of its own; device, user and session data come from DInfoProcessor,
 * UInfoProcessor, BasicInfo, Utils and Singleton.engine.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

enum ApiEngine {
    INSTANCE;

    /**
     * Posts a batch of API records under the key "apis". Device and user details go into headers
     * and query parameters through addDeviceAndUserInfo. The body is, for example,
     * {"deviceinfo":{...},"apis":[...]}, or only {"apis":[...]} when the device check fails. A
     * JSONException from put propagates to the caller.
     */
    public String addApis(JSONArray apiArray,DInfo deviceInfo,UInfo u) throws JSONException {
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        ApiUtils.addDeviceAndUserInfo(headerParams,stringParams,deviceInfo,u);
        JSONObject apiObj=new JSONObject();
        // The device block is embedded only when Validator accepts the device info's string form
        // as a "deviceBody" field; otherwise the batch is still sent without it.
        if(Validator.instance.isValidField("deviceBody",deviceInfo.toString())){
            apiObj.put("deviceinfo",deviceInfo.toJson());
        }
        apiObj.put("apis",apiArray);
        JSONRequest jsonRequest=new JSONRequest(apiObj.toString());
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "addapis?"+ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url, "POST", jsonRequest, headerParams, Singleton.engine.userAgent);
    }

    /**
     * Same request shape as addApis, with the array under "screenviews" and the addscreens path.
     */
    public String addScreens(JSONArray screenArray,DInfo deviceInfo,UInfo u) throws JSONException {
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        ApiUtils.addDeviceAndUserInfo(headerParams,stringParams,deviceInfo,u);
        JSONObject screenObj=new JSONObject();
        if(Validator.instance.isValidField("deviceBody",deviceInfo.toString())){
            screenObj.put("deviceinfo",deviceInfo.toJson());
        }
        screenObj.put("screenviews",screenArray);
        JSONRequest jsonRequest=new JSONRequest(screenObj.toString());
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "addscreens?"+ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url, "POST", jsonRequest, headerParams, Singleton.engine.userAgent);
    }

    /**
     * Same request shape as addApis, with the array under "events" and the addevents path.
     */
    public String addEvents(JSONArray eventArray,DInfo deviceInfo,UInfo u) throws JSONException {
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        ApiUtils.addDeviceAndUserInfo(headerParams,stringParams,deviceInfo,u);
        JSONObject eventObj=new JSONObject();
        if(Validator.instance.isValidField("deviceBody",deviceInfo.toString())){
            eventObj.put("deviceinfo",deviceInfo.toJson());
        }
        eventObj.put("events",eventArray);
        JSONRequest jsonRequest=new JSONRequest(eventObj.toString());
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "addevents?"+ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url, "POST", jsonRequest, headerParams, Singleton.engine.userAgent);

    }

    /**
     * Same request shape as addApis, with the array under "sessions" and the addsessions path.
     */
    public String addSessions(JSONArray sessionArray,DInfo deviceInfo,UInfo u) throws JSONException {
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        ApiUtils.addDeviceAndUserInfo(headerParams,stringParams,deviceInfo,u);
        JSONObject sessionObj=new JSONObject();
        if(Validator.instance.isValidField("deviceBody",deviceInfo.toString())){
            sessionObj.put("deviceinfo",deviceInfo.toJson());
        }
        sessionObj.put("sessions",sessionArray);
        JSONRequest jsonRequest=new JSONRequest(sessionObj.toString());
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "addsessions?"+ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url, "POST", jsonRequest, headerParams, Singleton.engine.userAgent);
    }

    /**
     * The body is the current device info from DInfoProcessor, sent without the "deviceBody" check
     * and without the device and user parameters that the batch methods add.
     */
    public String registerDevice(){
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        JSONRequest deviceReq=new JSONRequest(DInfoProcessor.getDeviceInfo().toString());
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "regdevice?" +ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url,"POST",deviceReq,headerParams,Singleton.engine.userAgent);
    }

    /**
     * Identical to registerDevice except for the updatedevice path.
     */
    public String updateDevice(){
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        JSONRequest deviceReq=new JSONRequest(DInfoProcessor.getDeviceInfo().toString());
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "updatedevice?" +ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url,"POST",deviceReq,headerParams,Singleton.engine.userAgent);
    }

    /**
     * Sends only the zak/uuid headers, with no identifier or mode parameters. The map only carries
     * feedid into the URL, because buildQueryString is not used here. The body is an ImageRequest
     * whose part is named "attachment".
     */
    public String addAttachment(String feedid,Bitmap image){
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        stringParams.put("feedid",feedid);
        ImageRequest imageReq=new ImageRequest("attachment",image);
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "attachment?&" + "feedid"+"=" + stringParams.get("feedid");
        return Singleton.engine.httpStack.execute(url,"POST",imageReq,headerParams,Singleton.engine.userAgent);
    }

    /**
     * Uses the strict variant of the device and user helper. The ticket's string form travels in
     * the URL as "feedinfo", and its tag and notes are sent as two files. URLEncoder.encode can
     * throw UnsupportedEncodingException, which propagates.
     */
    public String addFeedback(Ticket ticket,DInfo deviceInfo,UInfo uInfo) throws UnsupportedEncodingException {
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        HashMap<String,String> fileParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        ApiUtils.addDeviceAndUserInfoStrict(headerParams,stringParams,deviceInfo,uInfo);
        // The "guestmam" header is added only when the ticket carries an email; a null email sends
        // no such header.
        if(ticket.email!=null){
            headerParams.put("guestmam",ticket.email);
        }
        stringParams.put("feedinfo",ticket.toString());
        fileParams.put("logfile.txt",ticket.tag);
        fileParams.put("dyninfo.txt",ticket.notes);
        // The feedinfo value is appended URL-encoded as UTF-8, so spaces and symbols in the ticket
        // text stay inside one parameter.
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "addfeedback?&" + ApiUtils.buildQueryString(stringParams) + "&" + "feedinfo" + "=" + URLEncoder.encode(stringParams.get("feedinfo"),"utf-8");
        // The list is raw-typed and holds the log file first and the notes file second, and is
        // passed to execute as one multi-file body.
        ArrayList fileRequests=new ArrayList<>();
        fileRequests.add(new FileRequest("logfile.txt",fileParams.get("logfile.txt")));
        fileRequests.add(new FileRequest("dyninfo.txt",fileParams.get("dyninfo.txt")));
        return Singleton.engine.httpStack.execute(url,"POST",fileRequests,headerParams,Singleton.engine.userAgent);

    }

    /**
     * The crash text goes as a file part named crashFile.txt, and crashInfo goes in the URL as
     * "crashinfo".
     */
    public String addCrashReport(String crashFile,String crashInfo,DInfo deviceInfo,UInfo uInfo) throws UnsupportedEncodingException {
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        ApiUtils.addDeviceAndUserInfo(headerParams,stringParams,deviceInfo,uInfo);
        // The "isMamEncrypted=false" header is added only when the user has not opted out,
        // encryptedMam is null and mam is set. For example, an opted-in user with mam set and no
        // encryptedMam gets the header; the empty branch covers every other case.
        if(Validator.instance.isOptedOut(uInfo) || uInfo.encryptedMam != null || uInfo.mam == null) {
            //skipping
        }
        else {
            headerParams.put("isMamEncrypted","false");
        }
        stringParams.put("crashinfo",crashInfo);
        FileRequest fileRequest=new FileRequest("crashFile.txt",crashFile);
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "addandroidcrash?" + ApiUtils.buildQueryString(stringParams);
        // crashinfo is appended URL-encoded as UTF-8 after the common query string.
        url = url+"&crashinfo=" + URLEncoder.encode(stringParams.get("crashinfo"), "utf-8");
        return Singleton.engine.httpStack.execute(url,"POST",fileRequest,headerParams,Singleton.engine.userAgent);
    }

    /**
     * Reports a cross-promotion statistic. crosspromoid comes first in the query, ahead of the
     * common parameters.
     */
    public String addCrossPromoStats(String crosspromoid) throws JSONException {
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        // req stays null when the device check fails, and the POST then goes out with a null body.
        JSONRequest req=null;
        if(DInfoProcessor.currentDInfo!=null&&DInfoProcessor.currentDInfo.deviceId!=null){
            // deviceid is sent only when a current device info exists and has an id.
            stringParams.put("deviceid",DInfoProcessor.currentDInfo.deviceId);
        }
        JSONObject deviceBody=new JSONObject();
        if(Validator.instance.isValidField("deviceBody",DInfoProcessor.getDeviceInfo().toString())){
            deviceBody.put("deviceinfo",DInfoProcessor.getDeviceInfo());
            req=new JSONRequest(deviceBody.toString());
        }
        // The mam header is added only for a user who has not opted out and whose mam is non-empty
        // and passes the "mam" field check.
        if(!Validator.instance.isOptedOut(UInfoProcessor.getUInfo())){
            String mam=UInfoProcessor.getUInfo().mam;
            if(mam!=null&&!mam.isEmpty()){
                if(Validator.instance.isValidField("mam",mam)) {
                    headerParams.put("mam", mam);
                }


            }
        }
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "addcrosspromostats?"+"crosspromoid="+crosspromoid+"&"+ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url,"POST",req,headerParams,Singleton.engine.userAgent);
    }

    /**
     * Posts the outcome of a rate-us prompt and discards the server's response. The four numbers
     * are sent as strings. The body always carries "sessioninfo", while "deviceinfo" is present
     * only when the device check passes.
     */
    public void sendRateUsAction(int source,int action,int impression,long criteriaId) throws JSONException {
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        stringParams.put("source",String.valueOf(source));
        stringParams.put("action",String.valueOf(action));
        stringParams.put("impression",String.valueOf(impression));
        stringParams.put("criteriaid",String.valueOf(criteriaId));
        if(DInfoProcessor.currentDInfo!=null&&DInfoProcessor.currentDInfo.deviceId!=null){
            stringParams.put("deviceid",DInfoProcessor.currentDInfo.deviceId);
        }
        JSONObject deviceBody=new JSONObject();
        if(Validator.instance.isValidField("deviceBody",DInfoProcessor.getDeviceInfo().toString())){
            deviceBody.put("deviceinfo",DInfoProcessor.getDeviceInfo());
        }
        JSONObject sessionObj = new JSONObject();
        // screenName starts as "", so without a current activity the body still carries an empty
        // "screenname".
        String screenName = "";
        if (Singleton.engine.getActivity() != null) {
            screenName = Singleton.engine.getActivity().getClass().getCanonicalName();
        }
        // getCanonicalName returns null for anonymous and local classes; in that case the
        // "screenname" key is left out.
        if (screenName != null) {
            sessionObj.put("screenname", screenName);
        }
        sessionObj.put("sessionstarttime", BasicInfo.getSessionStartTime());
        sessionObj.put("edge", Utils.getNetworkType2());
        sessionObj.put("orientation", Utils.getScreenOrientation());
        deviceBody.put("sessioninfo", sessionObj);
        JSONRequest jsonRequest=new JSONRequest(deviceBody.toString());

        if(!Validator.instance.isOptedOut(UInfoProcessor.getUInfo())){
            String mam=UInfoProcessor.getUInfo().mam;
            if(mam!=null&&!mam.isEmpty()){
                if(Validator.instance.isValidField("mam",mam)) {
                    headerParams.put("mam", mam);
                }
            }
        }
        StringBuilder url = new StringBuilder();
        // After the common query string, the URL lists source, action, impression and criteriaid
        // in that order.
        url.append(ApiUtils.getBaseUrl()).append("api/janalytic/v3/").append("rateus/new/popup/action?").append(ApiUtils.buildQueryString(stringParams)).append("&").append("source").append("=").append(stringParams.get("source")).append("&").append("action").append("=").append(stringParams.get("action")).append("&").append("impression").append("=").append(stringParams.get("impression")).append("&").append("criteriaid").append("=").append(stringParams.get("criteriaid"));
        Singleton.engine.httpStack.execute(url.toString(), "POST", jsonRequest, headerParams, Singleton.engine.userAgent);
    }

    /**
     * Sends only a "zak" header taken from getApiToken, with no uuid, no query parameters and no
     * body. ApiTracker$1 parses the result as a JSON array of API definitions.
     */
    public String fetchApiConfig(){
        HashMap<String,String> headerParams=new HashMap<>();
        headerParams.put("zak", Singleton.engine.getApiToken());
        String url = ApiUtils.getBaseUrl()+"api/janalytic/apiconfig/get";

        return Singleton.engine.httpStack.execute(url,"POST",null,headerParams,Singleton.engine.userAgent);
    }

    /**
     * The only GET request here. It adds an "sdk=true" header, uses a different path prefix, and
     * puts os=android before the common parameters.
     */
    public String getCrossPromoMapping(){
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        headerParams.put("sdk","true");
        ApiUtils.addIdentifierAndMode(stringParams);
        String url = ApiUtils.getBaseUrl()+"sdk/api/zennonix/v1/getcrosspromomapping?os=android&"+ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url,"GET",null,headerParams,Singleton.engine.userAgent);
    }

    public String getRateUsCriteria(){
        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();
        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);
        // The device info body is attached only when it passes the "deviceBody" check; otherwise
        // the POST carries a null body.
        JSONRequest jsonRequest = null;
        if(Validator.instance.isValidField("deviceBody",DInfoProcessor.getDeviceInfo().toString())){
            jsonRequest = new JSONRequest(DInfoProcessor.getDeviceInfo().toString());
        }
        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/" + "rateus/getorcriteriawithmode?" +ApiUtils.buildQueryString(stringParams);
        return Singleton.engine.httpStack.execute(url,"POST",jsonRequest,headerParams,Singleton.engine.userAgent);
    }

    /**
     * No body is sent. deviceid is included when known, and "os=Android" is always the last
     * parameter.
     */
    public String getRemoteConfigApi(){

        HashMap<String,String> headerParams=new HashMap<>();
        HashMap<String,String> stringParams=new HashMap<>();

        ApiUtils.addZakAndUuid(headerParams);
        ApiUtils.addIdentifierAndMode(stringParams);


        if(DInfoProcessor.currentDInfo!=null&&DInfoProcessor.currentDInfo.deviceId!=null){
            stringParams.put("deviceid",DInfoProcessor.currentDInfo.deviceId);
        }

        String url = ApiUtils.getBaseUrl()+"api/janalytic/v3/"+"remoteconfig/getapi?"+ApiUtils.buildQueryString(stringParams)+"&os=Android";

        return Singleton.engine.httpStack.execute(url, "POST", null, headerParams, Singleton.engine.userAgent);

    }
}
