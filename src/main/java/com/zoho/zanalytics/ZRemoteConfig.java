/*
 * Keeps remote parameters and targeting conditions parsed from a JSON response and answers
 * requests for a parameter's value. fetch re-parses the copy cached in preferences, answers the
 * request at once when that works, queues it, and starts one background refresh (ZRemoteConfig$3)
 * unless the fetching flag says one is already running. evaluateConfiguration takes each value
 * from the first of the parameter's conditions whose criteria all match this device, else the
 * parameter's default. Results and failures are delivered on Singleton.engine.executor through
 * ZRemoteConfig$1 and ZRemoteConfig$2. fetch and flushPending are synchronized and ZRemoteConfig$3
 * locks this same instance, so the parse and evaluate steps they call run under one monitor.
 */
package com.zoho.zanalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ZRemoteConfig {

    INSTANCE;

    /**
     * Condition id, as a string, mapped to its criteria; replaced wholesale by every parseResponse
     * call.
     */
    public LinkedHashMap<String, RemoteConfigCondition> conditions = new LinkedHashMap<>();
    /**
     * Keyed by lowercased parameter name; evaluateConfiguration lowercases requested keys too, so
     * lookups ignore case.
     */
    public LinkedHashMap<String, RemoteConfigParam> params = new LinkedHashMap<>();
    /**
     * A criterion key's index here selects its case in evaluateConfiguration, so the order must
     * stay appversion, devicetype, osversion, countries; any other key is matched against
     * conditionValues.
     */
    public List<String> targetingKeys = new ArrayList<>(Arrays.asList("appversion", "devicetype",
            "osversion","countries"));
    /**
     * Requests waiting for the background refresh; emptied by flushPending or at the end of
     * ZRemoteConfig$3.
     */
    public LinkedList<Configuration> pendingConfigs = new LinkedList<>();
    public LinkedHashMap<String, LinkedList<String>> conditionValues = new LinkedHashMap<>();
    /**
     * Raw JSON last loaded from preferences or the network; ZRemoteConfig$3 compares a new
     * download against it to tell whether anything changed.
     */
    public String configResponse = null;
    /**
     * True from the moment a refresh is started until it finishes or flushPending runs, so
     * concurrent fetch calls share one network request.
     */
    public boolean fetching = false;

    public synchronized void fetch(String key, ConfigFetchStatus fetchStatus){
        LinkedHashMap<String, String> paramWithFetchValue = new LinkedHashMap<>();
        // The empty string is a placeholder that evaluateConfiguration overwrites with the chosen
        // value.
        paramWithFetchValue.put(key,"");
        Configuration config = new Configuration(fetchStatus,paramWithFetchValue,true);
        // Reloaded from preferences on every call, so parseResponse rebuilds the maps from the
        // last stored response. A JSONException there fails the requests queued so far before this
        // one joins the queue.
        configResponse = PrefWrapper.getString(Singleton.engine.getContext(),"remote_config_data","JProxyHandsetId");
        // When the cached copy parses, the request is answered now and keeps applied true.
        // Otherwise applied becomes false and ZRemoteConfig$3 evaluates it after the download.
        if (parseResponse()) {
            evaluateConfiguration(config);
        } else
        config.applied = false;
        // Answered requests are queued too, so the refresh can answer them again if the downloaded
        // response differs.
        pendingConfigs.add(config);
        if(!fetching) {
            fetching = true;
            ExecutorService executor = Singleton.engine.executor;
            if (executor != null) {
                executor.submit(new ZRemoteConfig$3(this));
            }
        }
    }


    public interface ConfigFetchStatus {
        void onSuccess(LinkedHashMap<String,String> values);
        void onFailure();
    }

    public static class Configuration{

        public ConfigFetchStatus status;
        public LinkedHashMap<String,String> values;
        /**
         * True when fetch could answer from the cached response; ZRemoteConfig$3 drops such
         * requests when the download is unchanged.
         */
        public Boolean applied;

        public Configuration(ConfigFetchStatus status, LinkedHashMap<String, String> values, Boolean applied) {
            this.status = status;
            this.values = values;
            this.applied = applied;
        }
    }

    /**
     * For each requested key, looks up the parameter and tries its conditions in the order the
     * JSON listed them. It writes the first matching condition's value, or the default when none
     * matches, back into config.values. Example: conditions 11 (appversion [2.0]) then 12
     * (devicetype [Phone]) on a phone with app version 1.5: 11 fails, 12 matches, so 12's value is
     * used. Any unknown key sends one onFailure and suppresses onSuccess, though known keys are
     * still filled in.
     */
    public void evaluateConfiguration(Configuration config){

        boolean impossibleState = false;

        for (Map.Entry<String, String> eachParam : config.values.entrySet()) {
            RemoteConfigParam configParam = params.get(eachParam.getKey().toLowerCase());
            if (configParam != null) {
                String fetchedValue ;
                LinkedHashMap<String, String> values = config.values;
                String eachParamKey = eachParam.getKey();
                String conditionID = null;
                for (Map.Entry<String,String> eachConditionVal : configParam.conditionalValues.entrySet()) {
                    RemoteConfigCondition eachcondition = conditions.get(eachConditionVal.getKey());
                    // A condition with no criteria stays true and matches every device.
                    boolean isConditionMatching = true;
                    for (Map.Entry<String, List<String>> eachConditionParam : eachcondition.parameterValues.entrySet()) {
                        String key = eachConditionParam.getKey();
                        switch (targetingKeys.indexOf(key)) {
                            case 0:
                                // Utils.getDeviceId() gives the app version and Utils.getSessionId()
                                // the OS version, the values reported as appVersion and osVersion
                                // (DInfoProcessor), so targeting compares against the same values.
                                if (!eachConditionParam.getValue().contains(Utils.getDeviceId())) {
                                    isConditionMatching = false;
                                }
                                break;
                            case 1:
                                // Only the first listed value is read: exactly "Phone" requires a
                                // phone, anything else requires a tablet.
                                if(eachConditionParam.getValue().get(0).equals("Phone")){
                                    if(!"phone".equalsIgnoreCase(Utils.isTablet() ? "tab" : "phone")){
                                        isConditionMatching = false;
                                    }
                                }
                                else{
                                    if(!"tab".equalsIgnoreCase(Utils.isTablet() ? "tab" : "phone")){
                                        isConditionMatching = false;
                                    }
                                }
                                break;
                            case 2:
                                if(!eachConditionParam.getValue().contains(Utils.getSessionId())){
                                    isConditionMatching = false;
                                }
                                break;
                            case 3:
                                // If getCountry throws, the criterion counts as not matching
                                // instead of ending the evaluation.
                                try {
                                    if (!eachConditionParam.getValue().contains(Singleton.engine.getCountry())) {
                                        isConditionMatching = false;
                                    }
                                } catch (Exception e) {
                                    isConditionMatching = false;
                                }
                                break;
                            default:
                                // matches when any locally known value for this key is among the condition's values
                                List<String> values1 = conditionValues.get(key);
                                boolean anyValueMatching = false;
                                if (values1 != null) {
                                    for (String localValue : values1) {
                                        if (eachConditionParam.getValue().contains(localValue)) {
                                            anyValueMatching = true;
                                            break;
                                        }
                                    }
                                }
                                if (!anyValueMatching) {
                                    isConditionMatching = false;
                                }

                        }

                        // Stops at the first failing criterion, since one mismatch rules the whole
                        // condition out.
                        if (!isConditionMatching) {
                            break;
                        }
                    }

                    // The first matching condition wins, so when several match, their order in the
                    // response decides.
                    if (isConditionMatching) {
                        conditionID = eachConditionVal.getKey();
                        break;
                    }

                }

                if(conditionID == null){
                    fetchedValue = configParam.defaultValue;
                }else{
                    fetchedValue = configParam.conditionalValues.get(conditionID);
                }

                // Overwriting an existing key is not a structural change to an insertion-ordered
                // LinkedHashMap, so this put is allowed while iterating its entrySet.
                values.put(eachParamKey,fetchedValue);

              } else {
                    // impossibleState makes several unknown keys produce just one onFailure for
                    // this request.
                    if (!impossibleState) {
                        ConfigFetchStatus status = config.status;
                        ExecutorService executor = Singleton.engine.executor;
                        if (executor != null) {
                            executor.submit(new ZRemoteConfig$2(this,status));
                        }
                        impossibleState = true;
                    }

            }
        }

        // With no executor, neither callback is delivered.
        if(!impossibleState){
            ExecutorService executor = Singleton.engine.executor;
            if (executor != null) {
                executor.submit(new ZRemoteConfig$1(this,config));
            }
        }

    }

    /**
     * Fails every queued request with onFailure, then resets the queue and fetching so the next
     * fetch starts a fresh refresh.
     */
    public synchronized void flushPending(){
        for (Configuration pendingConfig : pendingConfigs) {
            ConfigFetchStatus status = pendingConfig.status;
            ExecutorService executor = Singleton.engine.executor;
            if (executor != null) {
                executor.submit(new ZRemoteConfig$2(this,status));
            }
        }
        fetching = false;
        pendingConfigs = new LinkedList<>();
    }


    /**
     * Returns false when nothing is cached or the JSON is malformed, and on a JSONException also
     * fails all pending requests. The maps are replaced before parsing, so a failed parse leaves
     * them empty or partly filled. Exceptions other than JSONException are not caught here.
     */
    public boolean parseResponse(){
        if(configResponse != null){
            Utils.logMessage("Config response "+configResponse);
            conditions = new LinkedHashMap<>();
            params = new LinkedHashMap<>();

            try {
                JSONObject response = new JSONObject(configResponse);
                JSONObject result = response.getJSONObject("result");
                // configurations holds a JSON document encoded as a string, so it is parsed a
                // second time; criterias below is handled the same way.
                JSONObject configurations = new JSONObject(result.getString("configurations"));
                JSONArray allConditions = configurations.getJSONArray("allconditions");

                for (int i = 0; i < allConditions.length(); i++) {
                    JSONObject jsonObj = allConditions.getJSONObject(i);
                    RemoteConfigCondition condition = new RemoteConfigCondition();
                    condition.name = "" + jsonObj.getInt("conditionid");
                    // These results are discarded, but getString and getInt throw when the field
                    // is missing, so every entry must carry these fields.
                    jsonObj.getString("conditionname");
                    jsonObj.getString("appliesto");
                    JSONArray allCriteria = new JSONArray(jsonObj.getString("criterias"));
                    for (int j = 0; j < allCriteria.length(); j++) {
                        JSONObject jsonObject = allCriteria.getJSONObject(j);
                        List<String> paramVals = new ArrayList<>();
                        try {
                            // A value that parses as a JSON array gives one entry per element; for
                            // example, ["2.0","2.1"] gives two. Anything else, such as 2.0, makes
                            // JSONArray throw and is kept whole as one entry.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("value"));
                            for (int k = 0; k < jsonArray.length(); k++) {
                                paramVals.add(jsonArray.getString(k));
                            }
                        } catch (Exception e) {
                            paramVals.add(jsonObject.getString("value"));
                        }
                        condition.parameterValues.put(jsonObject.getString("key"), paramVals);
                    }
                    conditions.put(condition.name, condition);
                }
                JSONArray allparams = configurations.getJSONArray("allparameters");
                for (int i = 0; i < allparams.length(); i++) {
                    JSONObject jsonObj = allparams.getJSONObject(i);
                    int status = jsonObj.optInt("status");
                    // Parameters with status 3 are left out, so a request for one of them gets
                    // onFailure.
                    if (status == 3)
                        continue;
                    RemoteConfigParam param = new RemoteConfigParam();
                    jsonObj.getInt("paramid");
                    param.key = jsonObj.getString("paramname");
                    param.defaultValue = jsonObj.getString("defaultvalue");
                    JSONArray mapArr = jsonObj.getJSONArray("conditions");
                    for (int j = 0; j < mapArr.length(); j++) {
                        JSONObject conditionObj = mapArr.getJSONObject(j);
                        param.conditionalValues.put("" + conditionObj.getInt("conditionid"), conditionObj.getString("value"));
                    }
                    // Two names differing only in case collide here, and the later one is kept.
                    params.put(param.key.toLowerCase(), param);
                }

                return true;
            } catch (JSONException e) {
                flushPending();
            }

        }

        return false;
    }
}
