// Stand-in for xUtils 2's DbUtils: a small reflective ORM over android.database.sqlite.
// Tables come from the entity class: @Table(name) or the class name with dots as underscores; the
// columns are the non-static, non-transient fields not marked @Transient whose type is String,
// int/long/boolean/double/float (or boxed) or Date (stored as millis); other fields are not stored.
// The id is the @Id field (column from @Id(column)) or a field named id/_id; an int/long id is
// AUTOINCREMENT and counts as unsaved while 0/null. Tables are created on the first write.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final int INSERT = 0, SAVE_OR_UPDATE = 1, UPDATE = 2, DELETE = 3;

    private final SQLiteOpenHelper helper;
    /** The database being upgraded, so the listener's calls don't reopen it. */
    private SQLiteDatabase upgrading;
    private boolean allowTransaction;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private final Set<String> existing = Collections.synchronizedSet(new HashSet<String>());

    private DbUtils(Context context, String dbName, int version, final DbUpgradeListener listener) {
        helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Runs only when the version rises; for a lower version SQLiteOpenHelper's default
            // onDowngrade throws, while xUtils calls the upgrade listener on any version change.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // With no listener the existing tables are kept here; xUtils drops all tables on a
                // version change when no listener is given.
                if (listener == null) {
                    return;
                }
                upgrading = db;
                try {
                    listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
                } finally {
                    upgrading = null;
                }
            }
        };
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        return new DbUtils(context, dbName, dbVersion, listener);
    }

    /** When on, the list operations run in one transaction. */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /** Inserts an unsaved entity (binding the generated id), otherwise replaces the row with its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        batch(Collections.singletonList(entity), SAVE_OR_UPDATE);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        batch(entities, SAVE_OR_UPDATE);
    }

    /** Inserts every entity; a row with the same id already there is an error. */
    public void saveAll(List<?> entities) throws DbException {
        batch(entities, INSERT);
    }

    /** Inserts the entity and sets the generated id on it; true when the row was written. */
    public boolean saveBindingId(Object entity) throws DbException {
        return batch(Collections.singletonList(entity), INSERT);
    }

    /** Rewrites every column of the row with the entity's id. */
    public void update(Object entity) throws DbException {
        batch(Collections.singletonList(entity), UPDATE);
    }

    public void delete(Object entity) throws DbException {
        batch(Collections.singletonList(entity), DELETE);
    }

    public void deleteAll(List<?> entities) throws DbException {
        batch(entities, DELETE);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            TableInfo t = table(entityType);
            if (exists(t.name)) {
                db().delete(q(t.name), null, null);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Rows matching the selector; an empty list when the table does not exist yet. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector.getEntityType(), selector.getWhere(), selector.getArgs(), null);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = find(selector.getEntityType(), selector.getWhere(), selector.getArgs(), "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo t = table(entityType);
        List<T> list = find(entityType, q(t.idColumn) + " = ?", Collections.singletonList(idValue), "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            return exists(table(entityType).name);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = upgrading;
        return db != null ? db : helper.getWritableDatabase();
    }

    private boolean exists(String name) {
        if (existing.contains(name)) {
            return true;
        }
        Cursor c = db().rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});
        try {
            if (c.moveToFirst()) {
                existing.add(name);
                return true;
            }
            return false;
        } finally {
            c.close();
        }
    }

    private synchronized TableInfo table(Class<?> type) throws DbException {
        TableInfo t = tables.get(type);
        if (t == null) {
            t = new TableInfo(type);
            tables.put(type, t);
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Class<?> type, String where, List<Object> args, String limit) throws DbException {
        List<T> list = new ArrayList<>();
        try {
            TableInfo t = table(type);
            if (!exists(t.name)) {
                return list;
            }
            String[] a = new String[args.size()];
            for (int i = 0; i < a.length; i++) {
                a[i] = arg(args.get(i));
            }
            Cursor c = db().query(q(t.name), null, where, a, null, null, null, limit);
            try {
                while (c.moveToNext()) {
                    list.add((T) t.read(c));
                }
            } finally {
                c.close();
            }
            return list;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private boolean batch(List<?> entities, int op) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = db();
        boolean tx = allowTransaction;
        if (tx) {
            db.beginTransaction();
        }
        try {
            boolean ok = true;
            for (Object e : entities) {
                ok &= write(db, e, op);
            }
            if (tx) {
                db.setTransactionSuccessful();
            }
            return ok;
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            if (tx) {
                db.endTransaction();
            }
        }
    }

    private boolean write(SQLiteDatabase db, Object entity, int op) throws DbException, IllegalAccessException {
        TableInfo t = table(entity.getClass());
        Object id = t.id.get(entity);
        if (op == UPDATE || op == DELETE) {
            if (id == null || !exists(t.name)) {
                return false;
            }
            String where = q(t.idColumn) + " = ?";
            String[] args = {arg(id)};
            return (op == DELETE ? db.delete(q(t.name), where, args) : db.update(q(t.name), t.values(entity), where, args)) > 0;
        }
        if (!exists(t.name)) {
            db.execSQL(t.createSql());
            existing.add(t.name);
        }
        ContentValues values = t.values(entity);
        if (t.auto && (id == null || ((Number) id).longValue() == 0)) {
            values.remove(q(t.idColumn));
            long row = db.insertOrThrow(q(t.name), null, values);
            t.id.set(entity, t.id.getType() == int.class || t.id.getType() == Integer.class ? (Object) (int) row : (Object) row);
            return true;
        }
        if (op == INSERT) {
            return db.insertOrThrow(q(t.name), null, values) != -1;
        }
        return db.insertWithOnConflict(q(t.name), null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    private static String q(String name) {
        return '"' + name + '"';
    }

    /** A value as a bound argument: booleans as 1/0, dates as millis. */
    private static String arg(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        return v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v);
    }

    private static final class TableInfo {
        final String name;
        final Field id;
        final String idColumn;
        final boolean auto;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        final Constructor<?> ctor;

        TableInfo(Class<?> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            name = table != null && !table.name().isEmpty() ? table.name() : type.getName().replace('.', '_');
            Field idField = null;
            String idCol = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Transient.class) || sqlType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    Id ann = f.getAnnotation(Id.class);
                    String col = ann != null && !ann.column().isEmpty() ? ann.column() : f.getName();
                    if (ann != null || idField == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                        idField = f;
                        idCol = col;
                    }
                    fields.add(f);
                    columns.add(col);
                }
            }
            if (idField == null) {
                throw new DbException("no id field in " + type.getName());
            }
            id = idField;
            idColumn = idCol;
            Class<?> it = id.getType();
            auto = it == int.class || it == Integer.class || it == long.class || it == Long.class;
            try {
                ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException(e);
            }
        }

        /**
         * Fields of other types, such as short, char or byte[], are not stored here, whereas
         * xUtils has column converters that store them.
         */
        static String sqlType(Class<?> t) {
            if (t == String.class) {
                return "TEXT";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                return "REAL";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class || t == Date.class) {
                return "INTEGER";
            }
            return null;
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(name)).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sb.append(i == 0 ? "" : ", ").append(q(columns.get(i))).append(' ').append(sqlType(f.getType()));
                if (f == id) {
                    sb.append(auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sb.append(')').toString();
        }

        ContentValues values(Object entity) throws IllegalAccessException {
            ContentValues cv = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                String col = q(columns.get(i));
                Object v = fields.get(i).get(entity);
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof String) {
                    cv.put(col, (String) v);
                } else if (v instanceof Boolean) {
                    cv.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    cv.put(col, ((Date) v).getTime());
                } else if (v instanceof Double || v instanceof Float) {
                    cv.put(col, ((Number) v).doubleValue());
                } else {
                    cv.put(col, ((Number) v).longValue());
                }
            }
            return cv;
        }

        Object read(Cursor c) throws ReflectiveOperationException {
            Object o = ctor.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                Class<?> t = f.getType();
                int idx = c.getColumnIndex(columns.get(i));
                if (idx < 0 || c.isNull(idx)) {
                    if (idx >= 0 && !t.isPrimitive()) {
                        f.set(o, null);
                    }
                    continue;
                }
                Object v;
                if (t == String.class) {
                    v = c.getString(idx);
                } else if (t == int.class || t == Integer.class) {
                    v = c.getInt(idx);
                } else if (t == long.class || t == Long.class) {
                    v = c.getLong(idx);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = c.getInt(idx) != 0;
                } else if (t == double.class || t == Double.class) {
                    v = c.getDouble(idx);
                } else if (t == float.class || t == Float.class) {
                    v = c.getFloat(idx);
                } else {
                    v = new Date(c.getLong(idx));
                }
                f.set(o, v);
            }
            return o;
        }
    }
}
