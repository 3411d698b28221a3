/*
 * Maps OnlineDeviceDetail objects to rows of the ONLINE_DEVICE_DETAIL SQLite table for greenDAO's
 * AbstractDao. Unlike a row id key, the key here is the deviceName string, so the caller must set
 * it before inserting. bindValues writes all nine string fields to statement slots 1 to 9, and the
 * readEntity methods read them back from a cursor at a given offset. Every column is TEXT,
 * including port, version and network fields, so no value is parsed or converted on the way in or
 * out. Property ordinals, CREATE TABLE column order, bind slots and cursor positions must change
 * together.
 */
package com.dallatia.camviewplus.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The second type argument is String because the primary key is the device name, not a numeric row
 * id.
 */
public class OnlineDeviceDetailDao extends AbstractDao<OnlineDeviceDetail, String> {

    public static final String TABLENAME = "ONLINE_DEVICE_DETAIL";

    /**
     * Properties of entity OnlineDeviceDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes DEVICE_NAME the key, so two entities with the same
         * name map to the same row.
         */
        public final static Property DeviceName = new Property(0, String.class, "deviceName", true, "DEVICE_NAME");
        public final static Property DeviceType = new Property(1, String.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * The column name DEVICE_P2_P is spelled exactly this way in the CREATE TABLE statement
         * and is used as it stands.
         */
        public final static Property DeviceP2P = new Property(2, String.class, "deviceP2P", false, "DEVICE_P2_P");
        public final static Property DeviceIp = new Property(3, String.class, "deviceIp", false, "DEVICE_IP");
        /**
         * The port is kept as a String and stored as TEXT, so the value is saved exactly as given.
         */
        public final static Property DevicePort = new Property(4, String.class, "devicePort", false, "DEVICE_PORT");
        public final static Property MacAddress = new Property(5, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property DevVersion = new Property(6, String.class, "devVersion", false, "DEV_VERSION");
        public final static Property NetMask = new Property(7, String.class, "netMask", false, "NET_MASK");
        public final static Property Gateway = new Property(8, String.class, "gateway", false, "GATEWAY");
    }


    public OnlineDeviceDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DEVICE_NAME is TEXT PRIMARY KEY NOT NULL, so a row needs a non-null name, and inserting
        // a name that already exists conflicts with the existing row. The other eight columns
        // accept NULL. When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"ONLINE_DEVICE_DETAIL\" (\"DEVICE_NAME\" TEXT PRIMARY KEY NOT NULL ,\"DEVICE_TYPE\" TEXT,\"DEVICE_P2_P\" TEXT,\"DEVICE_IP\" TEXT,\"DEVICE_PORT\" TEXT,\"MAC_ADDRESS\" TEXT,\"DEV_VERSION\" TEXT,\"NET_MASK\" TEXT,\"GATEWAY\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONLINE_DEVICE_DETAIL\"");
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, OnlineDeviceDetail entity) {
        // A reused statement keeps its earlier bindings, so clearing first makes each null field
        // bind as NULL instead of the previous device's value.
        stmt.clearBindings();
 
        String deviceName = entity.deviceName;
        // If deviceName is null, slot 1 stays NULL and the NOT NULL key constraint makes SQLite
        // reject the insert.
        if (deviceName != null) {
            stmt.bindString(1, deviceName);
        }
 
        String deviceType = entity.deviceType;
        if (deviceType != null) {
            stmt.bindString(2, deviceType);
        }
 
        String deviceP2P = entity.deviceP2P;
        if (deviceP2P != null) {
            stmt.bindString(3, deviceP2P);
        }
 
        String deviceIp = entity.deviceIp;
        if (deviceIp != null) {
            stmt.bindString(4, deviceIp);
        }
 
        String devicePort = entity.devicePort;
        if (devicePort != null) {
            stmt.bindString(5, devicePort);
        }
 
        String macAddress = entity.macAddress;
        if (macAddress != null) {
            stmt.bindString(6, macAddress);
        }
 
        String devVersion = entity.devVersion;
        if (devVersion != null) {
            stmt.bindString(7, devVersion);
        }
 
        String netMask = entity.netMask;
        if (netMask != null) {
            stmt.bindString(8, netMask);
        }
 
        String gateway = entity.gateway;
        if (gateway != null) {
            stmt.bindString(9, gateway);
        }
    }

    /**
     * Writes the same nine-slot layout as the DatabaseStatement overload above, so any column
     * change must be made in both.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, OnlineDeviceDetail entity) {
        stmt.clearBindings();
 
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(1, deviceName);
        }
 
        String deviceType = entity.deviceType;
        if (deviceType != null) {
            stmt.bindString(2, deviceType);
        }
 
        String deviceP2P = entity.deviceP2P;
        if (deviceP2P != null) {
            stmt.bindString(3, deviceP2P);
        }
 
        String deviceIp = entity.deviceIp;
        if (deviceIp != null) {
            stmt.bindString(4, deviceIp);
        }
 
        String devicePort = entity.devicePort;
        if (devicePort != null) {
            stmt.bindString(5, devicePort);
        }
 
        String macAddress = entity.macAddress;
        if (macAddress != null) {
            stmt.bindString(6, macAddress);
        }
 
        String devVersion = entity.devVersion;
        if (devVersion != null) {
            stmt.bindString(7, devVersion);
        }
 
        String netMask = entity.netMask;
        if (netMask != null) {
            stmt.bindString(8, netMask);
        }
 
        String gateway = entity.gateway;
        if (gateway != null) {
            stmt.bindString(9, gateway);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from the block's first column; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OnlineDeviceDetail readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 9 (as in a join), deviceName is read from
        // column 9 and gateway from column 17. A NULL column becomes null, not an empty string.
        OnlineDeviceDetail entity = new OnlineDeviceDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceP2P
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceIp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // devicePort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // macAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // devVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // netMask
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // gateway
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OnlineDeviceDetail entity, int offset) {
        // Overwrites every field of an existing instance in the same order as the constructor call
        // above, so a refresh keeps the same object.
        entity.deviceName = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.deviceType = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.deviceP2P = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.deviceIp = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.devicePort = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.macAddress = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.devVersion = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.netMask = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.gateway = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(OnlineDeviceDetail entity, long rowId) {
        // The row id is ignored because the key is the device name, not the row id column. The
        // name the caller set before inserting is returned unchanged.
        return entity.deviceName;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OnlineDeviceDetail entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.deviceName;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OnlineDeviceDetail entity) {
        // Expects a non-null entity; returns true only when deviceName is set, which an insert
        // also needs.
        return entity.deviceName != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert after an insert; here that
        // call leaves deviceName as it was.
        return true;
    }
    
}
