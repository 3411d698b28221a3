/*
 * Maps ChannelModel objects to rows of the CHANNEL_MODEL SQLite table for greenDAO's AbstractDao,
 * which calls these methods when it inserts, updates, loads or refreshes entities. bindValues
 * writes the fields into statement slots 1 to 5 in column order. readKey and the two readEntity
 * methods read them back from a cursor, starting at a given offset. Property ordinals, the column
 * order in createTable, bind slots (ordinal plus one) and cursor positions (offset plus ordinal)
 * must stay aligned, so adding or moving a column means changing all of them together.
 */
package com.dallatia.camviewplus.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import com.dallatia.camviewplus.tv.model.ChannelModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChannelModelDao extends AbstractDao<ChannelModel, Long> {

    public static final String TABLENAME = "CHANNEL_MODEL";

    /**
     * Properties of entity ChannelModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes this the key; its column "_id" is declared INTEGER
         * PRIMARY KEY, so it is SQLite's row id.
         */
        public final static Property PrimaryKey = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property DeviceKey = new Property(1, long.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property ChannelName = new Property(2, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property ChannelNO = new Property(3, int.class, "channelNO", false, "CHANNEL_NO");
        public final static Property StreamType = new Property(4, int.class, "streamType", false, "STREAM_TYPE");
    }


    public ChannelModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // on an existing database does nothing instead of failing. The three integer columns are
        // NOT NULL, matching the primitive fields that are always bound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"CHANNEL_MODEL\" (\"_id\" INTEGER PRIMARY KEY ,\"DEVICE_KEY\" INTEGER NOT NULL ,\"CHANNEL_NAME\" TEXT,\"CHANNEL_NO\" INTEGER NOT NULL ,\"STREAM_TYPE\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_MODEL\"");
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, ChannelModel entity) {
        // A reused statement keeps its earlier bindings, so every slot is cleared to NULL first; a
        // null key or name then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        // Leaving slot 1 NULL on insert lets SQLite choose the row id, for example 7, which
        // updateKeyAfterInsert then copies into primaryKey.
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        stmt.bindLong(2, entity.deviceKey);
 
        String channelName = entity.channelName;
        if (channelName != null) {
            stmt.bindString(3, channelName);
        }
        stmt.bindLong(4, entity.channelNO);
        stmt.bindLong(5, entity.streamType);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ChannelModel entity) {
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        stmt.bindLong(2, entity.deviceKey);
 
        String channelName = entity.channelName;
        if (channelName != null) {
            stmt.bindString(3, channelName);
        }
        stmt.bindLong(4, entity.channelNO);
        stmt.bindLong(5, entity.streamType);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so with offset 4 (as in a join) it
        // is read from cursor column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChannelModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; with offset 0, deviceKey comes from column 1
        // and streamType from column 4.
        ChannelModel entity = new ChannelModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryKey
            cursor.getLong(offset + 1), // deviceKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelName
            cursor.getInt(offset + 3), // channelNO
            cursor.getInt(offset + 4) // streamType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelModel entity, int offset) {
        // Fills an existing instance in place, in the same column order as above, so a refresh
        // keeps the same object.
        entity.primaryKey = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.deviceKey = cursor.getLong(offset + 1);
        entity.channelName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.channelNO = cursor.getInt(offset + 3);
        entity.streamType = cursor.getInt(offset + 4);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(ChannelModel entity, long rowId) {
        // The row id becomes the key because "_id" is the row id column.
        entity.primaryKey = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChannelModel entity) {
        if(entity != null) {
            return entity.primaryKey;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChannelModel entity) {
        // Expects a non-null entity; returns true once primaryKey is set, either by the caller or
        // by updateKeyAfterInsert.
        return entity.primaryKey != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class write the key assigned on insert back into the entity
        // through updateKeyAfterInsert.
        return true;
    }
    
}
