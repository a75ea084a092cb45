// Part of the LitePal stand-in (see org.litepal.LitePal): a model class's table, found by
// reflection. The table is named after the class; each int, long, boolean, String or enum field is
// a column of the same name; a field holding another model is a link column "<model>_id" to that
// model's row; the row id is the column "id", mirrored by a model field named id if it has one.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Table {
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    final Class<?> type;
    final String name;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;

    private Table(Class<?> type) {
        this.type = type;
        name = type.getSimpleName();
        for (Class<?> c = type; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                f.setAccessible(true);
                if (f.getName().equalsIgnoreCase("id")) idField = f;
                else if (sqlType(f.getType()) != null) columns.add(f);
            }
        }
    }

    public static synchronized Table of(Class<?> type) {
        Table t = TABLES.get(type);
        if (t == null) TABLES.put(type, t = new Table(type));
        return t;
    }

    /**
     * Only int, long, boolean, String, enum and model-typed fields get a column here, so a field
     * of any other type (float, double or Date, for example) is skipped and never stored or read
     * back; LitePal itself maps float, double and Date fields to columns too.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == boolean.class) return "integer";
        if (t == String.class || t.isEnum()) return "text";
        return DataSupport.class.isAssignableFrom(t) ? "integer" : null;
    }

    private static boolean isLink(Field f) {
        return DataSupport.class.isAssignableFrom(f.getType());
    }

    private static String column(Field f) {
        return isLink(f) ? f.getType().getSimpleName().toLowerCase() + "_id" : f.getName();
    }

    public String createSql() {
        StringBuilder sql = new StringBuilder("create table if not exists " + name
                + " (id integer primary key autoincrement");
        for (Field f : columns) sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
        return sql.append(')').toString();
    }

    ContentValues values(DataSupport model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : columns) {
                Object o = f.get(model);
                String c = column(f);
                if (o == null) v.putNull(c);
                else if (isLink(f)) {
                    if (((DataSupport) o).baseObjId > 0) v.put(c, ((DataSupport) o).baseObjId);
                } else if (o instanceof Integer) v.put(c, (Integer) o);
                else if (o instanceof Long) v.put(c, (Long) o);
                else if (o instanceof Boolean) v.put(c, (Boolean) o);
                else if (o instanceof Enum) v.put(c, ((Enum<?>) o).name());
                else v.put(c, (String) o);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    void setId(DataSupport model, long id) {
        model.baseObjId = id;
        try {
            if (idField != null) {
                if (idField.getType() == int.class) idField.setInt(model, (int) id);
                else idField.setLong(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    <T> List<T> query(String[] conditions, String order, String limit, boolean eager) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(name, null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) list.add((T) read(c, eager));
        }
        return list;
    }

    private DataSupport read(Cursor c, boolean eager) {
        DataSupport model = (DataSupport) blank(type);
        setId(model, c.getLong(c.getColumnIndexOrThrow("id")));
        try {
            for (Field f : columns) {
                int i = c.getColumnIndexOrThrow(column(f));
                if (c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (isLink(f)) {
                    if (!eager) continue;
                    List<Object> linked = of(t).query(new String[]{"id=?", c.getString(i)}, null, "1", false);
                    if (!linked.isEmpty()) f.set(model, linked.get(0));
                } else if (t == int.class) f.setInt(model, c.getInt(i));
                else if (t == long.class) f.setLong(model, c.getLong(i));
                else if (t == boolean.class) f.setBoolean(model, c.getInt(i) != 0);
                else if (t.isEnum()) f.set(model, enumValue(t, c.getString(i)));
                else f.set(model, c.getString(i));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return model;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> t, String name) {
        return Enum.valueOf((Class) t, name);
    }

    /** A new instance made through the constructor with the fewest parameters, given blank values. */
    private static Object blank(Class<?> t) {
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == boolean.class) return false;
        if (t == String.class) return "";
        if (t.isEnum()) return t.getEnumConstants()[0];
        if (!DataSupport.class.isAssignableFrom(t)) return null;
        Constructor<?> best = null;
        for (Constructor<?> k : t.getDeclaredConstructors()) {
            if (!k.isSynthetic() && (best == null || k.getParameterCount() < best.getParameterCount())) best = k;
        }
        Class<?>[] params = best.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) args[i] = blank(params[i]);
        try {
            best.setAccessible(true);
            return best.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
