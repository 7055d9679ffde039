/*
 * Stand-in for ActiveAndroid, which no registry here serves: a small ORM over android.database.sqlite,
 * written from this app's calls (see README, stubs/).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query: new Select().from(Type.class).where(clause, args).orderBy(order).execute().
 */
public class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
