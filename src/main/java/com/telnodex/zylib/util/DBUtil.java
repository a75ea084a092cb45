/*
 * Wraps one SQLiteDatabase handle held in a shared instance, which the latest constructor sets.
 * initDB stores the handle, and the other methods run caller-built SQL against it. Each write
 * catches SQLException and only logs it, so callers never see a failed write. The two existence
 * checks swallow errors and return false when no handle is set, while the write methods and
 * selectData use the handle without checking it.
 */
package com.telnodex.zylib.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

//数据工具类
public class DBUtil {
    /**
     * Replaced by each constructor call; shareUtil returns null before any DBUtil exists.
     */
    private static DBUtil s_share;//静态成员
    private SQLiteDatabase pDB=null;
    private Context _activity = null;//上下文
    public DBUtil(Context activity) {
        _activity = activity;
        s_share = this;
    }
    public static DBUtil shareUtil(){
        return s_share;
    }
    //初始化数据库
    public void initDB(String sDatabasePath,SQLiteDatabase pDB) {
        String szWritableDir = _activity.getFilesDir().getAbsolutePath();
        String szDatabasePath = szWritableDir + "/telnodex.db";
        // Only this handle is used by the other methods; while it is null both existence checks
        // answer false.
        this.pDB = pDB;
    }

    //判断表是否存在
    public boolean isTableExist(String tableName) {
        boolean result=false;
        if (this.pDB!=null) {
            // The table name is passed as a parameter, so SQLite compares it as a string; a
            // failure is swallowed and reported as false.
            String sql = "select count(type) from sqlite_master where type ='table' and name =?;";
            try {
                Cursor cursor = this.pDB.rawQuery(sql, new String[]{tableName});
                // count() always yields one row, so a value above 0 means at least one table has
                // that name.
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    result = true;
                }
                cursor.close();
            } catch (SQLException e) {

            }
        }
        return result;
    }

    //创建表
    public void createTable(String tableName,String createSql) {
        // The CREATE runs only when the lookup finds no such table, so an existing table keeps its
        // schema and data.
        if(!isTableExist(tableName)){
            try {
                this.pDB.execSQL(createSql);
            } catch (SQLException e) {
                Log.d("DBUtil", "创建表失败，错误原因:" + e);
            }
        }
    }

    //删除表
    public void deleteTable(String tableName,String deleteSql) {
        // Runs deleteSql only when the table is reported as existing.
        if(isTableExist(tableName)) {
            try {
                this.pDB.execSQL(deleteSql);
            } catch (SQLException e) {
                Log.d("DBUtil", "删除表失败，错误码:%d ，错误原因:"+e);
            }
        }
    }

    //表插入数据
    public void insertData(String insertSql) {
        // The statement runs as given, so the caller must already have escaped any values in it.
        try {
            this.pDB.execSQL(insertSql);
        } catch (SQLException e) {
            Log.d("DBUtil", "插入记录失败，错误码:%d ，错误原因:"+e);
        }
    }

    //表删除数据
    public void deleteData(String deleteSql) {
        try {
            this.pDB.execSQL(deleteSql);
        } catch (SQLException e) {
            Log.d("DBUtil", "删除数据失败，错误码:%d ，错误原因:"+e);
        }
    }

    //表修改数据
    public void updateData(String updateSql) {
        try {
            this.pDB.execSQL(updateSql);
        } catch (SQLException e) {
            Log.d("DBUtil", "修改数据失败，错误码:%d ，错误原因:"+e);
        }
    }

    //查询数据
    public Cursor selectData(String table) {
        //返回一个结果集合
        //getCount() 获取该表总行数
        //moveToNext() 移动一位，判断该行是否存在
        return this.pDB.query(table, null, null, null, null, null, null);
    }

    //判断数据是否存在
    public boolean isDataExsit(String sql) {
        // Only the first column of the first row is checked, so sql must be a count-style query
        // like the one DBManager builds.
        boolean res = false;
        if (this.pDB!=null) {
            try {
                // No bind arguments are passed, so every value must already be inside sql as an
                // escaped literal.
                Cursor cursor = this.pDB.rawQuery(sql, null);
                //count > 0 该查询记录存在
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    res = true;
                }
                cursor.close();
            } catch (SQLException e) {

            }
        }
        return res;
    }
}
