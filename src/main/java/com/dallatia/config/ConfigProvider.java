/*
 * When the provider's onCreate runs, it stores a first-install timestamp and a random UUID in
 * shared preferences named by ConfigPrefix, each only when no value is stored yet. It then creates
 * the shared AppConfig instance if none exists. Every query, insert, update, delete and getType
 * call throws UnsupportedOperationException, so the provider is used only for this startup work
 * and exposes no data.
 */
package com.dallatia.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfig;
import app.config.ConfigPrefix;

import java.util.UUID;

public class ConfigProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Log.e("ConfigProvider", "onCreate, to init Configuration");

        Context context = getContext();
        AppConfig.ContextHolder contextHolder = new AppConfig.ContextHolder(context, "");

        //Set install timestamp
        String prefsName = ConfigPrefix.getPrefix();
        // A null context or a stored value of 0 both count as missing, so the current time is
        // written only then and later runs keep the first nonzero value.
        if ((context != null ? context.getSharedPreferences(prefsName, 0).getLong("app_install_time", 0L) : 0L) == 0L) {
            Context holderContext = contextHolder.context;
            long timestamp = System.currentTimeMillis();
            String installPrefsName = ConfigPrefix.getPrefix();
            // With a null holder context nothing is written, and the check runs again on the next
            // onCreate.
            if (holderContext != null) {
                holderContext.getSharedPreferences(installPrefsName, 0).edit().putLong("app_install_time", timestamp).apply();
            }
        }

        // Generate a persistent app UUID if none is stored yet
        Context uuidContext = contextHolder.context;
        String uuidPrefsName = ConfigPrefix.getPrefix();
        // A null context and an empty stored string are treated alike, so either leads to a fresh
        // random UUID being written.
        if (TextUtils.isEmpty(uuidContext != null ? uuidContext.getSharedPreferences(uuidPrefsName, 0).getString("app_uuid", "") : "")) {
            Context holderContext = contextHolder.context;
            String uuid = UUID.randomUUID().toString();
            String storePrefsName = ConfigPrefix.getPrefix();
            if (holderContext != null) {
                holderContext.getSharedPreferences(storePrefsName, 0).edit().putString("app_uuid", uuid).apply();
            }
        }

        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each constructing an AppConfig.
        if (AppConfig.instance == null) {
            synchronized (AppConfig.class) {
                if (AppConfig.instance == null) {
                    AppConfig.instance = new AppConfig(contextHolder.context, null);
                }
            }
        }

        // True tells the platform the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads and writes all throw like this, so the provider offers no queryable content.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
