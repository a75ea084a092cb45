/*
 * Connects the host activity to a cross-promotion server over OkHttp. It registers the app to get
 * a token, then fetches lists of promoted games, mirrors them into three SQLite tables and
 * downloads their images one at a time. It also opens download pages or APK files, and fetches and
 * claims rewards. Every request is enqueued asynchronously, so responses arrive on OkHttp threads
 * and hand dialogs and toasts to a Handler created in the constructor. Calls that need a token
 * park a ZYTokenCall under a key in _blockArray; registerMobile runs them once a token arrives,
 * and a server code of 2 makes each call re-register and retry itself.
 */
package com.telnodex.zylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnodex.zylib.manager.DBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the shared instance set by the constructor plus all cached promotion and reward state;
 * several OkHttp callback threads read and change this state without locking.
 */
public class ZYGameServer {
	
	/**
	 * Message codes switched on by mHandler, so work started on a network thread can show UI on
	 * the handler's looper.
	 */
	private static final int HANDLER_AWARD_ALERT = 1;
	private static final int HANDLER_TEST_REGISTER = 2;
	private static final int HANDLER_JUMP_URL = 3;
	
	/**
	 * Overwritten by each constructor call, so getInstance returns the most recently built object,
	 * or null before any exists.
	 */
	private static ZYGameServer mInstance;
	
	/**
	 * SharedPreferences key under which statisticsApp stores the formatted date of its last
	 * successful upload.
	 */
	private final String ZYSTORE_DATE     = "zongyistatistics";
	
	/**
	 * Base address for every request, read from the JVM system property colorelax.server, with a
	 * local fallback when the property is not set.
	 */
	private final String ZY_HOST          = System.getProperty("colorelax.server", "http://127.0.0.1:8080");
	private final String ZY_URL_REGISTER  = "/ZYGameServer/app/v1/login";//注册地址
	private final String ZY_URL_MOREGAME  = "/ZYGameServer/app/v1/gameInfo";//加载更多游戏
	private final String ZY_URL_JUMPDOWN  = "/ZYGameServer/app/v1/gamePush/jump";//跳转下载
	/**
	 * The award list and the award claim share one path; getRewardList sends a GET and
	 * reviceReward sends a POST.
	 */
	private final String ZY_URL_AWARDLIST = "/ZYGameServer/app/v1/gamePush/reward";//获得可领取奖励列表
	private final String ZY_URL_GETAWARD  = "/ZYGameServer/app/v1/gamePush/reward";//领取奖励
	private final String ZY_URL_STATISTICS= "/ZYGameServer/app/v1/gamePush/statistics";//活跃统计
	
	
	//全局活动对象
	private Activity _activity = null;
	/**
	 * Assigned only by loadDataFromDb; storeAdGameInfo and execSql use it directly, so that call
	 * has to happen first.
	 */
	private SQLiteDatabase _db = null;//全局的数据库对象
	
	/**
	 * Null or empty means not registered; isTokenActive tests it, registerMobile's success
	 * response sets it and addHeader sends it.
	 */
	private String _ZYToken;//内推的token
	/**
	 * Drawn anew by createHeader for each registration and reused unchanged by addHeader for later
	 * requests.
	 */
	private String _ZYTransId;//随机事务id
	private String _ZYAppId;//zongyi的appid
	private String _ZYChannelId;//渠道id
	/**
	 * Set by jumpToDownload and sent as the zyno by registerTest, so registerTest needs a prior
	 * jump.
	 */
	private String _ZYTestZyno;//正在安装测试包的zyno
	
	//领取奖励逻辑
	private String _adGameRic;
	/**
	 * Rewards from the last non-empty list response; tableAdapter builds its rows from it, and
	 * getRewardList also joins their rid values into _adGameRic for the claim.
	 */
	private ArrayList<ZYAwardInfo> _rewardInfoDic;
	/**
	 * Receives the awards parsed from a successful claim; set in loadGameServer, and reviceReward
	 * skips the call while it is null.
	 */
	private ZYAwardCall _awardDelegate = null;
	
	/**
	 * Lets only one registration request be in flight; both the failure and the response callbacks
	 * clear it.
	 */
	private boolean _isRegistering;//正在向内推注册app的信息也就是正在程序注册
	/**
	 * Pending callbacks keyed by caller name; a second wait under the same key replaces the first,
	 * so each key runs at most once per successful registration.
	 */
	private HashMap<String,ZYTokenCall> _blockArray;//接口调用前的注册操作委托调用数组
    
	//客户端方面逻辑
	private HashMap<String,ZYGameInfo> _adGameInfoDic;//用来显示的内推数据
	private ArrayList<String> _adGameZynoArray;//首页显示列表
	private ArrayList<String> _adDefaultArray;//列表上显示列表
	/**
	 * Filled by compareWith with superseded image URLs and emptied by removeDownloadImg.
	 */
	private ArrayList<String> _adDisableImg;//从服务器获取更新的时候需要删除的图片
	/**
	 * Filled by loadMoreGameInfo with images missing on disk and drained one URL at a time by
	 * beginToDownload.
	 */
	private ArrayList<String> _adLoadImgArray;//从服务端获取更新的时候需要下载的图片
	
	/**
	 * One client shared by every request in this class.
	 */
	private OkHttpClient client = new OkHttpClient();
	
	/**
	 * Gives no guarantee of an object; callers get null until the constructor has run once.
	 */
	public static ZYGameServer getInstance(){
		if (mInstance == null) {
			return null;
		}
		return mInstance;
	}
	
	/**
	 * Stores the activity and app id, publishes this object as the shared instance and creates
	 * empty containers. new Handler() binds to the looper of the calling thread, which therefore
	 * needs one, normally the main thread.
	 */
	public ZYGameServer(Activity activity,String _appId)
	{ 
		_activity = activity;
		mInstance = this;
		
		_blockArray = new HashMap<String, ZYTokenCall>();
		_adGameInfoDic = new HashMap<String,ZYGameInfo>();
		_rewardInfoDic = new ArrayList<ZYAwardInfo>();
		_adGameZynoArray = new ArrayList<String>();
		_adDefaultArray = new ArrayList<String>();
		_adDisableImg = new ArrayList<String>();
		_adLoadImgArray = new ArrayList<String>();		
		_ZYAppId = _appId;
		mHandler = new Handler(){
    	    @Override
    	    public void handleMessage(Message msg) {
    	        switch (msg.what) {
    	        case HANDLER_AWARD_ALERT:
    	        	createRewardAlert();
    	        	break;
    	        case HANDLER_JUMP_URL:
    	        	String gameName = (String)msg.obj;
    	    		Toast.makeText(_activity,gameName + "正在下载", Toast.LENGTH_SHORT).show();        	
    	            break;
    	        case HANDLER_TEST_REGISTER:
    	        	registerTestApp();
    	        	break;
    	        default:
    	        	break;
    	        }
    	        super.handleMessage(msg);
    	    }
    	};
	}
	
	
	/**
	 * The channel id is stored first because loadMoreGameInfo puts it into its URL. Both the game
	 * load and the statistics upload wait behind registration under the key loadMoreGameInfo and
	 * run on the OkHttp thread once a token arrives.
	 */
	public void loadGameServer(String _channelId, ZYAwardCall _delegate)
	{
		_ZYChannelId = _channelId;
		// 活跃统计信息
		final ZYAdStatistics statistics = new ZYAdStatistics(_activity);
		
		this.registerMobile("loadMoreGameInfo", new ZYTokenCall() {

			@Override
			public void getTokenCall(String token) {
				loadMoreGameInfo();
				
				statistics.uploadData(_ZYAppId);
				
			}
			
		});
		
		_awardDelegate = _delegate;
	}
	/**
	 * Asks for claimable rewards each time the host resumes; before registration has produced a
	 * token, getRewardList returns at once.
	 */
	public void onResume(){
		this.getRewardList();
	}
	/**
	 * These three getters hand out the live collections themselves, so callers see later changes
	 * made from network callbacks.
	 */
	public HashMap<String,ZYGameInfo> getGameInfoDic(){
		return _adGameInfoDic;
	}
	public ArrayList<String> getGameZynoArray(){
		return _adGameZynoArray;
	}
	
	public ArrayList<String> getDefaultArray(){
		return _adDefaultArray;
	}
	
	/**
	 * Language code of the default locale, for example zh or en.
	 */
	public String getLanguage(){
		Locale l = Locale.getDefault();       
		return l.getLanguage(); 
	}
	/**
	 * Falls back to the literal unknow when the package lookup fails.
	 */
	public String getVersion(){
		String pkName = _activity.getPackageName();  
        String versionName = "";  
        try {  
            versionName = _activity.getPackageManager().getPackageInfo(pkName, 0).versionName;  
        } catch (NameNotFoundException e) {  
            e.printStackTrace();  
            versionName = "unknow";
        }  
        return versionName;
	}
	
	/**
	 * Returns the telephony device id, or an empty string when it is null or reading it throws,
	 * for example a SecurityException without the phone-state permission.
	 */
	public String getIdfa(){
		String idfa = "";
		try {    
			TelephonyManager tm = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getDeviceId() != null) {
				idfa = tm.getDeviceId();
			}
        } catch (Exception e) {    
          e.printStackTrace(); 
        }
		return idfa;    
	}
	
	/**
	 * Appends ANDROID_ID to an empty string, so a null id gives the text null rather than an empty
	 * value.
	 */
	public String getIdfv(){
		String idfv = "";
		try {   
			String androidId = Settings.Secure.getString(_activity.getContentResolver(),Settings.Secure.ANDROID_ID);    
			idfv += androidId;    
        } catch (Exception e) {    
          e.printStackTrace(); 
        }
		return idfv;    
	}
	
	/**
	 * Runs a shell cat on the wlan0 address file and keeps only the first line, trimmed; an
	 * IOException or no output leaves the result empty.
	 */
	public String getOpenUdid(){
		String openudid = "";
		try {    
            String mac = "";    
            String strMacAddr = "";    
            String command = "cat /sys/class/net/wlan0/address ";    
            Process process = Runtime.getRuntime().exec(command);    
            InputStreamReader ir = new InputStreamReader(process.getInputStream());    
            LineNumberReader input = new LineNumberReader(ir);    
            while ((mac != null)) {    
                mac = input.readLine();    
                if(mac != null){    
                    strMacAddr = mac.trim();    
                    break;    
                }    
            }  
            input.close();
            process.destroy();
            openudid += strMacAddr;    
        } catch (IOException e) {    
          e.printStackTrace();    
        }
		return openudid;    
	}
	/**
	 * Maps a URL or path to its last segment under the app's external Downloads images folder,
	 * e.g. a/b/c.png becomes images/c.png there. Saving, existence checks, deletion and the reward
	 * icons all use this mapping, so they agree on file names.
	 */
	public String getFilePath(String path){
		int pos = path.lastIndexOf("/");
		if(pos >= 0){
			path = path.substring(pos+1,path.length());
		}
		String filepath = _activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/images/"+path;
		return filepath;
	}
	/**
	 * Any exception during the check counts as a missing file.
	 */
	public boolean fileExistsAtPath(String path){
		try{
		File file = new File(path);
		if(file.exists()){
			return true;
		}
		}catch(Exception e){
			return false;
		}
		return false;
	}
	/**
	 * Deletes regular files only; directories and missing paths give false.
	 */
	public boolean removeItemAtPath(String path){
		File file = new File(path);
		if(file.isFile() && file.exists()){
			return file.delete();
		}
		return false;
	}
	//创建公共头
        private HashMap<String,String> addHeader(){
            HashMap<String,String> _Header = new HashMap<String,String>();
            
            _Header.put("transId", _ZYTransId);
            _Header.put("idfa", getIdfv());
            _Header.put("idfv", getIdfa());
            _Header.put("openudid", getOpenUdid());
            _Header.put("zyos", "android");
            _Header.put("language", getLanguage());
            _Header.put("token", _ZYToken);
            _Header.put("deviceName", "King");
            
            Log.d("互推","header:"+_Header.keySet());
            return _Header;
    }
	
	//创建公共头
	private HashMap<String,String> createHeader(){
		HashMap<String,String> _Header = new HashMap<String,String>();
		
		Random rand = new Random();
		_ZYTransId = (""+(100000+rand.nextInt(1000000)));
		
		_Header.put("transId", _ZYTransId);
		_Header.put("idfa", getIdfv());
		_Header.put("idfv", getIdfa());
		_Header.put("openudid", getOpenUdid());
		_Header.put("zyos", "android");
		_Header.put("language", getLanguage());
		_Header.put("deviceName", "King");
		
		Log.d("互推","header:"+_Header);
		return _Header;
	}
	
	//从数据库加载数据到全局中
	public void loadDataFromDb(SQLiteDatabase _database)
	{
		_db = _database;
		_adGameInfoDic.clear();
	    Cursor cursor=_database.query("adgame", new String[]{"zyno","scheme","packageName","version",
	    		"url","button","buttonFlash","triButton","buttonType","img","listImg","rewardid","rewardicon",
	    		"rewardname","reward","pushdate","defdate"}, null,null,null,null,null);
	    while(cursor.moveToNext())
	    {
	    	ZYGameInfo info = new ZYGameInfo();
	    	info.zyno = cursor.getString(cursor.getColumnIndex("zyno"));
	    	info.scheme = cursor.getString(cursor.getColumnIndex("scheme"));
	    	info.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
	    	info.version = cursor.getString(cursor.getColumnIndex("version"));
	    	info.url = cursor.getString(cursor.getColumnIndex("url"));
	    	info.button = cursor.getString(cursor.getColumnIndex("button"));
	    	info.buttonFlash = cursor.getString(cursor.getColumnIndex("buttonFlash"));
	    	info.triButton = cursor.getString(cursor.getColumnIndex("triButton"));
	    	info.buttonType = cursor.getInt(cursor.getColumnIndex("buttonType"));
	    	info.img = cursor.getString(cursor.getColumnIndex("img"));
	    	info.listImg = cursor.getString(cursor.getColumnIndex("listImg"));
	    	info.rewardId = cursor.getString(cursor.getColumnIndex("rewardid"));
	    	info.rewardName = cursor.getString(cursor.getColumnIndex("rewardname"));
	    	info.rewardIcon = cursor.getString(cursor.getColumnIndex("rewardicon"));
	    	info.reward = cursor.getInt(cursor.getColumnIndex("reward"));
	    	info.pushdate = cursor.getString(cursor.getColumnIndex("pushdate"));
	    	info.defdate = cursor.getString(cursor.getColumnIndex("defdate"));
	    	// A repeated zyno overwrites the earlier row in the map.
	    	_adGameInfoDic.put(info.zyno,info);
	    }
	    Log.d("互推", "本地数据库adgame读取成功");
	    cursor.close();
	    
	    
	    _adGameZynoArray.clear();
	    Cursor showCursor=_database.query("showlist", new String[]{"zyno"}, null,null,null,null,null);
	    while(showCursor.moveToNext())
	    {
	    	String shzyno = showCursor.getString(showCursor.getColumnIndex("zyno"));
	    	_adGameZynoArray.add(shzyno);
	    }
	    Log.d("互推", "本地数据库showlist读取成功");
	    showCursor.close();
	    
	    _adDefaultArray.clear();
	    Cursor deCursor=_database.query("defaultlist", new String[]{"zyno"}, null,null,null,null,null);
	    while(deCursor.moveToNext())
	    {
	    	String shzyno = deCursor.getString(deCursor.getColumnIndex("zyno"));
	    	_adDefaultArray.add(shzyno);
	    }
	    Log.d("互推", "本地数据库defaultlist读取成功");
	    deCursor.close();
	}
	/**
	 * Rewrites all three tables from memory: each is emptied and refilled, so the database mirrors
	 * the current map and both lists. It runs on an OkHttp thread when called from
	 * loadMoreGameInfo.
	 */
	private void storeAdGameInfo(){
		
		//adgame
		_db.delete("adgame", null, null);
		if(_adGameInfoDic.size()>0){
			for(String key : _adGameInfoDic.keySet()){
				ZYGameInfo info = _adGameInfoDic.get(key);
				ContentValues cv=new ContentValues();
				cv.put("zyno",info.zyno);
				cv.put("scheme",info.scheme);
				cv.put("button",info.button);
				cv.put("buttonFlash",info.buttonFlash);
				cv.put("triButton",info.triButton);
				cv.put("buttonType",info.buttonType);
				cv.put("img",info.img);
				cv.put("listImg",info.listImg);
				cv.put("packageName",info.packageName);
				cv.put("rewardicon",info.rewardIcon);
				cv.put("rewardid",info.rewardId);
				cv.put("rewardname",info.rewardName);
				cv.put("reward",info.reward);
				cv.put("url",info.url);
				cv.put("version",info.version);
				cv.put("pushdate",info.pushdate);
				cv.put("defdate",info.defdate);
				_db.insert("adgame", null, cv);
			}
		}
		
		//showlist
		_db.delete("showlist", null, null);
		
		if(_adGameZynoArray.size()>0){
			for(int i=0;i<_adGameZynoArray.size();i++)
			{
				ContentValues cv=new ContentValues();
				cv.put("zyno",_adGameZynoArray.get(i));
				_db.insert("showlist", null, cv);
			}
		}
		
		//defaultlist
		_db.delete("defaultlist", null, null);
		if(_adDefaultArray.size()>0){
			for(int i=0;i<_adDefaultArray.size();i++)
			{
				ContentValues cv=new ContentValues();
				cv.put("zyno",_adDefaultArray.get(i));
				_db.insert("defaultlist", null, cv);
			}
		}
		
		
	}
			
	
	/**
	 * Null and empty both count as no token.
	 */
	private boolean isTokenActive(){
		if(_ZYToken == null || _ZYToken.equals("")){
			return false;
		}
		return true;
	}
	
	/**
	 * Records the callback, then returns if a registration is already pending so one request
	 * serves every waiter. On code 0 it stores the token, runs each pending callback on the OkHttp
	 * thread and clears the map; on failure or another code the callbacks stay queued for the next
	 * registration.
	 */
	private void registerMobile(String key, ZYTokenCall delegate) {

		if (key != null && delegate != null) {
			_blockArray.put(key, delegate);
		}
		
		if (_isRegistering) return;
		
        _isRegistering = true;
        FormBody.Builder formBuilder = new FormBody.Builder()
    	.add("zyno",_ZYAppId).add("version",this.getVersion());    	
    	final FormBody formBody = formBuilder.build();
        
        final Request request = new Request.Builder().url(ZY_HOST+ZY_URL_REGISTER).headers(Headers.of(createHeader())).post(formBody).build();
        Log.d("互推","register=>"+ZY_HOST+ZY_URL_REGISTER+"?zyno="+_ZYAppId+"&version="+this.getVersion()+"");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            	_isRegistering = false;
            	Log.d("互推","register网络异常 - " + e);
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
            	final String data = response.body().string();
            	_isRegistering = false;
            	Log.d("互推","register<="+data);
            	try{
                	JSONObject json = new JSONObject(data);				
				
                	// The code is read as a string and parsed, so a non-numeric code ends in the
                	// catch below.
                	int errcode = Integer.parseInt(json.getString("code"));
    				if (errcode == 0) {
    					_ZYToken = json.getString("token");
    					
    					Set<Entry<String, ZYTokenCall>> entries = _blockArray.entrySet();
    					
    					Iterator<Entry<String, ZYTokenCall>> iter = entries.iterator();
    					while(iter.hasNext())
    					{
    						Entry<String, ZYTokenCall> it = iter.next();
    						ZYTokenCall del = it.getValue();
    						if(del != null)
    						{
    							del.getTokenCall(_ZYToken);
    						}
    					}
    					// Cleared after the loop, so each queued callback runs once per successful
    					// registration.
    					_blockArray.clear();
    				} else {
    					Log.e("互推", json.getString("message"));
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        });
	}
	/**
	 * Copies one server entry; any missing key throws JSONException and aborts the caller's whole
	 * parse. list 1 marks a default-list entry by filling defdate and list 2 a push-list entry by
	 * filling pushdate, each with a fixed string; the other date stays null.
	 */
	private ZYGameInfo getGameInfo(JSONObject json,int list) throws JSONException{
		ZYGameInfo info = new ZYGameInfo();
		info.button = json.getString("button");
		info.buttonFlash = json.getString("buttonFlash");
		info.triButton = json.getString("triButton");
		info.buttonType = json.getInt("buttonType");
		info.img = json.getString("img");
		info.listImg = json.getString("listImg");
		info.packageName = json.getString("packageName");
		info.reward = json.getInt("reward");
		info.rewardIcon = json.getString("rewardIcon");
		info.rewardId = json.getString("rewardId");
		info.rewardName = json.getString("rewardName");
		info.scheme = json.getString("scheme");
		info.url = json.getString("url");
		info.version = json.getString("version");
		info.zyno = json.getString("zyno");
		if(list == 1){
			info.defdate = "20100125";
		}else if(list == 2){
			info.pushdate = "20100125";
		}
		return info;
	}
	//加载更多页面
	private void loadMoreGameInfo(){
		// Without a token it returns, and loadGameServer's queued callback brings it back after
		// registration. Otherwise it fetches both lists for this app, channel and screen
		// orientation.
		if(false == this.isTokenActive()){
			return;
		}
		//android需要判断横屏竖屏
		WindowManager wm = _activity.getWindowManager();
		// Width greater than height is landscape; a square screen counts as portrait.
		String screen = "landscape";
		if(wm.getDefaultDisplay().getWidth() > wm.getDefaultDisplay().getHeight())
		{
			screen = "landscape";
		}
		else
		{
			screen = "portrait";
		}
        final String url = ZY_HOST+ZY_URL_MOREGAME+"?zyno="+_ZYAppId+"&channel="+_ZYChannelId+"&screen="+screen;
        
        Request request = new Request.Builder().url(url).headers(Headers.of(addHeader())).build();
        Log.d("互推","loadgame=>"+url+"?");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            	Log.d("互推", "loadgame网络异常－"+e);
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
            	final String data = response.body().string();
            	Log.d("互推", "loadgame<=" + data);
				try {
					JSONObject json = new JSONObject(data);
					String errcode = json.getString("code");
					if (Integer.parseInt(errcode) == 0) {
						JSONObject json_d = json.getJSONObject("defaultList");
						JSONArray dataList = json_d.getJSONArray("dataList");
						int count = dataList.length();
						// Cleared before the loop, so an empty response empties the list; the push
						// list below is rebuilt the same way.
						_adDefaultArray.clear();
						if(count > 0){					
							for(int i = 0; i < dataList.length(); i++)
							{
								JSONObject datajs = dataList.optJSONObject(i);
								ZYGameInfo infos = getGameInfo(datajs,1);
								compareWith(infos);
								_adDefaultArray.add(infos.zyno);
								// Default entries only need their list image; push entries below
								// need four images plus an optional reward icon.
								if(false == fileExistsAtPath(getFilePath(infos.listImg))){
									_adLoadImgArray.add(infos.listImg);
								}
							}
						}
						
						JSONObject json_p = json.getJSONObject("pushList");
						JSONArray pushList = json_p.getJSONArray("dataList");
						
						_adGameZynoArray.clear();
						if(pushList.length()>0){
							// An exception partway through leaves the lists partly rebuilt and
							// skips the save and download below.
							for(int i = 0; i < pushList.length(); i++)
							{
								JSONObject datajs = pushList.optJSONObject(i);
								ZYGameInfo infos = getGameInfo(datajs,2);
								compareWith(infos);
								_adGameZynoArray.add(infos.zyno);
								if(false == fileExistsAtPath(getFilePath(infos.button))){
									_adLoadImgArray.add(infos.button);
								}
								if(false == fileExistsAtPath(getFilePath(infos.buttonFlash))){
									_adLoadImgArray.add(infos.buttonFlash);
								}
								if(false == fileExistsAtPath(getFilePath(infos.triButton))){
									_adLoadImgArray.add(infos.triButton);
								}
								if(false == fileExistsAtPath(getFilePath(infos.img))){
									_adLoadImgArray.add(infos.img);
								}
								// An empty reward icon means the game has none, so nothing is
								// queued for it.
								if(false == infos.rewardIcon.equals("")){
									if(fileExistsAtPath(getFilePath(infos.rewardIcon)) == false){
										_adLoadImgArray.add(infos.rewardIcon);
									}
								}
							}
							
						}
						// Needs _db from loadDataFromDb, then starts the download chain with the
						// images queued above.
						storeAdGameInfo();
						beginToDownload();
					} else {
						
						// Code 2 re-registers under this method's key and repeats the whole load;
						// any other code is only logged.
						if(Integer.parseInt(errcode) == 2){//重新注册后重试
							registerMobile("loadMoreGameInfo",new ZYTokenCall(){

								@Override
								public void getTokenCall(String token) {
									loadMoreGameInfo();
								}
								
							});
						}
						Log.e("互推", json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
	}
	/**
	 * A new zyno is just added. For a known one, each old image whose URL changed is queued for
	 * deletion and the entry is replaced. Reward icons are compared only when both are non-empty,
	 * so an icon the server drops keeps its file. Games absent from the new response stay in the
	 * map.
	 */
	private void compareWith(ZYGameInfo newGame){
		if(false == _adGameInfoDic.containsKey(newGame.zyno)){//如果是新的广告直接添加到dic里去
			_adGameInfoDic.put(newGame.zyno,newGame);
		}else{
			ZYGameInfo oldGame = _adGameInfoDic.get(newGame.zyno);
			if(false == oldGame.button.equals(newGame.button)){
				_adDisableImg.add(oldGame.button);
			}
			if(false == oldGame.buttonFlash.equals(newGame.buttonFlash)){
				_adDisableImg.add(oldGame.buttonFlash);
			}
			if(false == oldGame.triButton.equals(newGame.triButton)){
				_adDisableImg.add(oldGame.triButton);
			}
			if(false == oldGame.img.equals(newGame.img)){
				_adDisableImg.add(oldGame.img);
			}
			if(false == oldGame.listImg.equals(newGame.listImg)){
				_adDisableImg.add(oldGame.listImg);
			}
			if(false == oldGame.rewardIcon.equals("")){
				if(false == newGame.rewardIcon.equals("")){
					if(false == oldGame.rewardIcon.equals(newGame.rewardIcon)){
						_adDisableImg.add(oldGame.rewardIcon);
					}
				}
			}
			
			_adGameInfoDic.put(newGame.zyno,newGame);
		}
	}
	
	/**
	 * Deletes the local copy of every superseded image, then empties the queue so each is removed
	 * once.
	 */
	private void removeDownloadImg(){
		this.ImageDateCheck();
		if(_adDisableImg.size()>0){
			for(int i=0;i<_adDisableImg.size();i++)
			{
				String filepath = getFilePath(_adDisableImg.get(i));
				removeItemAtPath(filepath);
			}
			_adDisableImg.clear();
		}
	}
	
	/**
	 * Downloads the queue one file at a time: it starts the first URL and removes it, and
	 * downloadImage calls back here after a successful write to take the next. A failed request or
	 * write stops the chain until something calls this again.
	 */
	private void beginToDownload()
	{
		//先删除不必要图片
		this.removeDownloadImg();
		if(_adLoadImgArray.size()>0){
			String onceUrl = _adLoadImgArray.get(0);
			Log.d("互推", "开始下载"+onceUrl);
			this.downloadImage(onceUrl);
			// Removal by value drops only the first equal entry, so a URL queued twice, e.g.
			// identical button and flash images, is fetched twice.
			_adLoadImgArray.remove(onceUrl);
		}
	}
	
	public void ImageDateCheck() {
		
	}


	/**
	 * Text after the last slash, or the whole string when there is none; matches getFilePath so
	 * saved files are found later.
	 */
	private String getFileName(String url){
		int pos = url.lastIndexOf("/");
		String FileName = url;
		if(pos >=0){
			FileName = url.substring(pos+1,url.length());
		}
		return FileName;
	}
	
	
	
	
	/**
	 * Streams the body into the images folder under the name from getFileName, creating the folder
	 * when needed, then continues the download queue.
	 */
	private void downloadImage(final String url){
		Request request = new Request.Builder().url(url).build();
		Log.d("互推", "默认下载地址:" + url);
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				int len = 0;
				InputStream is = null;
				FileOutputStream fos = null;
				byte[] buf = new byte[2048];
				try{
					is = response.body().byteStream();
					String fileName = getFileName(url);
					String filePath = _activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/images";
					File dir = new File(filePath);
					if(!dir.exists()){
						dir.mkdirs();
					}
					Log.d("互推","File downloaded to:"+filePath+fileName);
					File outputFile = new File(filePath, fileName);
					fos = new FileOutputStream(outputFile);
					// read returns -1 at end of stream; only the len bytes actually read are
					// written from the 2048-byte buffer.
					while((len=is.read(buf)) != -1){
						fos.write(buf,0,len);
					}
					fos.flush();
					beginToDownload();
				} catch (IOException e) {
					e.printStackTrace();
				}finally {
					if(is != null){
						try{
							is.close();
						}catch(IOException e){
							e.printStackTrace();
						}
					}
					if(fos != null){
						try{
							fos.close();
						}catch(IOException e){
							e.printStackTrace();
						}
					}
				}
			}
			@Override
			public void onFailure(Call call, IOException e) {

			}
		});
		
	}
	/**
	 * Created in the constructor; network callbacks post to it so dialogs and toasts run on its
	 * looper.
	 */
	private Handler mHandler;
	
	//跳转下载
	public void jumpToDownload(final String pushZyno)
	{
		// Without a token nothing happens, not even the jump. Otherwise it records the game for
		// registerTest, reports the jump asynchronously and opens the download at once without
		// waiting; a code 2 reply re-registers and repeats the whole method, including a second
		// jump.
		if(!this.isTokenActive()){
			return;
		}
		_ZYTestZyno = pushZyno;
		final ZYGameInfo info = _adGameInfoDic.get(pushZyno);
		FormBody.Builder formBuilder = new FormBody.Builder()
		.add("zyno",_ZYAppId).add("pushZyno",pushZyno).add("pushVersion",info.version);    	
		final FormBody formBody = formBuilder.build();
		
		final Request request = new Request.Builder().url(ZY_HOST+ZY_URL_JUMPDOWN).headers(Headers.of(addHeader())).post(formBody).build();
		Log.d("互推","jumpDownload=>"+ZY_HOST+ZY_URL_JUMPDOWN+"?zyno="+_ZYAppId+"&pushZyno="+pushZyno+"&pushVersion="+info.version+"");
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String data = response.body().string();
				Log.d("互推", "jumpDownload<=" + data);
				try {
					JSONObject json = new JSONObject(data);
					String errcode = json.getString("code");
					if (Integer.parseInt(errcode) == 0) {
						Log.d("互推", "跳转调用");
					} else {
						
						if(Integer.parseInt(errcode) == 2){//重新注册后重试
							registerMobile("jumpToDownload",new ZYTokenCall(){

								@Override
								public void getTokenCall(String token) {
									jumpToDownload(pushZyno);
								}
								
							});
						}
						Log.e("互推", json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Runs on the caller's thread, since it starts activities and shows toasts directly.
		jumpToDownUrl(info);
	}
	
	//跳转下载
	public void jumpToDownUrl(final ZYGameInfo info)
	{
		//判断url是否是市场地址,如果是直接打开，如果不是就进行判断并且下载新的文件
		String  urlComponents[] = info.url.split("[/]");
		if(urlComponents[0].equals("market:"))
		{
			Uri uri = Uri.parse(info.url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			_activity.startActivity(intent);
		}
		else
		{
			// The last segment becomes the APK name, e.g. a URL ending in game.apk gives game.apk,
			// looked for in the public Download folder.
			String apkName = urlComponents[urlComponents.length-1];
			String filePath = Environment.getExternalStorageDirectory().getPath()+"/Download/"+apkName;
			
			// An installed package wins over any saved file; otherwise mounted external storage is
			// needed, and without it nothing happens.
			if (checkPackage(info.packageName))
			{
				Toast.makeText(_activity, "您已经安装这个应用了", Toast.LENGTH_SHORT).show();
			}else if (isExsitsdDir())
			{
				if(fileExistsAtPath(filePath))
				{
					installApk(_activity,filePath);
				}else
				{
					//启动service进行下载
					Intent service = new Intent(_activity, DownloadRecommdAppService.class);
					service.putExtra(DownloadRecommdAppService.DOWNLOAD_URL, info.url);
					service.putExtra(DownloadRecommdAppService.DOWNLOAD_APK, apkName);
					service.putExtra(DownloadRecommdAppService.DOWNLOAD_GAME, info.scheme);
					_activity.startService(service);                                        
					// The toast names the game by its scheme field and is posted through the
					// handler.
					Message msg = new Message();
		    		msg.what = HANDLER_JUMP_URL;
		    		msg.obj = info.scheme;
		    		mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	//进行apk文件的打开
	private void installApk(Context context, String filename)
	{
		// Opens the file through a file URI with the package-archive MIME type, in a new task.
		File file = new File(filename);
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	//判断apk是否已经安装
	public boolean checkPackage(String packageName)
	{
		// Null or empty names count as not installed.
		if (packageName == null || "".equals(packageName))
		{
			return false;
		}
		
		try
		{
			// A successful lookup means installed; GET_UNINSTALLED_PACKAGES also matches packages
			// removed with their data kept.
			_activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;    
		}catch (NameNotFoundException e)
		{
			return false;
		}
	}
	//判断是否是一个有效的SD卡文件夹 
	public boolean isExsitsdDir()
	{
		boolean isExis = false;
		// Only MEDIA_MOUNTED counts; a read-only mount gives false.
		String sdStatus = Environment.getExternalStorageState();
		if(sdStatus.equals(Environment.MEDIA_MOUNTED))
		{
			isExis = true;
		}
		return isExis;		
	}
	
	//领取奖励相关
	private ZYAwardInfo getAwardInfo(JSONObject json) throws JSONException{
		// reward arrives as a string and is parsed, so a non-numeric value throws
		// NumberFormatException, caught by the caller's catch-all.
		ZYAwardInfo info = new ZYAwardInfo();
		info.rid = json.getInt("rid");
		info.reward = Integer.parseInt(json.getString("reward"));
		info.rewardIcon = json.getString("rewardIcon");
		info.rewardId = json.getString("rewardId");
		info.rewardName = json.getString("rewardName");
		info.zyno = json.getString("zyno");
		return info;
	}
	//进入获取奖励列表
	public void getRewardList()
	{
		// Fetches claimable rewards for this app and channel. A non-empty list replaces
		// _rewardInfoDic and _adGameRic and posts the alert; an empty list keeps the previous
		// rewards and ids and shows nothing.
		if(!isTokenActive()){
			return;
		}
	    final String url = ZY_HOST+ZY_URL_AWARDLIST+"?zyno="+_ZYAppId+"&channel="+_ZYChannelId+"";
	    Request request = new Request.Builder().url(url).headers(Headers.of(addHeader())).build(); 
	    Log.d("互推","getReward=>"+url);
	    client.newCall(request).enqueue(new Callback() {
	        @Override
	        public void onFailure(Call call, IOException e) {
	        }
	        
	        @Override
	        public void onResponse(Call call, Response response) throws IOException {
	        	final String data = response.body().string();
	        	Log.d("互推", "getReward<=" + data);
				try {
					JSONObject json = new JSONObject(data);
					String errcode = json.getString("code");
					
					if (Integer.parseInt(errcode) == 0) {
						JSONArray dataList = json.getJSONArray("dataList");
						if(dataList.length()>0){
							_adGameRic = "";
							_rewardInfoDic.clear();
							for(int i = 0; i < dataList.length(); i++)
							{
								JSONObject datajs = dataList.optJSONObject(i);
								ZYAwardInfo infos = getAwardInfo(datajs);
								_rewardInfoDic.add(infos);
								_adGameRic += infos.rid+",";
							}
							// Drops the trailing comma: rids 5, 8 and 13 give 5,8,13. The string
							// cannot be empty here because this branch needs at least one entry.
							_adGameRic = _adGameRic.substring(0,_adGameRic.length()-1);//最后一位需要取掉
							//出现弹框，询问用户是否领取奖励
							Message msg = new Message();
				    		msg.what = HANDLER_AWARD_ALERT;
				    		mHandler.sendMessage(msg);
						}
					} else {
						
						if(Integer.parseInt(errcode) == 2){//重新注册后重试
							registerMobile("getRewardList",new ZYTokenCall(){

								@Override
								public void getTokenCall(String token) {
									getRewardList();
								}
								
							});
						}
						Log.e("互推", json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    });
	}
	//领取奖励弹框
	private void createRewardAlert(){
		 // Shows one row per reward and a single claim button that sends all joined ids at once;
		 // touching outside does not close the dialog.
		 AlertDialog alertDialog;
         LinearLayout table = new LinearLayout(_activity);
         LinearLayout.LayoutParams linParams =   new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
         table.setLayoutParams(linParams);

         ListView menu = new ListView(_activity);
         menu.setFadingEdgeLength(0);

         menu.setAdapter(new tableAdapter(_activity));

         table.addView(menu);
         alertDialog = new AlertDialog.Builder(_activity).setTitle("下载奖励").setView(table).setNegativeButton("领取", new DialogInterface.OnClickListener(){
             @Override
             public void onClick(DialogInterface dialog, int whichButton)
             {
            	 // _adGameRic is read at tap time, so a newer list fetched while the dialog is
            	 // open would be the one claimed.
            	 reviceReward(_adGameRic);
             }
         }).create();
         alertDialog.setCanceledOnTouchOutside(false);
         alertDialog.show();
	}
	//领取奖励
	private void reviceReward(final String rid){
		// Claims the rewards named by the comma-joined rid string. On code 0 with entries, it
		// parses each and passes the list to _awardDelegate on the OkHttp thread; code 2
		// re-registers and resends the same string.
		if(false == this.isTokenActive()){
			return;
		}
		FormBody.Builder formBuilder = new FormBody.Builder()
		.add("zyno",_ZYAppId).add("rid",rid).add("channel",_ZYChannelId);
		final FormBody formBody = formBuilder.build();
		
		final Request request = new Request.Builder().url(ZY_HOST+ZY_URL_GETAWARD).headers(Headers.of(addHeader())).post(formBody).build();
		Log.d("互推","reviceReward=>"+ZY_HOST+ZY_URL_GETAWARD+"?zyno="+_ZYAppId+"&channel="+_ZYChannelId+"");
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String data = response.body().string();
				Log.d("互推", "reviceReward<=" + data);
				try {
					JSONObject json = new JSONObject(data);
					String errcode = json.getString("code");
					if (Integer.parseInt(errcode) == 0) {
                                            JSONArray dataList = json.getJSONArray("dataList");
                                            if(dataList.length()>0){
                                                ArrayList<ZYAwardInfo> infoArray = new ArrayList<ZYAwardInfo>();
                                                for(int i = 0; i < dataList.length(); i++)
                                                {
                                                    JSONObject datajs = dataList.optJSONObject(i);
                                                    ZYAwardInfo infos = getAwardInfo(datajs);
                                                    infoArray.add(infos);
                                                }							
                                                //领取奖励后进行的回调
			    				if(_awardDelegate != null)
			    				{
			    					_awardDelegate.awardCall(infoArray);
			    				}
                                            }
					} else {
						
						if(Integer.parseInt(errcode) == 2){//重新注册后重试
							registerMobile("reviceReward",new ZYTokenCall(){

								@Override
								public void getTokenCall(String token) {
									reviceReward(rid);
								}
								
							});
						}
						Log.e("互推", json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//活跃统计
	public void statisticsApp(final JSONObject parameter)
	{		
		String url = ZY_HOST+ZY_URL_STATISTICS;
		// Posts the given JSON as a UTF-8 body. On code 0 it deletes local statistics through
		// DBManager and stores the current date, formatted with Chinese year, month and day
		// markers, under ZYSTORE_DATE in the TelnoDex preferences.
		if(!this.isTokenActive()){
			return;
		}
		Request request = new Request.Builder()
		.url(url)
		.headers(Headers.of(addHeader()))
		.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parameter.toString()))
		.build();
		Log.d("互推","statisticsApp=>"+url+"?");
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String data = response.body().string();
				Log.d("互推", "statisticsApp<=" + data);
				try {
					JSONObject json = new JSONObject(data);
					String errcode = json.getString("code");
					if (Integer.parseInt(errcode) == 0) {
						//上传成功后删除本地统计数据
						Log.d("互推", "statisticsApp上传成功");
						
						
						DBManager.shareManager().deleteStatisticsData();
						
						SharedPreferences _sp = _activity.getSharedPreferences("TelnoDex",
								Context.MODE_PRIVATE);
						
						Date date = new Date(System.currentTimeMillis());  
						SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日");  
						_sp.edit().putString(ZYSTORE_DATE, sdf.format(date)).apply();
					} else {
						
						if(Integer.parseInt(errcode) == 2){//重新注册后重试
							registerMobile("statisticsApp",new ZYTokenCall(){

								@Override
								public void getTokenCall(String token) {
									statisticsApp(parameter);
								}
								
							});
						}
						Log.e("互推", json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//执行sql语句
	private void execSql(String sql,boolean delete){
        // Runs the statement directly on _db, which loadDataFromDb must have set.
        _db.execSQL(sql);
	}
	
	
	
	//自定义adapter
	private class tableAdapter extends BaseAdapter{
		private Context _context = null;//上下文
		/**
		 * These three fields hold the views of the row being bound and are reassigned on every
		 * getView call.
		 */
		private ImageView _viewBtn;
		private TextView _nameView;
		private TextView _countView;
		
		public tableAdapter(Context _cont)
		{
			_context = _cont;
		}
		@Override
		public int getCount() {
			// The row count follows the live reward list.
			return _rewardInfoDic.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from _rewardInfoDic by position, so no item or id lookup is
			// offered.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A reused row keeps the image view as its tag; the two text views are found as
			// children 1 and 2, matching the order they were added.
			View v = convertView;
			if(v == null)
			{
				LinearLayout lin = new LinearLayout(_context);
				v = lin;
				_viewBtn = new ImageView(_context);
				_viewBtn.setBackgroundColor(Color.TRANSPARENT);
				lin.addView(_viewBtn);
				//添加到table上去
				_nameView = new TextView(_context);
				lin.addView(_nameView);
				_countView = new TextView(_context);
				lin.addView(_countView);
				
				v.setTag(_viewBtn);
			}
			else 
			{
				_viewBtn = (ImageView) v.getTag();
				_nameView = (TextView) ((LinearLayout) v).getChildAt(1);
				_countView = (TextView) ((LinearLayout) v).getChildAt(2);
			}
			ZYAwardInfo btnInfo = _rewardInfoDic.get(position);//得到这个类
			String imgPath = getFilePath(btnInfo.rewardIcon);
			// decodeFile returns null when the icon was never downloaded, leaving the image view
			// empty.
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// A fixed 40 by 40 pixel size, not scaled by screen density.
			lparams.width = 40;
			lparams.height = 40;
			_viewBtn.setImageBitmap(bitmap);
			_viewBtn.setLayoutParams(lparams);
			_nameView.setText(btnInfo.rewardName);
			// Concatenating with an empty string makes the count text; setText with a bare int
			// would treat it as a resource id.
			_countView.setText(""+btnInfo.reward);
			return v;
		}
	}
	

	/**
	 * Confirmation dialog for registerTest, shown through the handler.
	 */
	private void registerTestApp(){
		new AlertDialog.Builder(_activity)
    	.setTitle("测试注册成功").setNegativeButton("好的",(new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})).create().show();
	}
	
	//测试注册app
	public void registerTest(){
		// Registers the game last opened by jumpToDownload with a fixed version string, sending
		// the current headers including the token. Success only shows the confirmation dialog;
		// _ZYToken is left unchanged.
		FormBody.Builder formBuilder = new FormBody.Builder()
    	.add("zyno",_ZYTestZyno).add("version","9.1");    	
    	final FormBody formBody = formBuilder.build();
        
        final Request request = new Request.Builder().url(ZY_HOST+ZY_URL_REGISTER).headers(Headers.of(addHeader())).post(formBody).build();
        Log.d("互推","register=>"+ZY_HOST+ZY_URL_REGISTER+"?"+formBody.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            	Log.d("互推","register网络异常 - " + e);
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
            	final String data = response.body().string();
            	_isRegistering = false;
            	Log.d("互推","register<="+data);
            	try{
                	JSONObject json = new JSONObject(data);				
				
                	int errcode = Integer.parseInt(json.getString("code"));
    				if (errcode == 0) {
    					Message msg = new Message();
			    		msg.what = HANDLER_TEST_REGISTER;
			    		mHandler.sendMessage(msg);
    				} else {
    					Log.e("互推", json.getString("message"));
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        });
	}
		
	
}
