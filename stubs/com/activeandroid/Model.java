/*
 * Stand-in for ActiveAndroid, which no registry here serves: a small ORM over android.database.sqlite,
 * written from this app's calls (see README, stubs/).
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of the table its class names with @Table, keyed by the column "Id". One object stands for
 * each loaded row, so models that refer to each other share their objects.
 */
public abstract class Model {

    private static final Map<String, Model> CACHE = new HashMap<>();
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();

    private Long id;

    public final Long getId() {
        return id;
    }

    public final String getTableName() {
        return tableName(getClass());
    }

    /**
     * Inserts the row the first time, updates it afterwards. A referenced model is stored as its
     * id, so it must be saved first.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            String column = field.getAnnotation(Column.class).name();
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value instanceof Model) {
                value = ((Model) value).getId();
            } else if (value instanceof Date) {
                value = ((Date) value).getTime();
            }
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        if (id == null) {
            id = ActiveAndroid.getDatabase().insertOrThrow(getTableName(), null, values);
            CACHE.put(key(getClass(), id), this);
        } else {
            ActiveAndroid.getDatabase().update(getTableName(), values, "Id = ?", new String[]{id.toString()});
        }
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(getTableName(), "Id = ?", new String[]{String.valueOf(id)});
        CACHE.remove(key(getClass(), id));
    }

    /**
     * The rows of type whose column foreignKey holds this row's id.
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", getId()).execute();
    }

    /**
     * Reads every row of the cursor as an object of type, reusing the object already loaded for
     * a row and refreshing its fields.
     */
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            T model = type.cast(CACHE.get(key(type, rowId)));
            try {
                if (model == null) {
                    model = type.getDeclaredConstructor().newInstance();
                    ((Model) model).id = rowId;
                    CACHE.put(key(type, rowId), model);
                }
                for (Field field : columns(type)) {
                    field.set(model, read(field, cursor));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            result.add(model);
        }
        cursor.close();
        return result;
    }

    private static Object read(Field field, Cursor cursor) {
        int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
        Class<?> type = field.getType();
        if (type == int.class) {
            return cursor.getInt(index);
        }
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (Model.class.isAssignableFrom(type)) {
            // A row already loaded is taken as it is; a deleted one reads as null.
            long rowId = cursor.getLong(index);
            Model model = CACHE.get(key(type, rowId));
            return model != null ? model : new Select().from(type.asSubclass(Model.class))
                    .where("Id = ?", rowId).executeSingle();
        }
        return cursor.getString(index);
    }

    static void clearCache() {
        CACHE.clear();
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static synchronized List<Field> columns(Class<?> type) {
        List<Field> fields = COLUMNS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            COLUMNS.put(type, fields);
        }
        return fields;
    }

    private static String key(Class<?> type, long rowId) {
        return type.getName() + "#" + rowId;
    }
}
