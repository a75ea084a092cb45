package com.telnodex.zylib;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnodex.zylib.manager.DBManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZYAdStatistics {

    // 统计接口
    private final String ZY_URL_STATISTICS = "ZYGameServer/app/v1/statistics";

    // 用户每天数据上传时间
    private final String ZYSTORE_DATE =  "zongyistatistics";

    private Context  _activity = null;

    private String _nowDate;
    private static ZYAdStatistics mInstance;

    private String _telnodexKey = "";

    public ZYAdStatistics(Context activity)
    {
        _activity = activity;
        mInstance = this;
    }

    public static ZYAdStatistics getInstance()
    {
        return mInstance;
    }

    /**
     * 初始化并且上传数据
     */
    public void uploadData(String telnodexKey)
    {
        _telnodexKey = telnodexKey;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        _nowDate = formatter.format(date);
        updateStatisticsDate(formatter);

    }

    private void updateStatisticsDate(SimpleDateFormat formatter)
    {
        // 获取上次上传的时间
        SharedPreferences sp = _activity.getSharedPreferences("TelnoDex", Context.MODE_PRIVATE);
        String storeDate = sp.getString(ZYSTORE_DATE, "none");
        if (storeDate.equals("none")) {
            storeDate = _nowDate;
            sp.edit().putString(ZYSTORE_DATE, storeDate).apply();
        }
        try {
            Date oldtime = formatter.parse(storeDate);
            long uploadDataTime = formatter.parse(_nowDate).getTime() - oldtime.getTime();
            int oneDay = 1000 * 60 * 60 * 24;
            if (uploadDataTime >= oneDay) {
                // 数据上传(只有当数据库有数据的时候上传，没有数据的时候不上传)
                JSONArray data = DBManager.shareManager().loadStatistics();
                if (0 != data.length())
                {
                    JSONObject dataItem = new JSONObject();
                    dataItem.put("dataList", data);
                    dataItem.put("zyno", _telnodexKey);
                    //上传统计数据
                    ZYGameServer.getInstance().statisticsApp(dataItem);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 每次广告显示和广告被点击都需要记录
     * @param zyno
     * @param type   类型
      */
    public void statistics(String zyno, String type)
    {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String nowDate = formatter.format(date);
        if (!nowDate.equals(_nowDate)) {
            _nowDate = nowDate;
        }
        DBManager.shareManager().updateStatistics(type, zyno, _nowDate, 0);
    }
}
