package com.telnodex.zylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/*****
 *    实现简单的Ios评论跳转
 */
    public class ZYIosRateApp
    {

        private static final int HANDLER_SHOW_DIALOG = 1;

        private static final int HANDLER_SHOW_RATETIP = 2;

        private static final int HANDLER_SHOW_RATEAWARD = 3;

        // 已评论版本的存储key
        private final  String ZYRATE_APP = "zongyirate";


        private Activity _activity = null;
        private long m_timeCheck = 0;
        private String _appUrl = "";
        private ZYIosRateCall _delegate;
        private static ZYIosRateApp mInstance;
        private Handler mHandler = null;

        public ZYIosRateApp(Activity activity){
            _delegate =null;
            mInstance = this;
            _activity = activity;
            mHandler = new Handler(){
                public void handleMessage(Message message)
                {
                    switch (message.what) {
                        case HANDLER_SHOW_RATETIP:
                            String market = message.getData().getString("market");
                            showAlert(message,market);
                            break;
                        default:
                            break;
                    } /*end switch*/
                    super.handleMessage(message);
                }
            };
        }
        public static ZYIosRateApp getInstance()
        {
            if(ZYIosRateApp.mInstance==null)
            {
                return null;
            }else{
                return ZYIosRateApp.mInstance;
            }
        }

        public void setJumpUrl(String url)
        {
            _appUrl = url;
        }

        public void onResume()
        {
            rateTimeCheck();
        }


        public boolean isCanRateApp()
        {
            try {
                PackageManager manager = _activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(_activity.getPackageName(), 0);
                String versionName = info.versionName;
                SharedPreferences sp = _activity.getSharedPreferences("TelnoDex", Context.MODE_PRIVATE);
                String rateVersion = sp.getString(ZYRATE_APP, "none");
                String ZYIrateStatus = ZYParamOnline.getInstance().getParamOf("ZYIrate");
                if (ZYIrateStatus == null || ZYIrateStatus.isEmpty()) {
                    return false;
                }

                if (!rateVersion.equals(versionName) && 1 == Integer.parseInt(ZYIrateStatus)) {
                    return true;
                }
            }catch(PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
            return  false;
        }
        /**
         * 显示评论弹窗
         * @param
         */
        public void RateWithTip(ZYIosRateCall delegate,String title,String message,String yesButton,String noButton,String market)
        {
            String ZYIrateStatus = ZYParamOnline.getInstance().getParamOf("ZYIrate");
            if (ZYIrateStatus != null && !ZYIrateStatus.isEmpty() && 1 == Integer.parseInt(ZYIrateStatus)) {
                this._delegate = delegate;
                Message msg = new Message();
                msg.what = HANDLER_SHOW_RATETIP;
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("message", message);
                bundle.putString("yesButton", yesButton);
                bundle.putString("noButton", noButton);
                bundle.putString("market", market);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }

        public void RateWithUrl(ZYIosRateCall delegate)
        {
            this._delegate = delegate;
            RateWithTip(_appUrl);
        }

        private void showAlert(Message message,final String market) {

            String msg = message.getData().getString("message");
            String yesButton =  message.getData().getString("yesButton");
            String noButton =  message.getData().getString("noButton");
            String titString = message.getData().getString("title");

            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            builder.setTitle(titString);
            builder.setMessage(msg);
            builder.setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("alert", "onClick is go");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ _activity.getPackageName()));
                        if (!TextUtils.isEmpty(market) && isAvilible(_activity, market)) {
                            intent.setPackage(market);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        _activity.startActivity(intent);

                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                // 用户评论好评之后跳转到之前的界面
                                showGetStar();
                            }
                        }, 3000);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            Log.d("alert", "Showing alert dialog: " + msg);
            builder.setNegativeButton(noButton, null);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        private void RateWithTip(String url)
        {
            Log.d("评论","跳转商城");


            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            _activity.startActivity(intent);

            m_timeCheck = System.currentTimeMillis() / 1000;
            //时间记录
            showGetStar();
        }

        private void rateTimeCheck()
        {
            long timecurrent = System.currentTimeMillis() / 1000;
            double dist = timecurrent - m_timeCheck;
            if (dist > 10 &&  m_timeCheck != 0) {
                m_timeCheck = 0;
            }else {
                m_timeCheck = 0;
            }
        }

        private void showGetStar()
        {
            try {
                PackageManager manager = _activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(_activity.getPackageName(), 0);
                String versionName = info.versionName;
                SharedPreferences sp = _activity.getSharedPreferences("TelnoDex", Context.MODE_PRIVATE);
                String rateVersion = sp.getString(ZYRATE_APP, "none");
                if (!rateVersion.equals(versionName)) {
                    // 这里记录已经评论过了
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(ZYRATE_APP, versionName);
                    editor.commit();
                    // 通知回调
                    _delegate.rateGameCallBack();
                }
            }catch(PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }

        private boolean isAvilible(Context context, String packageName){
            //获取packagemanager
            final PackageManager packageManager = context.getPackageManager();//获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
            List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
            //从pinfo中将包名字逐一取出，压入pName list中
            if(pinfo != null){
                for(int i = 0; i < pinfo.size(); i++){
                    String pn = pinfo.get(i).packageName;
                    pName.add(pn);
                }
            }
            return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        }

    };
