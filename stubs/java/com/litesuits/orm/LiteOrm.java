// Stand-in for LiteOrm 1.9's LiteOrm: a small reflective ORM over android.database.sqlite.
// Tables come from the entity class: @Table value (or the class name with dots as underscores); the
// columns are the non-static fields not marked @Ignore, named by @Column or the field name. String,
// int/long/boolean/double/float (or boxed) and Date (millis) are typed columns; any other type is
// stored as a Java-serialized BLOB. The key is the @PrimaryKey field (or a field named id/_id); an
// AUTO_INCREMENT int/long key counts as unsaved while 0/null and is set on the entity at insert.
// A @Mapping field is a column holding the related entity's key: only cascade() writes, reads and
// deletes it (and the related row, one level deep); a plain save leaves that column null.
// Tables are created on first use; values are always bound as ? parameters.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiteOrm {
    private final SQLiteDatabase db;
    private final boolean cascade;
    private final Map<Class<?>, EntityTable> tables;
    private LiteOrm twin;

    private LiteOrm(SQLiteDatabase db, boolean cascade, Map<Class<?>, EntityTable> tables) {
        this.db = db;
        this.cascade = cascade;
        this.tables = tables;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null), false,
                new HashMap<Class<?>, EntityTable>());
    }

    /** The same database, with @Mapping fields saved, read and deleted too. */
    public synchronized LiteOrm cascade() {
        if (cascade) {
            return this;
        }
        if (twin == null) {
            twin = new LiteOrm(db, true, tables);
        }
        return twin;
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        return find(table(qb.getQueryClass()), qb.getWhere(), args(qb.getWhereArgs()), qb.getOrderBy(), cascade);
    }

    public long queryCount(QueryBuilder<?> qb) {
        return DatabaseUtils.queryNumEntries(db, q(table(qb.getQueryClass()).name), qb.getWhere(),
                args(qb.getWhereArgs()));
    }

    /** Inserts (or replaces the row with the same key); returns the row id, -1 for null. */
    public long save(Object entity) {
        if (entity == null) {
            return -1;
        }
        db.beginTransaction();
        try {
            long id = write(table(entity.getClass()), entity, cascade);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /** Saves each element in one transaction; returns how many were written (0 for null). */
    public int save(Collection<?> collection) {
        int n = 0;
        if (collection == null) {
            return n;
        }
        db.beginTransaction();
        try {
            for (Object o : collection) {
                if (save(o) != -1) {
                    n++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }

    /** Deletes every row of the class's table. */
    public int delete(Class<?> claxx) {
        return delete(WhereBuilder.create(claxx));
    }

    public int delete(WhereBuilder where) {
        EntityTable t = table(where.getTableClass());
        String[] args = args(where.getWhereArgs());
        db.beginTransaction();
        try {
            if (cascade) {
                deleteChildren(t, where.getWhere(), args);
            }
            int n = db.delete(q(t.name), where.getWhere(), args);
            db.setTransactionSuccessful();
            return n;
        } finally {
            db.endTransaction();
        }
    }

    private EntityTable table(Class<?> type) {
        synchronized (tables) {
            EntityTable t = tables.get(type);
            if (t == null) {
                t = new EntityTable(type);
                // The table is created only when absent, so a field added to the entity later gets
                // no column in an existing table here, unlike LiteOrm, which adds new columns to a
                // table that already exists.
                db.execSQL(t.createSql());
                tables.put(type, t);
            }
            return t;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> find(EntityTable t, String where, String[] args, String orderBy, boolean deep) {
        ArrayList<T> list = new ArrayList<>();
        Cursor c = db.query(q(t.name), null, where, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                Object o = t.read(c);
                for (int i = 0; deep && i < t.mappings.size(); i++) {
                    Field m = t.mappings.get(i);
                    int idx = c.getColumnIndex(m.getName());
                    if (idx >= 0 && !c.isNull(idx)) {
                        EntityTable ct = table(m.getType());
                        List<Object> child = find(ct, q(ct.pkColumn) + "=?", new String[]{c.getString(idx)}, null, false);
                        set(m, o, child.isEmpty() ? null : child.get(0));
                    }
                }
                list.add((T) o);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private long write(EntityTable t, Object entity, boolean deep) {
        ContentValues cv = t.values(entity);
        boolean isNew = t.isNew(entity);
        if (deep && !t.mappings.isEmpty()) {
            if (!isNew) {
                deleteChildren(t, q(t.pkColumn) + "=?", new String[]{arg(get(t.pk, entity))});
            }
            for (Field m : t.mappings) {
                Object child = get(m, entity);
                Object key = null;
                if (child != null) {
                    EntityTable ct = table(child.getClass());
                    write(ct, child, false);
                    key = get(ct.pk, child);
                }
                put(cv, q(m.getName()), key, false);
            }
        }
        if (isNew) {
            cv.remove(q(t.pkColumn));
            long id = db.insertOrThrow(q(t.name), null, cv);
            Class<?> pt = t.pk.getType();
            set(t.pk, entity, pt == int.class || pt == Integer.class ? (Object) (int) id : (Object) id);
            return id;
        }
        return db.insertWithOnConflict(q(t.name), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the rows that the @Mapping columns of the matching rows point to. */
    private void deleteChildren(EntityTable t, String where, String[] args) {
        for (Field m : t.mappings) {
            EntityTable ct = table(m.getType());
            Cursor c = db.query(q(t.name), new String[]{q(m.getName())}, where, args, null, null, null);
            try {
                while (c.moveToNext()) {
                    if (!c.isNull(0)) {
                        db.delete(q(ct.name), q(ct.pkColumn) + "=?", new String[]{c.getString(0)});
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    private static String q(String name) {
        return '"' + name + '"';
    }

    private static String[] args(Object[] values) {
        String[] a = new String[values.length];
        for (int i = 0; i < a.length; i++) {
            a[i] = arg(values[i]);
        }
        return a;
    }

    /** A value as a bound argument: booleans as 1/0, dates as millis. */
    private static String arg(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        return v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v);
    }

    private static void put(ContentValues cv, String col, Object v, boolean blob) {
        if (v == null) {
            cv.putNull(col);
        } else if (blob) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(v);
            } catch (IOException e) {
                throw new IllegalStateException("cannot store " + col, e);
            }
            cv.put(col, bytes.toByteArray());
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

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class EntityTable {
        final String name;
        final Field pk;
        final String pkColumn;
        final boolean auto;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        final List<Field> mappings = new ArrayList<>();
        final Constructor<?> ctor;

        EntityTable(Class<?> type) {
            com.litesuits.orm.db.annotation.Table table = type.getAnnotation(com.litesuits.orm.db.annotation.Table.class);
            name = table != null ? table.value() : type.getName().replace('.', '_');
            Field key = null;
            String keyColumn = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (f.isAnnotationPresent(Mapping.class)) {
                        mappings.add(f);
                        continue;
                    }
                    Column column = f.getAnnotation(Column.class);
                    String col = column != null ? column.value() : f.getName();
                    if (f.isAnnotationPresent(PrimaryKey.class)
                            || key == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                        key = f;
                        keyColumn = col;
                    }
                    fields.add(f);
                    columns.add(col);
                }
            }
            if (key == null) {
                throw new IllegalStateException("no primary key in " + type.getName());
            }
            pk = key;
            pkColumn = keyColumn;
            PrimaryKey ann = pk.getAnnotation(PrimaryKey.class);
            Class<?> kt = pk.getType();
            auto = (ann == null || ann.value() == AssignType.AUTO_INCREMENT)
                    && (kt == int.class || kt == Integer.class || kt == long.class || kt == Long.class);
            Constructor<?> best = null;
            for (Constructor<?> k : type.getDeclaredConstructors()) {
                if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) {
                    best = k;
                }
            }
            ctor = best;
            ctor.setAccessible(true);
        }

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
            return "BLOB";
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(name)).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sb.append(i == 0 ? "" : ", ").append(q(columns.get(i))).append(' ').append(sqlType(f.getType()));
                if (f == pk) {
                    sb.append(auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            for (Field m : mappings) {
                sb.append(", ").append(q(m.getName()));
            }
            return sb.append(')').toString();
        }

        boolean isNew(Object entity) {
            Object v = get(pk, entity);
            return auto && (v == null || ((Number) v).longValue() == 0);
        }

        ContentValues values(Object entity) {
            ContentValues cv = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                put(cv, q(columns.get(i)), get(f, entity), sqlType(f.getType()).equals("BLOB"));
            }
            return cv;
        }

        /** A new entity from the current row; the constructor with the fewest parameters gets defaults. */
        Object read(Cursor c) {
            Object o;
            try {
                Class<?>[] params = ctor.getParameterTypes();
                Object[] defaults = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    defaults[i] = params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0) : null;
                }
                o = ctor.newInstance(defaults);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                Class<?> t = f.getType();
                int idx = c.getColumnIndex(columns.get(i));
                if (idx < 0 || c.isNull(idx)) {
                    if (idx >= 0 && !t.isPrimitive()) {
                        set(f, o, null);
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
                } else if (t == Date.class) {
                    v = new Date(c.getLong(idx));
                } else {
                    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(idx)))) {
                        v = in.readObject();
                    } catch (IOException | ClassNotFoundException e) {
                        throw new IllegalStateException("cannot read " + columns.get(i), e);
                    }
                }
                set(f, o, v);
            }
            return o;
        }
    }
}
