/*
 * Stand-in for ActiveAndroid, which no registry here serves: a small ORM over android.database.sqlite,
 * written from this app's calls (see README, stubs/).
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Opens the database named by the manifest's meta-data AA_DB_NAME and creates a table for each
 * Model class that AA_MODELS lists (comma-separated), from their annotations.
 */
public final class ActiveAndroid {

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (database != null) {
            database.close();
        }
        Model.clearCache();
        database = context.openOrCreateDatabase(metaData.getString("AA_DB_NAME"), Context.MODE_PRIVATE, null);

        for (String name : metaData.getString("AA_MODELS").split(",")) {
            Class<? extends Model> type;
            try {
                type = Class.forName(name.trim()).asSubclass(Model.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(Model.tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columns(type)) {
                Class<?> fieldType = field.getType();
                boolean integer = fieldType == int.class || fieldType == Date.class
                        || Model.class.isAssignableFrom(fieldType);
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(integer ? " INTEGER" : " TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
