/*
 * Keeps per-day show and click counters for a push item and type in the SQLite table statisticsv2,
 * and does all its SQL through the shared DBUtil. The constructor registers this object and a new
 * DBUtil as the shared instances; openDB must then pass the open database to DBUtil before any
 * other method runs. loadStatistics turns every row into JSON and remembers the id of the last row
 * it read. deleteStatisticsData then removes rows up to that id, so rows inserted after the load
 * are kept.
 */
package com.telnodex.zylib.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnodex.zylib.util.DBUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//数据库管理类
public class DBManager {
    /**
     * Set by every constructor call, so shareManager returns the most recently built manager, or
     * null before the first one.
     */
    private static DBManager s_share;//静态成员
    private Context _activity = null;//上下文
    /**
     * Stays 0 until loadStatistics runs, and AUTOINCREMENT ids start at 1, so a delete before any
     * load removes nothing.
     */
    private int deleteID = 0;//最后加载的记录id
    public DBManager(Context activity) {
        _activity = activity;
        s_share = this;
        // The DBUtil constructor stores itself as DBUtil's shared instance, which is the only
        // reason the result is not kept.
        new DBUtil(activity);
    }
    public static DBManager shareManager(){
        return s_share;
    }
    public void openDB(String sDatabasePath, SQLiteDatabase pDB) {
        DBUtil dbUtil = DBUtil.shareUtil();
        // Every later call reads pDB from DBUtil, so this must run first.
        dbUtil.initDB(sDatabasePath, pDB);
    }

    //创建统计信息表
    public void createStatisticsTable() {
        DBUtil dbUtil = DBUtil.shareUtil();
        //创建表
        String createSql = "CREATE TABLE IF NOT EXISTS statisticsv2 (id INTEGER PRIMARY KEY AUTOINCREMENT, pushZyno varchar(100) not null, iconShow int,iconClick int,imgShow int,imgClick int, date date not null,type int);";
        dbUtil.createTable("statisticsv2", createSql);
    }

    //转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside the SQL literal, so a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    //更新统计信息
    public void updateStatistics(String property,String pushZyno,String date,int type){
        DBUtil dbUtil = DBUtil.shareUtil();
        String checkSql="select count(1) from statisticsv2 where pushZyno = '"+escapeSql(pushZyno)+"' and date = '"+escapeSql(date)+"' and type = '"+type+"'";
        if(dbUtil.isDataExsit(checkSql)){//数据库中已存在该日期的数据
            // property is placed unescaped as a column name and must be one of the four counter
            // columns; "iconClick" gives "set iconClick=iconClick+1".
            String sql = "update statisticsv2 set "+property+"="+property+"+1 where pushZyno = '"+escapeSql(pushZyno)+"' and date = '"+escapeSql(date)+"' and type = '"+type+"'";
            dbUtil.updateData(sql);
        }else{//数据库中不存在该日期的数据
            // The column named by property starts at 1 and the others at 0, so "imgShow" inserts
            // 0,0,1,0; the null id lets AUTOINCREMENT assign one.
            String sql = "insert into statisticsv2 (id,pushZyno,iconShow,iconClick,imgShow,imgClick,date,type) values (null,'"+escapeSql(pushZyno)+"','"+("iconShow".equals(property) ? 1 : 0)+"','"+("iconClick".equals(property) ? 1 : 0)+"','"+("imgShow".equals(property) ? 1 : 0)+"','"+("imgClick".equals(property) ? 1 : 0)+"','"+escapeSql(date)+"','"+type+"')";
            dbUtil.insertData(sql);
        }
    }

    //加载统计信息
    public JSONArray loadStatistics() throws JSONException {
        DBUtil dbUtil = DBUtil.shareUtil();
        Cursor cursor = dbUtil.selectData("statisticsv2");
        JSONArray array = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject jsonObject=new JSONObject();
            // Indexes follow the CREATE TABLE column order, and deleteID is overwritten on each
            // row.
            deleteID = cursor.getInt(0);
            jsonObject.put("pushZyno",cursor.getString(1));
            jsonObject.put("iconShow",cursor.getInt(2));
            jsonObject.put("iconClick",cursor.getInt(3));
            jsonObject.put("imgShow",cursor.getInt(4));
            jsonObject.put("imgClick",cursor.getInt(5));
            jsonObject.put("date",cursor.getString(6));
            jsonObject.put("type",cursor.getInt(7));
            array.put(jsonObject);
        }
        cursor.close();
        return array;
    }

    //删除统计信息
    public void deleteStatisticsData(){
        DBUtil dbUtil = DBUtil.shareUtil();
        String sql = "delete from statisticsv2 where id <= "+deleteID;
        dbUtil.deleteData(sql);
    }
}
