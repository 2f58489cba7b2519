// Stand-in for LiteOrm's WhereBuilder: the WHERE clause of a delete, values kept for binding as ?.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {
    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public WhereBuilder(Class<?> tableClass, String where, Object[] whereArgs) {
        this(tableClass);
        if (where != null) {
            this.where.append(where);
        }
        if (whereArgs != null) {
            this.whereArgs.addAll(Arrays.asList(whereArgs));
        }
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder andEquals(String column, Object value) {
        where.append(where.length() == 0 ? "" : " AND ").append(column).append("=?");
        whereArgs.add(value);
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public Object[] getWhereArgs() {
        return whereArgs.toArray();
    }
}
