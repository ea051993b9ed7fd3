/*
 * Resolves the device record for the current run and caches it in static fields. storeDInfo builds
 * a record from live device and app values, reads every row of the dinfo table and compares the
 * record with the last row only. On a match it reuses that row's id; otherwise it inserts the new
 * record through DataWrapper, and in both cases it sets deviceInfoJson, dInfo and dInfoCount.
 * getDInfoId caches the id in dInfoId, but getDeviceInfo does not, so calling getDeviceInfo first
 * leaves dInfoId at -1 and a later getDInfoId runs storeDInfo again.
 */
package com.zoho.zanalytics;

import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

class DInfoProcessor
{

    /**
     * -1 means no id has been resolved yet; getDInfoId replaces it with storeDInfo's result.
     */
    public static int dInfoId = -1;

    public static JSONObject deviceInfoJson;

    public static DInfo dInfo;

    /**
     * Number of dinfo rows counting the current record once storeDInfo has run; for example, 3
     * stored rows plus a newly inserted record gives 4.
     */
    public static int dInfoCount = -1;

    public DInfoProcessor() {}

    public static int storeDInfo()
    {

            Singleton.instance.refresh();
            DInfo dInfo = new DInfo();
            dInfo.deviceName = Utils.getScreenName();
            dInfo.udid = Singleton.instance.getDeviceUdid();
            if (Utils.isTablet())
            {
                dInfo.deviceType = "tab";
            } else
            {
                dInfo.deviceType = "phone";
            }
            dInfo.appKey = Utils.getAppKey();
            dInfo.os = "android";
            dInfo.osVersion = Utils.getSessionId();
            dInfo.appRelease = Singleton.instance.getReleaseVersion();
            dInfo.appVersion = Utils.getDeviceId();
            dInfo.libVersion = "1_5_5_2";
            dInfo.serviceProvider = Singleton.instance.getServiceProvider();
            ArrayList<DInfo> arraylist = null;
            Cursor cursor = null;
            try
            {
                // If no context is set, getInstance returns null and the resulting exception is
                // caught below. The list then stays null, so the method goes on to insert as if
                // the table were empty.
                cursor = DataManager.getInstance().openDatabase().rawQuery("select * from dinfo", null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    arraylist = new ArrayList<>();
                    cursor.moveToFirst();
                    do
                    {
                        DInfo storedInfo = new DInfo();
                        storedInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                        storedInfo.udid = cursor.getString(cursor.getColumnIndex("udid"));
                        storedInfo.appRelease = cursor.getString(cursor.getColumnIndex("apprelease"));
                        storedInfo.appVersion = cursor.getString(cursor.getColumnIndex("appversion"));
                        storedInfo.libVersion = cursor.getString(cursor.getColumnIndex("libversion"));
                        storedInfo.osVersion = cursor.getString(cursor.getColumnIndex("osversion"));
                        storedInfo.serviceProvider = cursor.getString(cursor.getColumnIndex("serviceprovider"));
                        storedInfo.jpId = cursor.getString(cursor.getColumnIndex("jp_id"));
                        // Name, type and app key come from the live device, not from the row, so
                        // only the five values compared below can differ from the stored ones.
                        storedInfo.os = "android";
                        storedInfo.deviceName = Utils.getScreenName();
                        if (Utils.isTablet())
                        {
                            storedInfo.deviceType = "tab";
                        } else
                        {
                            storedInfo.deviceType = "phone";
                        }
                        storedInfo.appKey = Utils.getAppKey();
                        arraylist.add(storedInfo);
                    } while (cursor.moveToNext());
                }
            }
            catch (Exception exception)
            {
                // Rows read before the failure are still used below
                Utils.logException(exception);
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }

            if (arraylist == null || arraylist.isEmpty())
            {
                dInfoCount = 1;
                deviceInfoJson = dInfo.toJson();
                DInfoProcessor.dInfo = dInfo;
            } else
            {
                // Only the last row the query returned is used for matching; earlier rows only add
                // to the count.
                DInfo dinfo1 = arraylist.get(arraylist.size() - 1);
                // A stored null fails String.equals, so a row with any of these five columns null
                // never matches, and a new row is inserted.
                if (dInfo.libVersion.equals(dinfo1.libVersion) && dInfo.appRelease.equals(dinfo1.appRelease) && dInfo.appVersion.equals(dinfo1.appVersion) && dInfo.serviceProvider.equals(dinfo1.serviceProvider) && dInfo.osVersion.equals(dinfo1.osVersion))
                {
                    deviceInfoJson = dinfo1.toJson();
                    DInfoProcessor.dInfo = dinfo1;
                    dInfoCount = arraylist.size();
                    // The match path returns without inserting, so the count is just the existing
                    // row total.
                    return dinfo1.id;
                } else
                {
                    deviceInfoJson = dInfo.toJson();
                    DInfoProcessor.dInfo = dInfo;
                    dInfoCount = arraylist.size() + 1;
                }
            }
            // Reached when the table is empty or unreadable, or when its last row differs.
            return DataWrapper.insertDInfo(dInfo);
        }

    public static int getDInfoId()
    {
        if (dInfoId == -1)
        {
            dInfoId = storeDInfo();
        }
        return dInfoId;
    }

    public static JSONObject getDeviceInfo()
    {
        JSONObject json = deviceInfoJson;
        if (json != null)
        {
            return json;
        } else
        {
            storeDInfo();
            return deviceInfoJson;
        }
    }
}
