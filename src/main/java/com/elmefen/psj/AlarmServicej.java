package com.elmefen.psj;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.elmefen.base.AppFactory;
import com.elmefen.base.AppHolder;
import com.elmefen.base.AppImpl;
import com.elmefen.base.utils.CheckUtils;
import com.elmefen.base.utils.LogUtils;
import com.elmefen.psj.config.ConfigLoader;
import com.elmefen.psj.config.PushConfig;
import com.elmefen.psj.data.SimInfoHelper;
import com.elmefen.psj.notify.NotificationHelper;

public class AlarmServicej extends Service {

	public static boolean initialized = false;

	private AlarmReceiver mAlarmReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		initialized = true;
		LogUtils.debug(AppCache.TAG, "AlarmService onCreate and ready to start....initialed ?" + initialized);
		
		// 注册监听安装的receiver
		 mAlarmReceiver = new AlarmReceiver();    	 
    	 IntentFilter filter = new IntentFilter();   
    	 filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	 filter.addDataScheme("package");
    	 registerReceiver(mAlarmReceiver, filter);
    	 registerReceiver(mAlarmReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.debug(AppCache.TAG, "AlarmService start....");

		synchronized (this) {
			if(intent != null){
				int adId = intent.getIntExtra("adId", 0);
				if (adId != 0){//待删除的广告
					this.deleteNotification(adId);
					return;//不继续执行
				}
			}
		}
		
		if(intent != null){
			boolean readyPush = intent.getBooleanExtra("readyPush", false);

			// 初始化各个单例类
			AppHolder appHolder = AppCache.getInstance().getAppHolder();
			if (appHolder == null) {
				appHolder = AppFactory.create();
				((AppImpl) appHolder).init(getApplicationContext());
				AppCache.getInstance().setAppHolder(appHolder);
			}
			NotificationHelper.getInstance(appHolder);
			SimInfoHelper.getInstance(appHolder);
			ConfigLoader.load(appHolder);
			if (readyPush) {
				LogUtils.debug(AppCache.TAG, ".....readyPush "
						+ " ? " + readyPush);
				
				PushConfig pushConfig = PushConfig.getInstance(appHolder);
				PushLog.log("准备获取推送广告.   是否推送？    " + pushConfig.isEnabled());
				SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(appHolder);
				if(pushConfig.isEnabled() && CheckUtils.hasSim(simInfoHelper.getSimInfo())){
					SuggestManager.getManager().clear(appHolder);
					pushConfig.setEnabled(false);
					pushConfig.save(appHolder);
				}else{
					if(CheckUtils.isEmpty(simInfoHelper.getSimInfo())){
						Log.e(AppCache.TAG, "没有sim卡，本次不推送");
					}
					if(pushConfig.isPending()){
						pushConfig.setEnabled(false);	
						pushConfig.save(appHolder);
					}
				}
				SuggestManager.getManager().scheduleAlarm(getApplicationContext(),
						pushConfig.getIntervalMinutes() * 60 * 1000);
			}
	
			boolean getCfg = intent.getBooleanExtra("getCfg", false);
			if (getCfg) {
				LogUtils.debug(AppCache.TAG, ".....ready getCfg ? " + getCfg);
				SuggestManager.getManager().fetchConfig(appHolder, null);
			}
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mAlarmReceiver);
		super.onDestroy();
	}
	
	// 初始化各个单例类
	private AppHolder initAppHolder() {
		AppHolder appHolder = AppCache.getInstance().getAppHolder();
		if (appHolder == null) {
			appHolder = AppFactory.create();
			((AppImpl) appHolder).init(getApplicationContext());
			AppCache.getInstance().setAppHolder(appHolder);
		}
		NotificationHelper.getInstance(appHolder);
		SimInfoHelper.getInstance(appHolder);
		ConfigLoader.load(appHolder);
		return appHolder;
	}
	
		synchronized private void deleteNotification(int adId) {

			LogUtils.info(AppCache.TAG, "delete notification by adId = "
					+ adId);
			// 初始化各个单例类
			AppHolder appHolder = AppCache.getInstance().getAppHolder();
			if (appHolder == null) {
				appHolder = AppFactory.create();
				Context applicationContext = getApplicationContext();
				((AppImpl) appHolder).init(applicationContext);
				AppCache.getInstance().init(applicationContext);
			}

			NotificationHelper helper = NotificationHelper.getInstance(appHolder);
			helper.cancel(adId);

			LogUtils.debug(AppCache.TAG,adId + " exist?   " +  helper.exists(adId));
			
		}	
}
