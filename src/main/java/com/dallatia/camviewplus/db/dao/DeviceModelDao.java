/*
 * Maps DeviceModel objects to rows of the DEVICE_MODEL SQLite table for greenDAO's AbstractDao.
 * The ten columns hold a row id key, strings such as name, address, user name, password, push id
 * and protocol, and three integers: port, push type and push on. bindValues writes them to
 * statement slots 1 to 10, and the readEntity methods read them back from a cursor at a given
 * offset. Property ordinals, the CREATE TABLE column order, bind slots (ordinal plus one) and
 * cursor positions (offset plus ordinal) must change together. After an insert, the row id SQLite
 * assigns is stored in primaryKey.
 */
package com.dallatia.camviewplus.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import com.dallatia.camviewplus.tv.model.DeviceModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DeviceModelDao extends AbstractDao<DeviceModel, Long> {

    public static final String TABLENAME = "DEVICE_MODEL";

    /**
     * Properties of entity DeviceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id", declared INTEGER PRIMARY KEY, so it holds SQLite's
         * row id.
         */
        public final static Property PrimaryKey = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property DevName = new Property(1, String.class, "devName", false, "DEV_NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        /**
         * Stored as an int property, so it is always written; the schema makes PORT NOT NULL to
         * match.
         */
        public final static Property Port = new Property(3, int.class, "port", false, "PORT");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        /**
         * The column is PUSH_ID; bindValues and readEntity move it through the entity field
         * pushId.
         */
        public final static Property PushID = new Property(6, String.class, "pushID", false, "PUSH_ID");
        public final static Property PushType = new Property(7, int.class, "pushType", false, "PUSH_TYPE");
        public final static Property PushOn = new Property(8, int.class, "pushOn", false, "PUSH_ON");
        public final static Property Protocol = new Property(9, String.class, "protocol", false, "PROTOCOL");
    }


    public DeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, so it is safe
        // to repeat on startup. Only PORT, PUSH_TYPE and PUSH_ON carry NOT NULL, matching the int
        // fields; the string columns accept NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"DEVICE_MODEL\" (\"_id\" INTEGER PRIMARY KEY ,\"DEV_NAME\" TEXT,\"ADDRESS\" TEXT,\"PORT\" INTEGER NOT NULL ,\"USER_NAME\" TEXT,\"PASSWORD\" TEXT,\"PUSH_ID\" TEXT,\"PUSH_TYPE\" INTEGER NOT NULL ,\"PUSH_ON\" INTEGER NOT NULL ,\"PROTOCOL\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_MODEL\"");
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, DeviceModel entity) {
        // A reused statement keeps its old bindings, so clearing first leaves every skipped null
        // field as NULL instead of the previous device's value.
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        // Without a key, slot 1 stays NULL, so SQLite assigns a new row id on insert.
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
 
        String devName = entity.devName;
        if (devName != null) {
            stmt.bindString(2, devName);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(3, address);
        }
        // Primitive fields have no null case, so they are bound unconditionally; slots 8 and 9
        // below follow the same rule.
        stmt.bindLong(4, entity.port);
 
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String password = entity.password;
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        // Slot 7 is the PUSH_ID column and takes its value from the field pushId.
        String pushID = entity.pushId;
        if (pushID != null) {
            stmt.bindString(7, pushID);
        }
        stmt.bindLong(8, entity.pushType);
        stmt.bindLong(9, entity.pushOn);
 
        String protocol = entity.protocol;
        if (protocol != null) {
            stmt.bindString(10, protocol);
        }
    }

    /**
     * Writes the same slot layout as the DatabaseStatement overload above, so any column change
     * must be made in both.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, DeviceModel entity) {
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
 
        String devName = entity.devName;
        if (devName != null) {
            stmt.bindString(2, devName);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(3, address);
        }
        stmt.bindLong(4, entity.port);
 
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String password = entity.password;
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String pushID = entity.pushId;
        if (pushID != null) {
            stmt.bindString(7, pushID);
        }
        stmt.bindLong(8, entity.pushType);
        stmt.bindLong(9, entity.pushOn);
 
        String protocol = entity.protocol;
        if (protocol != null) {
            stmt.bindString(10, protocol);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL; otherwise it returns the row id stored at the
        // block's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceModel readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 10 (as in a join), port is read from column
        // 13 and protocol from column 19; a NULL string column becomes null, not an empty string.
        DeviceModel entity = new DeviceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // devName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.getInt(offset + 3), // port
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pushID
            cursor.getInt(offset + 7), // pushType
            cursor.getInt(offset + 8), // pushOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // protocol
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceModel entity, int offset) {
        // Overwrites every field of an existing instance in the same order as the constructor call
        // above, so a refresh keeps the same object.
        entity.primaryKey = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.devName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.address = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.port = cursor.getInt(offset + 3);
        entity.userName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.password = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.pushId = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.pushType = cursor.getInt(offset + 7);
        entity.pushOn = cursor.getInt(offset + 8);
        entity.protocol = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DeviceModel entity, long rowId) {
        // Because "_id" is the row id column, the row id returned by the insert becomes the
        // entity's key.
        entity.primaryKey = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceModel entity) {
        if(entity != null) {
            return entity.primaryKey;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeviceModel entity) {
        // Expects a non-null entity; a null primaryKey makes this return false.
        return entity.primaryKey != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class store the key assigned on insert back into the entity
        // through updateKeyAfterInsert.
        return true;
    }
    
}
