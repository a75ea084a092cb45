// A stand-in for LitePal's DataSupport (org.litepal, served by no registry), written from the
// project's callers: the base of the models, saving them in, and reading them from, the SQLite
// database that org.litepal.LitePal opens (tables as org.litepal.crud.Table makes them).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.Collection;
import java.util.List;

public class DataSupport {
    /** The row id once saved or read; 0 for a model not stored yet. */
    transient long baseObjId;

    /** Inserts a new row, or rewrites this model's row once it has one. */
    public synchronized boolean save() {
        Table t = Table.of(getClass());
        SQLiteDatabase db = LitePal.getDatabase();
        if (baseObjId > 0) {
            return db.update(t.name, t.values(this), "id=?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(t.name, null, t.values(this));
        if (id > 0) t.setId(this, id);
        return id > 0;
    }

    /** Rewrites every row that matches the conditions with this model's values, or inserts one if none does. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        List<?> found = where(conditions).find(getClass());
        if (found.isEmpty()) return save();
        for (Object row : found) {
            baseObjId = ((DataSupport) row).baseObjId;
            save();
        }
        return true;
    }

    /**
     * This stub removes only this model's own row, unlike LitePal, which also deletes the rows
     * whose link column points at it.
     */
    public synchronized int delete() {
        if (baseObjId <= 0) return 0;
        int n = LitePal.getDatabase().delete(Table.of(getClass()).name, "id=?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions, null);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery(null, column);
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), Table.of(modelClass).name);
    }

    /** The largest value of the column, 0 on an empty table. */
    @SuppressWarnings("unchecked")
    public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        String sql = "select max(" + columnName + ") from " + Table.of(modelClass).name;
        try (Cursor c = LitePal.getDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            if (columnType == int.class || columnType == Integer.class) return (T) Integer.valueOf(c.getInt(0));
            return (T) Long.valueOf(c.getLong(0));
        }
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, "id=?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase().update(Table.of(modelClass).name, values, clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(Table.of(modelClass).name, clause(conditions), args(conditions));
    }

    public static <T> AsyncExecutor<FindMultiCallback> findAllAsync(Class<T> modelClass) {
        return new ClusterQuery(null, null).findAsync(modelClass);
    }

    public static AsyncExecutor<UpdateOrDeleteCallback> deleteAllAsync(Class<?> modelClass, String... conditions) {
        return new AsyncExecutor<>(() -> deleteAll(modelClass, conditions), UpdateOrDeleteCallback::onFinish);
    }

    /** Saves every model in one transaction, on the background thread. */
    public static <T extends DataSupport> void saveAllAsync(Collection<T> models) {
        // Nothing is returned and no callback is heard here, unlike LitePal's saveAllAsync, which
        // returns an executor to listen on.
        new AsyncExecutor<Object>(() -> {
            SQLiteDatabase db = LitePal.getDatabase();
            db.beginTransaction();
            try {
                for (T m : models) m.save();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        }, (none, result) -> { });
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : java.util.Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
