// Stand-in for LiteOrm's QueryBuilder: WHERE (values kept for binding as ?) and ORDER BY of a query.
// Like LiteOrm, whereEquals/whereGreaterThan only append "col=?"; join them with whereAppendAnd().
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<>();
    private String orderBy;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    /** Replaces the WHERE clause (without the keyword) and its arguments. */
    public QueryBuilder<T> where(String where, Object... args) {
        this.where.setLength(0);
        this.where.append(where);
        whereArgs.clear();
        if (args != null) {
            whereArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        return append(column, "=?", value);
    }

    public QueryBuilder<T> whereGreaterThan(String column, Object value) {
        return append(column, ">?", value);
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.append(" AND ");
        return this;
    }

    /** Replaces the ORDER BY clause (without the keyword). */
    public QueryBuilder<T> orderBy(String order) {
        orderBy = order;
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return orderBy(orderBy == null ? column + " ASC" : orderBy + ", " + column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return orderBy(orderBy == null ? column + " DESC" : orderBy + ", " + column + " DESC");
    }

    private QueryBuilder<T> append(String column, String op, Object value) {
        where.append(column).append(op);
        whereArgs.add(value);
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public Object[] getWhereArgs() {
        return whereArgs.toArray();
    }

    public String getOrderBy() {
        return orderBy;
    }
}
