/*
 * Gives the process one DbManager for the database named zml_library and wraps two of its calls.
 * getInstance builds the single instance on its first call, using double-checked locking. The
 * static DaoConfig is built once and turned into the DbManager that all later calls share.
 * saveOrUpdate and query catch DbException, print it and carry on, so callers never see the error,
 * and a failed query returns null.
 */
package com.lanrotra.zmllibrary.database;

import android.content.Context;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DatabaseUitls {
    /**
     * volatile so that the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile DatabaseUitls mDatabaseUtils = null;
    private static DbManager.DaoConfig mDbDaoConfig = null;
    private DbManager mDbManager = null;
    private Context mConext = null;
    private static final String DATABASE_NAME = "zml_library";

    private DatabaseUitls(Context mConext) {
        this.mConext = mConext;
        // The database file is placed in the app's own databases folder.
        File file = mConext.getDatabasePath(DATABASE_NAME).getParentFile();
        if (mDbDaoConfig == null) {
            mDbDaoConfig = new DbManager.DaoConfig()
                    .setDbName(DATABASE_NAME)
                    .setDbDir(file)
                    .setDbVersion(1)
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                        }
                    });
        }
        mDbManager = x.getDb(mDbDaoConfig);
    }

    /**
     * Only the first call's context is used; later contexts are ignored because the instance
     * already exists.
     */
    public static DatabaseUitls getInstance(Context context) {
        if (mDatabaseUtils == null) {
            synchronized (DatabaseUitls.class) {
                if (mDatabaseUtils == null) {
                    mDatabaseUtils = new DatabaseUitls(context);
                }
            }
        }
        return mDatabaseUtils;
    }


    /**
     * 保存或更新到数据库
     *
     * @param object
     */
    public void saveOrUpdate(Object object) {
        try {
            mDbManager.saveOrUpdate(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询该类型的第一条记录
     *
     * @param entityType
     * @param <T>
     * @return
     */
    public <T extends Object> T query(Class<T> entityType) {
        T object = null;
        try {
            // After a DbException this returns null, because object keeps its initial value.
            object = mDbManager.findFirst(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return object;
    }


}
