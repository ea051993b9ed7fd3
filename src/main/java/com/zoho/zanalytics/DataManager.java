/*
 * Shares one DataManager and one SqliteHelper across the library and hands out a single writable
 * SQLiteDatabase. Opens are counted, so the helper is asked for the database only on the first
 * open.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

class DataManager
{

    public static DataManager instance;

    public static SqliteHelper helper;
    public static SQLiteDatabase database;
    /**
     * Counts the openDatabase calls made so far; only the step from 0 to 1 fetches the database.
     */
    public AtomicInteger openCounter;

    public DataManager()
    {
        openCounter = new AtomicInteger();
    }

    // Creates the shared instance and its database helper once a context is available
    public static DataManager getInstance()
    {
        synchronized (DataManager.class)
        {
            if (instance != null)
            {
                return instance;
            }
            // With no context, the method returns null and creates nothing, so a later call can
            // still succeed.
            if (Utils.getContext() == null)
            {
                return null;
            }
            Context context = Utils.getContext();
            if (instance == null)
            {
                instance = new DataManager();
                helper = new SqliteHelper(context);
            }
            return instance;
        }
    }

    public synchronized SQLiteDatabase openDatabase()
    {
        if (openCounter.incrementAndGet() == 1)
        {
            try
            {
                database = helper.getWritableDatabase();
            }
            catch (RuntimeException e)
            {
                // Undoes the count so that the next call reaches 1 again and retries the helper.
                openCounter.decrementAndGet();
                throw e;
            }
        }
        return database;
    }
}
