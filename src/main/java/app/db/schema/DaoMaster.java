/*
 * Defines schema version 3 with four DAO classes, ChannelModel, DeviceModel, HotkeyModel and
 * OnlineDeviceDetail, and creates their tables. It also hands out sessions built from the
 * registered configs. DevOpenHelper creates every table on a new database, and subclasses supply
 * the upgrade path that runs when a stored version is lower.
 */
package app.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dallatia.camviewplus.db.dao.ChannelModelDao;
import com.dallatia.camviewplus.db.dao.DeviceModelDao;
import com.dallatia.camviewplus.db.dao.HotkeyModelDao;
import com.dallatia.camviewplus.db.dao.OnlineDeviceDetailDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

@SuppressWarnings("all")
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this value with the version stored in the database. A higher value
     * here makes it run onUpgrade, and new databases are stamped with it.
     */
    public static final int SCHEMA_VERSION = 3;

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass call adds a DaoConfig to daoConfigMap, which the sessions later
        // clone.
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(ChannelModelDao.class);
        registerDaoClass(DeviceModelDao.class);
        registerDaoClass(HotkeyModelDao.class);
        registerDaoClass(OnlineDeviceDetailDao.class);
    }

    /**
     * With ifNotExists false, a table that already exists makes this throw. Column names in the
     * DAOs' createTable are what the upgrade matches old columns against.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChannelModelDao.createTable(db, ifNotExists);
        DeviceModelDao.createTable(db, ifNotExists);
        HotkeyModelDao.createTable(db, ifNotExists);
        OnlineDeviceDetailDao.createTable(db, ifNotExists);
    }

    /**
     * A brand new database has no tables, so onCreate can create them with ifNotExists false.
     * Upgrades are left to subclasses such as MigrationOpenHelper.
     */
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    @Override
    public AbstractDaoSession newSession() {
        // The default Session identity scope caches loaded entities by key, so repeated loads in
        // one session return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
