/*
 * Runs as a started service that downloads recommended APKs with the system DownloadManager and
 * opens the package installer when each one finishes. Each start command carrying a URL creates a
 * completion receiver, registers it for ACTION_DOWNLOAD_COMPLETE, and hands it to a background
 * thread. That thread enqueues the request and stores the returned id in the receiver. The
 * receiver ignores other ids; on success it shows a toast, launches the installer, unregisters
 * itself, and stops the service once no receivers remain. onDestroy unregisters any receivers
 * still pending.
 */
package com.telnodex.zylib;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class DownloadRecommdAppService extends Service {

    //存储文件夹名称
    public static final String DOWNLOAD_FOLDER_NAME = "Download";
    //传递的开始下载的APK地址
    public static final String DOWNLOAD_URL = "download_url";
    //传递 Apk 名称参数
    public static final String DOWNLOAD_APK = "apkName";
    //传递 Game 名称参数
    public static final String DOWNLOAD_GAME = "gameName";

    /**
     * Overwritten by every start command, so these hold the names from the latest intent; each
     * receiver keeps its own copy.
     */
    public static String DOWNLOAD_GAME_NAME = "";
    public static String DOWNLOAD_APK_NAME = "";
    //每次下载的完成广播接收者，下载完成或服务销毁时注销
    private final ArrayList<DownloadCompleteReceiver> mReceivers = new ArrayList<DownloadCompleteReceiver>();
    public DownloadRecommdAppService() {
    }

    public int onStartCommand(Intent mIntent, int flags, int startId) {
        if (mIntent != null){
            // Reads the URL, APK file name and game name from the extras. Only a non-null URL
            // starts a download, but both names are stored even when it is null.
            String mIntentUrl = mIntent.getExtras().getString(DOWNLOAD_URL);	//下载数据地址
            DOWNLOAD_APK_NAME = mIntent.getExtras().getString(DOWNLOAD_APK);    //下载的Apk名称
            DOWNLOAD_GAME_NAME = mIntent.getExtras().getString(DOWNLOAD_GAME);  //下载的游戏名称
            if (mIntentUrl!=null) {
                //接收下载完成后的intent
                DownloadCompleteReceiver mDownloadCompleteReceiver = new DownloadCompleteReceiver(DOWNLOAD_APK_NAME, DOWNLOAD_GAME_NAME);
                // Kept so onDestroy can unregister receivers whose downloads never succeeded.
                mReceivers.add(mDownloadCompleteReceiver);
                //注册下载完成广播
                registerReceiver(
                        mDownloadCompleteReceiver,
                        new IntentFilter(
                                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                // The enqueue runs off the main thread, and until it returns the receiver's id
                // stays -1.
                DownloadRunable mDownloadRunable = new DownloadRunable(mIntentUrl, mDownloadCompleteReceiver);
                Thread mDownloadThread = new Thread(mDownloadRunable);
                mDownloadThread.start();
            }
        }
        // The base implementation returns START_STICKY on current API levels, so the system may
        // restart the service with a null intent, which the check above skips.
        return super.onStartCommand(mIntent, flags, startId);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Unregisters receivers that are still waiting. Downloads already queued in DownloadManager
     * are not cancelled.
     */
    public void onDestroy() {
        for (DownloadCompleteReceiver receiver : mReceivers) {
            unregisterReceiver(receiver);
        }
        mReceivers.clear();
        super.onDestroy();
    }

    /**
     * 下载完成后自动安装apk
     *
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {
        private final String mApkName;   //这次下载的Apk名称
        private final String mGameName;  //这次下载的游戏名称
        /**
         * Written by the download thread after enqueue and read by onReceive on the main thread,
         * hence volatile.
         */
        private volatile long mDownloadId = -1;  //这次下载的id

        public DownloadCompleteReceiver(String apkName, String gameName) {
            mApkName = apkName;
            mGameName = gameName;
        }

        public void onReceive(Context context, Intent intent) {

            // Every registered receiver sees every completion broadcast, so comparing ids ties
            // each receiver to a single download.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) && downloadApkId == mDownloadId) {
                checkStatus(context, downloadApkId);
            }
        }

        /**
         * Queries the row for this id. Paused, pending, running and failed statuses do nothing and
         * leave the receiver registered. On success the path is rebuilt from external storage, the
         * Download folder and the APK name, giving for example .../Download/game.apk, which
         * matches where startDownload told DownloadManager to save it.
         */
        private void checkStatus(Context context, Long downloadApkId) {
            DownloadManager mDownloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadApkId);
            Cursor c = mDownloadManager.query(query);
            if (c.moveToFirst()) {
                int status = c
                        .getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL://完成

                        Toast.makeText(context,
                                mGameName + "下载成功",Toast.LENGTH_SHORT).show();
                        String path = String.valueOf(new StringBuilder(Environment.getExternalStorageDirectory()
                                .getAbsolutePath()).append(File.separator).append(DOWNLOAD_FOLDER_NAME)
                                .append(File.separator).append(mApkName));
                        installApk(context,path);

                        // Removing the receiver here stops onDestroy from unregistering it a
                        // second time. The service stops itself only when this was the last
                        // pending download.
                        unregisterReceiver(this);
                        mReceivers.remove(this);
                        if (mReceivers.isEmpty()) DownloadRecommdAppService.this.stopSelf();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        break;
                }
            }
            c.close();
        }

        /**
         * 安装下载后的apk文件
         */
        private void installApk(Context context,String mFilename) {

            // 通过Intent安装APK文件
            File file = new File(mFilename);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a non-activity context, such as this receiver's service
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package-archive MIME type routes the intent to the system installer.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
    /**
     * 开启下载的线程
     */
    class DownloadRunable implements Runnable {
        private String mDownloadUrl = null;	//下载地址
        private DownloadCompleteReceiver mReceiver = null;	//这次下载的完成接收者

        /**
         * 构造函数
         *
         */
        public DownloadRunable(String url, DownloadCompleteReceiver receiver) {
            mDownloadUrl = url;
            mReceiver = receiver;
        }

        @Override
        public void run() {
            startDownload();
        }

        /**
         * 使用系统下载器下载
         *
         */
        private void startDownload() {
            //判断是否存在该文件夹，不存在则自动创建
            File downloadFolder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
            // Creates the public Download folder when it is missing or is not a directory.
            if(!downloadFolder.exists()
                    || !downloadFolder.isDirectory()){
                downloadFolder.mkdirs();
            }
            //DownloadManager是一个负责处理HTTP下载的系统服务
            final DownloadManager downloadManager = (DownloadManager)DownloadRecommdAppService.this.
                    getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadUrl));
            request.setMimeType("application/vnd.android.package-archive");
            //由于要做到自动安装的功能，这里不能设置不让Downloads目录生成文件的操作
            request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, mReceiver.mApkName);// 设置文件放在公共的下载目录
            // Restricted to Wi-Fi, so on mobile data the request stays queued and no completion
            // broadcast arrives.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setTitle(mReceiver.mGameName + "正在下载");
            request.setVisibleInDownloadsUi(true);
            // Publishes the id DownloadManager assigned, which onReceive compares against each
            // broadcast's EXTRA_DOWNLOAD_ID.
            mReceiver.mDownloadId = downloadManager.enqueue(request);
        }
    }
}
