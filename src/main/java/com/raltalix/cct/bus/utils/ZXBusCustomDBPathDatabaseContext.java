/*
 * A Context wrapper that places database files under dbPath instead of the default database
 * directory, creating that directory when needed. Both openOrCreateDatabase overloads resolve
 * their file through getDatabasePath.
 */
package com.raltalix.cct.bus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class ZXBusCustomDBPathDatabaseContext extends ContextWrapper {

    private String dbPath;


    public ZXBusCustomDBPathDatabaseContext(Context context, String dbPath) {
        super(context);
        this.dbPath = dbPath;
    }

    @Override
    public File getDatabasePath(String name) {
        // With dbPath base and name bus.db, the file is base/bus.db; any missing parent
        // directories are created before it is returned.
        File result = new File(dbPath + File.separator + name);
        if (!result.getParentFile().exists()) {
            result.getParentFile().mkdirs();
        }
        return result;
    }

    /**
     * 在自定义路径下打开或创建数据库
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // mode is not passed on; the file is opened through the static SQLiteDatabase call.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    /**
     * 在自定义路径下打开或创建数据库（带错误处理器）
     */
    @SuppressLint("NewApi")
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
    }

}
