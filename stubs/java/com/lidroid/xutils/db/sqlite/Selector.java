// Stand-in for xUtils 2's Selector: a WHERE clause over one entity class, values kept for binding as ?.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Selector {
    private static final Set<String> OPS =
            new HashSet<>(Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "like"));

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where.setLength(0);
        args.clear();
        return and(column, op, value);
    }

    /** A null value turns "=" into IS NULL and any other operator into IS NOT NULL. */
    public Selector and(String column, String op, Object value) {
        // Rejects in and between, which xUtils's where builder accepts.
        if (!OPS.contains(op.toLowerCase(Locale.US))) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(column).append('"');
        if (value == null) {
            where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause without the keyword, or null when there is none. */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
