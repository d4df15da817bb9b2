// Stand-in for afinal's FinalDb: stores plain model objects in Android SQLite, one table per class, columns by reflection.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each model class maps to a table named by its {@link Table} annotation (else its class name with
 * '.' turned into '_'). Every non-static, non-transient field of a primitive, boxed or String type
 * becomes a column of the same name; other fields are not stored. The field "id" is the
 * autoincrement primary key. Where and order clauses are the caller's SQL and are used as given;
 * values written by this class go in as parameters.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";
    private static final String ID = "id";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> createdTables = new HashSet<>();

    private FinalDb(SQLiteDatabase db, boolean debug) {
        this.db = db;
        this.debug = debug;
    }

    public static FinalDb create(Context context) {
        return create(context, "afinal.db");
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false);
    }

    /**
     * One instance per database file; the file is opened through the given context, so a context
     * that redirects database paths places it there.
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        String key = context.getDatabasePath(dbName).getAbsolutePath();
        FinalDb finalDb = INSTANCES.get(key);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null), isDebug);
            INSTANCES.put(key, finalDb);
        }
        return finalDb;
    }

    public boolean save(Object entity) {
        return insert(entity) != -1;
    }

    /**
     * Saves and writes the new row id back into the entity's id field.
     */
    public boolean saveBindId(Object entity) {
        long rowId = insert(entity);
        if (rowId == -1) {
            return false;
        }
        Field idField = findField(entity.getClass(), ID);
        if (idField != null) {
            try {
                Class<?> type = idField.getType();
                if (type == int.class || type == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else if (type == long.class || type == Long.class) {
                    idField.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /**
     * Rewrites the row whose id equals the entity's id.
     */
    public void update(Object entity) {
        Object id = readField(findField(entity.getClass(), ID), entity);
        String table = tableOf(entity.getClass());
        db.update(quote(table), toValues(entity), ID + "=?", new String[]{String.valueOf(id)});
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, "SELECT * FROM " + quote(tableOf(clazz)));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableOf(clazz)));
        if (!TextUtils.isEmpty(strWhere)) {
            sql.append(" WHERE ").append(strWhere);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return query(clazz, sql.toString());
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(quote(tableOf(clazz)), null, null);
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(quote(tableOf(clazz)), TextUtils.isEmpty(strWhere) ? null : strWhere, null);
    }

    public void deleteById(Class<?> clazz, Object id) {
        db.delete(quote(tableOf(clazz)), ID + "=?", new String[]{String.valueOf(id)});
    }

    private long insert(Object entity) {
        String table = tableOf(entity.getClass());
        ContentValues values = toValues(entity);
        if (debug) {
            Log.d(TAG, "insert into " + table + ": " + values);
        }
        return db.insert(quote(table), ID, values);
    }

    private <T> List<T> query(Class<T> clazz, String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(clazz);
            Field idField = findField(clazz, ID);
            if (idField != null) {
                fields.add(idField);
            }
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readColumn(cursor, index, field, item);
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Creates the class's table on first use in this process.
     */
    private synchronized String tableOf(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        String name = table != null && !TextUtils.isEmpty(table.name())
                ? table.name() : clazz.getName().replace('.', '_');
        if (!createdTables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(clazz)) {
                sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            }
            sql.append(')');
            if (debug) {
                Log.d(TAG, sql.toString());
            }
            db.execSQL(sql.toString());
            createdTables.add(name);
        }
        return name;
    }

    /**
     * The stored fields of the class and its superclasses, without the id field.
     */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || ID.equals(field.getName()) || sqlType(field.getType()) == null
                        || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * Fields of type java.util.Date or java.sql.Date get no SQL type here, so this stub neither
     * stores nor reads them, whereas afinal persists date fields as columns.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    private static Object readField(Field field, Object entity) {
        try {
            return field == null ? null : field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = readField(field, entity);
            String key = field.getName();
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).longValue());
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object target)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(target, null);
            }
            return;
        }
        if (type == int.class || type == Integer.class) {
            field.set(target, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(target, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(target, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(target, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(target, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(target, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(target, cursor.getFloat(index));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            if (!s.isEmpty()) {
                field.set(target, s.charAt(0));
            }
        } else {
            field.set(target, cursor.getString(index));
        }
    }
}
