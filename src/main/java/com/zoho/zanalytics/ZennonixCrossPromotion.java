/*
 * Shared cross-promotion state with one lazily created instance and a single-thread executor.
 * Fetch, disk cache and stats tasks run on that executor one at a time in submission order.
 * appsLiveData carries the latest AppsFetchResult. Static helpers turn one server JSON entry into
 * an AppItemData, and wrap a list, a success flag and an optional error into a result.
 */
package com.zoho.zanalytics;

import androidx.lifecycle.z_2;

import com.zoho.zanalytics.crosspromotion.AppItemData;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ZennonixCrossPromotion {
    public static ZennonixCrossPromotion instance;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public z_2<AppsFetchResult> appsLiveData = new z_2<>();

    private ZennonixCrossPromotion() {

    }

    public static ZennonixCrossPromotion getInstance() {
        if (instance == null) {
            instance = new ZennonixCrossPromotion();
        }
        return instance;
    }

    /**
     * The defaults describe a successful empty fetch with no error.
     */
    public static class AppsFetchResult {
        public ArrayList<AppItemData> apps = new ArrayList<>();
        public boolean success = true;
        public Exception error;
    }

    // Returns null when the JSON entry lacks any of the expected fields.
    public static AppItemData parseAppItem(ZennonixCrossPromotion zennonix_cross_promotion, JSONObject jSONObject, int i) {
        Objects.requireNonNull(zennonix_cross_promotion);
        AppItemData appItemData;
        try {
            AppItemData appItemData2 = new AppItemData();
            appItemData2.appType = i;
            appItemData2.appId = jSONObject.getLong("crosspromoappid") + "";
            appItemData2.appIdentifier = jSONObject.getString("identifier");
            appItemData2.appName = jSONObject.getJSONObject("appinfo").getString("name");
            appItemData2.appIcon = jSONObject.getJSONObject("appinfo").getString("appicon");
            appItemData2.appDescription = jSONObject.getJSONObject("appinfo").getString("description");
            appItemData = appItemData2;
        } catch (Exception e) {
            appItemData = null;
        }
        return appItemData;
    }

    public static class CrossPromotionFetchException extends Exception {

        public CrossPromotionFetchException(String errorMessage) {
            super(errorMessage);
        }
    }

    /**
     * The list is stored as given, not copied, so later changes to arrayList show in the result.
     */
    public static AppsFetchResult createFetchResult(ZennonixCrossPromotion zennonix_cross_promotion, ArrayList arrayList, boolean success, Exception exc) {
        Objects.requireNonNull(zennonix_cross_promotion);
        AppsFetchResult appsFetchResult = new AppsFetchResult();
        appsFetchResult.apps = arrayList;
        appsFetchResult.success = success;
        appsFetchResult.error = exc;
        return appsFetchResult;
    }
}
