/*
 * Loads the cross-promotion app list and hands each outcome to the promotion's appsLiveData. Rows
 * from the local crosspromotion table are read first and, if any exist, sent right away flagged as
 * not successful. If the network is up, the server mapping is then fetched, its two groups are
 * parsed, the table is replaced and the fresh list is sent with success true. Every other path
 * sends the local list with success false, attaching the exception when the fetch threw or no
 * network was found.
 */
package com.zoho.zanalytics;

import android.database.Cursor;

import com.zoho.zanalytics.crosspromotion.AppItemData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchAppsTask implements Runnable {
    public final ZennonixCrossPromotion promotion;

    public FetchAppsTask(ZennonixCrossPromotion zennonixCrossPromotion) {
        this.promotion = zennonixCrossPromotion;
    }

    @Override
    public void run() {
        // The list stays empty if the query fails, so the later fallbacks send an empty list.
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        // Publish the locally cached apps first, then refresh them from the server.
        try {
            cursor = DataManager.getInstance().openDatabase().query("crosspromotion", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The do-while relies on the count check above, which guarantees that moveToFirst
                // lands on a row.
                do {
                    AppItemData appItemData = new AppItemData();
                    appItemData.appId = cursor.getString(cursor.getColumnIndex("zennonix_id"));
                    appItemData.appName = cursor.getString(cursor.getColumnIndex("appname"));
                    appItemData.appDescription = cursor.getString(cursor.getColumnIndex("appdesc"));
                    appItemData.appIcon = cursor.getString(cursor.getColumnIndex("appicon"));
                    appItemData.appIdentifier = cursor.getString(cursor.getColumnIndex("appidentifier"));
                    appItemData.appType = cursor.getInt(cursor.getColumnIndex("apptype"));
                    arrayList.add(appItemData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure midway keeps the rows read so far, and the cursor is still closed in
            // finally.
            Utils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!arrayList.isEmpty()) {
            this.promotion.appsLiveData.j(ZennonixCrossPromotion.createFetchResult(this.promotion, arrayList, false, null));
        }

        if (Utils.isNetworkConnected()) {
            try {
                JSONObject jSONObject = new JSONObject(ApiEngine.INSTANCE.getCrossPromoMapping());
                // getString throws when result is missing, which sends the local list along with
                // that exception.
                if (jSONObject.getString("result").equals("success")) {
                    ArrayList arrayList2 = new ArrayList();
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    // Group "0" yields apps of type 0 and group "1" apps of type 1. Either group
                    // may be absent, and entries that parseAppItem rejects are skipped.
                    JSONArray optJSONArray = jSONObject2.optJSONArray("0");
                    JSONArray optJSONArray2 = jSONObject2.optJSONArray("1");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            AppItemData parseAppItem = ZennonixCrossPromotion.parseAppItem(this.promotion, optJSONArray.getJSONObject(i), 0);
                            if (parseAppItem != null) {
                                arrayList2.add(parseAppItem);
                            }
                        }
                    }
                    if (optJSONArray2 != null) {
                        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                            AppItemData parseAppItem2 = ZennonixCrossPromotion.parseAppItem(this.promotion, optJSONArray2.getJSONObject(i2), 1);
                            if (parseAppItem2 != null) {
                                arrayList2.add(parseAppItem2);
                            }
                        }
                    }
                    // The old rows are deleted before the new ones are saved; a failed delete is
                    // only logged, and the save still runs.
                    try {
                        DataManager.getInstance().openDatabase().delete("crosspromotion", null, null);
                    } catch (Exception e3) {
                        Utils.logException(e3);
                    }
                    DataWrapper.saveCrossPromotionApps(arrayList2);
                    this.promotion.appsLiveData.j(ZennonixCrossPromotion.createFetchResult(this.promotion, arrayList2, true, null));
                    // Returning here skips the fallback below, so the network stage sends exactly
                    // one result.
                    return;
                }
                // Reached when result is anything other than success.
                this.promotion.appsLiveData.j(ZennonixCrossPromotion.createFetchResult(this.promotion, arrayList, false, null));
            } catch (Exception e4) {
                this.promotion.appsLiveData.j(ZennonixCrossPromotion.createFetchResult(this.promotion, arrayList, false, e4));

            }
        } else {
            // When offline, the local list is sent with a no-network error even if it was already
            // sent above, so observers can receive the same list twice.
            this.promotion.appsLiveData.j(ZennonixCrossPromotion.createFetchResult(this.promotion, arrayList, false,
                    new ZennonixCrossPromotion.CrossPromotionFetchException("no network")));
        }
    }
}
