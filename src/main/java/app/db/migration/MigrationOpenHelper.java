/*
 * Upgrades the greenDAO database while keeping the rows of the DeviceModelDao and ChannelModelDao
 * tables. onUpgrade works in three phases that must run in this order: copy each existing table
 * into a temporary "_TEMP" table, drop and recreate the schema, then copy shared columns back and
 * drop the copies. Schema recreation goes through a listener held only by
 * MigrationUtils.weakListener, with MigrationUtils.reflectMethod as the path when that reference
 * yields nothing. The same steps run for any old and new version pair.
 */
package app.db.migration;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.db.schema.DaoMaster;
import app.shared.text.util.StringUtils;

import com.dallatia.camviewplus.db.dao.ChannelModelDao;
import com.dallatia.camviewplus.db.dao.DeviceModelDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationOpenHelper extends DaoMaster.DevOpenHelper {

    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // super always receives null as the cursor factory, whatever factory is passed in, so the
        // default cursors are used.
        super(context, name, null);
    }

    /**
     * 数据库结构变化后，旧表结构会升级为新表结构。重建表，导致之前数据删除。
     * 使用方法：删除_TEMP表，增加备份，恢复数据，删除备份
     * @param db database
     * @param oldVersion version code
     * @param newVersion version code
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // This listener drops four tables, including HOTKEY_MODEL and ONLINE_DEVICE_DETAIL, which
        // get no backup below, and createAllTables then recreates all four empty.
        MigrationUtils.MigrationListener listener = new MigrationUtils.MigrationListener() {

            @Override
            public void createAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropAllTables(Database db, boolean ifExists) {
                db.execSQL(StringUtils.builderOf("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"CHANNEL_MODEL\"").toString());
                db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_MODEL\"");
                db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOTKEY_MODEL\"");
                db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONLINE_DEVICE_DETAIL\"");
            }

        };
        // Only these two DAOs have their rows carried across. Each table is backed up and restored
        // on its own.
        Class[] daoClasses = {DeviceModelDao.class, ChannelModelDao.class};
        // A weak reference does not keep the listener alive, which is why the recreate step checks
        // get() for null.
        MigrationUtils.weakListener = new WeakReference<>(listener);

        // back up every existing table into a temporary copy
        for (Class daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String tableName = config.tablename;
            // A table absent from the old database is skipped here, so no copy exists for it
            // later.
            if (!MigrationUtils.isTableExists(db, false, tableName)) {
                continue;
            }
            String tempTableName = null;
            try {
                tempTableName = config.tablename.concat("_TEMP");
                // A copy left behind under this name would make the CREATE below fail, so it is
                // removed first.
                db.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                // In SQLite, CREATE ... AS SELECT copies rows and column names but no constraints
                // or defaults. A TEMPORARY table lasts only for this connection.
                db.execSQL("CREATE TEMPORARY TABLE " + tempTableName + " AS SELECT * FROM " + tableName + ";");
                StringBuilder builder = new StringBuilder();
                for (String column : config.allColumns) {
                    builder.append(column);
                    builder.append(",");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                builder.toString();
            } catch (SQLException e) {
                // After a failure this table has no copy, so the restore loop skips it and its
                // rows are not carried over.
                Log.e("MigrationHelper", "\u3010Failed to generate temp table\u3011" + tempTableName, e);
            }
        }

        // recreate the schema, through the listener when it is still alive, otherwise through the DAO classes
        MigrationUtils.MigrationListener registered = null;
        WeakReference<MigrationUtils.MigrationListener> reference = MigrationUtils.weakListener;
        if (reference != null) {
            registered = reference.get();
        }
        if (registered != null) {
            // Dropping with ifExists true first ensures no table remains, so createAllTables with
            // ifNotExists false does not throw.
            registered.dropAllTables(db, true);
            registered.createAllTables(db, false);
        } else {
            MigrationUtils.reflectMethod(db, "dropTable", true, daoClasses);
            MigrationUtils.reflectMethod(db, "createTable", false, daoClasses);
        }

        // copy the backed up rows into the new tables and drop the temporary copies
        for (Class daoClass : daoClasses) {
            String tableName = new DaoConfig(db, daoClass).tablename;
            String tempTableName = tableName.concat("_TEMP");
            // This skips tables that were absent or failed during backup.
            if (!MigrationUtils.isTableExists(db, true, tempTableName)) {
                continue;
            }
            try {
                List<MigrationUtils.TableInfo> newTableInfos = MigrationUtils.TableInfo.getTableInfo(db, tableName);
                List<MigrationUtils.TableInfo> tempTableInfos = MigrationUtils.TableInfo.getTableInfo(db, tempTableName);
                ArrayList<String> selectColumns = new ArrayList<>(newTableInfos.size());
                ArrayList<String> intoColumns = new ArrayList<>(newTableInfos.size());
                // Walking the backup's columns and keeping those the new table also has (by
                // TableInfo equality) leaves out removed columns. Both lists get the same quoted
                // name, so each value lands in its own column.
                for (MigrationUtils.TableInfo tableInfo : tempTableInfos) {
                    if (newTableInfos.contains(tableInfo)) {
                        String column = "`" + tableInfo.name + "`";
                        intoColumns.add(column);
                        selectColumns.add(column);
                    }
                }
                // new NOT NULL columns get their default value, or an empty one
                for (MigrationUtils.TableInfo tableInfo : newTableInfos) {
                    // Example: if the new table adds a NOT NULL column `FLAG` with default 0, the
                    // lists become (`ID`,`FLAG`) and (`ID`,'0' AS `FLAG`). Without a default the
                    // value is ''.
                    if (tableInfo.notNull && !tempTableInfos.contains(tableInfo)) {
                        String column = "`" + tableInfo.name + "`";
                        intoColumns.add(column);
                        String value;
                        if (tableInfo.defaultValue != null) {
                            value = "'" + tableInfo.defaultValue + "' AS ";
                        } else {
                            value = "'' AS ";
                        }
                        selectColumns.add(value + column);
                    }
                }
                if (intoColumns.size() != 0) {
                    // REPLACE INTO overwrites rows that collide on a unique key instead of
                    // failing. When no columns match, nothing is copied, but the copy is still
                    // dropped.
                    db.execSQL("REPLACE INTO " + tableName + " (" + TextUtils.join(",", intoColumns) + ") SELECT "
                            + TextUtils.join(",", selectColumns) + " FROM " + tempTableName + ";");
                }
                db.execSQL("DROP TABLE " + tempTableName);
            } catch (SQLException e) {
                Log.e("MigrationHelper", "\u3010Failed to restore data from temp table \u3011" + tempTableName, e);
            }
        }
    }

}
