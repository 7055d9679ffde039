/*
 * Stand-in for ActiveAndroid, which no registry here serves: a small ORM over android.database.sqlite,
 * written from this app's calls (see README, stubs/).
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

/**
 * A SELECT over one model's table; the where clause's ? take the arguments in order.
 */
public class From {

    private final Class<? extends Model> type;
    private String where;
    private String[] arguments;
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query("");
    }

    /**
     * The first row, or null when none matches.
     */
    public <T extends Model> T executeSingle() {
        List<T> result = query(" LIMIT 1");
        return result.isEmpty() ? null : result.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String sql = "SELECT * FROM " + Model.tableName(type)
                + (where != null ? " WHERE " + where : "")
                + (orderBy != null ? " ORDER BY " + orderBy : "") + limit;
        return (List<T>) Model.load(type, ActiveAndroid.getDatabase().rawQuery(sql, arguments));
    }
}
