package app.db.migration;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.database.Database;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the schema upgrade needs: the callback that rebuilds the schema, table lookups, and the
 * columns of a table.
 */
public class MigrationUtils {

    public interface MigrationListener {
        void createAllTables(Database db, boolean ifNotExists);

        void dropAllTables(Database db, boolean ifExists);
    }

    public static WeakReference<MigrationListener> weakListener;

    /**
     * Whether the table exists, looked up among the temporary tables when isTemp is set.
     */
    public static boolean isTableExists(Database db, boolean isTemp, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        String master = isTemp ? "sqlite_temp_master" : "sqlite_master";
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Calls the static method of that name, taking the database and the flag, on each DAO class.
     */
    public static void reflectMethod(Database db, String methodName, boolean flag, Class<?>... daoClasses) {
        for (Class<?> daoClass : daoClasses) {
            try {
                daoClass.getDeclaredMethod(methodName, Database.class, boolean.class).invoke(null, db, flag);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(daoClass.getSimpleName() + "." + methodName + " failed", e);
            }
        }
    }

    /**
     * One column of a table. Columns are equal when their names are.
     */
    public static class TableInfo {
        public String name;
        public boolean notNull;
        public String defaultValue;

        @Override
        public boolean equals(Object o) {
            return o instanceof TableInfo && TextUtils.equals(name, ((TableInfo) o).name);
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }

        public static List<TableInfo> getTableInfo(Database db, String tableName) {
            List<TableInfo> infos = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null);
            try {
                while (cursor.moveToNext()) {
                    TableInfo info = new TableInfo();
                    info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    info.notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) == 1;
                    int defaultIndex = cursor.getColumnIndexOrThrow("dflt_value");
                    info.defaultValue = cursor.isNull(defaultIndex) ? null : cursor.getString(defaultIndex);
                    infos.add(info);
                }
            } finally {
                cursor.close();
            }
            return infos;
        }
    }
}
