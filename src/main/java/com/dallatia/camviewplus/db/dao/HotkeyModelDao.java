/*
 * Maps HotkeyModel objects to rows of the three-column HOTKEY_MODEL SQLite table for greenDAO's
 * AbstractDao. bindValues writes the row id key, the int key value and the funcation string to
 * statement slots 1 to 3. The readEntity methods read those fields back from a cursor starting at
 * a given offset. Property ordinals, the CREATE TABLE column order, bind slots and cursor
 * positions must stay aligned, and after an insert the assigned row id is stored in primaryKey.
 */
package com.dallatia.camviewplus.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import com.dallatia.camviewplus.tv.model.HotkeyModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HotkeyModelDao extends AbstractDao<HotkeyModel, Long> {

    public static final String TABLENAME = "HOTKEY_MODEL";

    /**
     * Properties of entity HotkeyModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to "_id", an INTEGER PRIMARY KEY, so the key is SQLite's row id.
         */
        public final static Property PrimaryKey = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property KeyValue = new Property(1, int.class, "keyValue", false, "KEY_VALUE");
        public final static Property Funcation = new Property(2, String.class, "funcation", false, "FUNCATION");
    }


    public HotkeyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS; KEY_VALUE is
        // NOT NULL because it backs an int field, and FUNCATION may be NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"HOTKEY_MODEL\" (\"_id\" INTEGER PRIMARY KEY ,\"KEY_VALUE\" INTEGER NOT NULL ,\"FUNCATION\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOTKEY_MODEL\"");
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, HotkeyModel entity) {
        // A reused statement keeps its old bindings, so clearing first makes a null key or
        // funcation stay NULL instead of repeating the previous row's value.
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        // The int field is always bound, which satisfies the NOT NULL constraint on KEY_VALUE.
        stmt.bindLong(2, entity.keyValue);
 
        String funcation = entity.funcation;
        if (funcation != null) {
            stmt.bindString(3, funcation);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, HotkeyModel entity) {
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        stmt.bindLong(2, entity.keyValue);
 
        String funcation = entity.funcation;
        if (funcation != null) {
            stmt.bindString(3, funcation);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0, column 0 is the key; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HotkeyModel readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: key at offset, keyValue at offset plus 1, funcation at
        // offset plus 2.
        HotkeyModel entity = new HotkeyModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryKey
            cursor.getInt(offset + 1), // keyValue
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // funcation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HotkeyModel entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // call above.
        entity.primaryKey = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.keyValue = cursor.getInt(offset + 1);
        entity.funcation = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(HotkeyModel entity, long rowId) {
        // The row id returned by the insert becomes the key, for example 12 for the twelfth row
        // id.
        entity.primaryKey = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HotkeyModel entity) {
        if(entity != null) {
            return entity.primaryKey;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HotkeyModel entity) {
        // Expects a non-null entity; returns true once primaryKey has been set.
        return entity.primaryKey != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
