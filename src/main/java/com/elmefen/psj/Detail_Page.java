package com.elmefen.psj;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmefen.adapter.Picture_ListAdapter;
import com.elmefen.base.AppHolder;
import com.elmefen.base.common.DownloadInfo;
import com.elmefen.base.common.ViewCleaner;
import com.elmefen.base.utils.CheckUtils;
import com.elmefen.base.utils.DownloadManager;
import com.elmefen.base.utils.LogUtils;
import com.elmefen.base.utils.SuggestEvent;
import com.elmefen.psj.config.ConfigLoader;
import com.elmefen.psj.data.CustomNotification;
import com.elmefen.psj.data.SimInfoHelper;
import com.elmefen.psj.notify.NotificationHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Detail_Page extends Activity {
	private static final String TAG = "Detail_Page";

	int pushId;
	int adId;
	String appName;

	public static int FROM_PUSH = 1;
	public static int FROM_SUGGEST = 2;

	NotificationManager notificationManager;

	AppCache appCache;
	AppHolder appHolder;
	private Context context;

	private int detailLayoutId;
	int pictureLayoutId;
	int pictureViewId;
	private int topViewId;
	private int nameViewId;
	private int slogansViewId;
	private int galleryId;
	private int downloadButtonId;
	private int remarksViewId;
	private int remarks2ViewId;
	private int tagViewId;
	private int iconOnId;
	private int iconOffId;
	private int textLayoutId;
	private int downloadViewId;
	private int backButtonId;

	private int loadingDrawableId;

	ImageView topImage;

	private TextView nameText;
	private TextView tagText;
	private TextView sloganText;
	Gallery gallery;
	private TextView remarksText;
	TextView remarks2Text;
	private TextView downloadCountText;

	private Bundle extras;
	private String tag;
	private String size;
	private String remarks;
	private String adwords;
	private String version;
	String iconUrl;
	String downloadUrl;
	String logos;
	String currentLogo = null;

	Bitmap loadedBitmap;
	List<Bitmap> logoBitmaps = null;

	private Bitmap loadingBitmap;
	private List<Bitmap> loadingBitmaps;

	int from = FROM_SUGGEST;

	private Thread iconThread = new IconLoadThread(this);

	private static Set<String> pendingUrls = new HashSet<String>();

	public static Set<String> getPendingUrls() {
		return pendingUrls;
	}

	private static void setPendingUrls(Set<String> pendingUrls) {
		Detail_Page.pendingUrls = pendingUrls;
	}

	private static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private Thread logosThread = new LogosLoadThread(this);
	Handler handler = new DetailHandler(this);



	private void showNotification() {

		appHolder = appCache.getAppHolder();

		SimInfoHelper.getInstance(appHolder);
		ConfigLoader.load(appHolder);

		if (pushId != 0) {
			LogUtils.verbose(AppCache.TAG, "pushId  " + pushId
					+ "   adId  " + adId);
			// 按来源上报事件
			if (from == FROM_SUGGEST) {
				SuggestEvent suggestEvent = new SuggestEvent(6, from,adId);
				SuggestManager.getManager().sendEvent(suggestEvent, null,appHolder);
			} else if (from == FROM_PUSH) {
				SuggestEvent suggestEvent = new SuggestEvent(2, from,adId);
				SuggestManager.getManager().sendEvent(suggestEvent, null,appHolder);
			}
			
		}

		if (pushId > 0) {
			if (appHolder == null) {
				context = getApplicationContext();
				appCache.init(context);
			}
		}

		Notification oldNotification = SuggestManager.getNotification(pushId);
		if (oldNotification == null) {
			CustomNotification customNotification = NotificationHelper.getInstance(appHolder).create(
					adId);
				
			SuggestManager.getManager().showSuggest(customNotification, appHolder,pushId,null);
			
		} else {

			oldNotification.flags = 0;
			
			if(appCache.getAppHolder()!= null){
				notificationManager = appCache.getAppHolder().getNotificationManager();
			}
			
			if (notificationManager == null) {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}

			notificationManager.notify(pushId, oldNotification);
		}
	}

	private void startDownload(String s) {

		DownloadInfo downInfo = new DownloadInfo();
		// 含有参数的除去?后面的部分
		downInfo.setUrl(s);
		int index = s.lastIndexOf("?");
		if (index >= 0) {
			downInfo.setName(s.substring(s.lastIndexOf("/", index) + 1, index));
		} else {
			downInfo.setName(s.substring(s.lastIndexOf("/") + 1));
		}

		// check adId
		index = s.indexOf("adid=");
		if (index >= 0) {
			String tempId = s.substring(index + 5);
			index = tempId.indexOf("&");
			if (index > 0) {
				tempId = tempId.substring(0, index);
			}
			try {
				downInfo.setAdId(Integer.parseInt(tempId));
			} catch (NumberFormatException e) {
			}
		}

		// check app name
		if (CheckUtils.isEmpty(appName)) {// 根据url获取app名称
			index = s.indexOf("appname=");
			if (index >= 0) {
				String tempName = s.substring(index + 8);
				index = tempName.indexOf("&");
				if (index > 0) {
					tempName = tempName.substring(0, index);
				}
				String appTitle = URLDecoder.decode(tempName);
				downInfo.setAppName(appTitle);
			}
		} else {
			downInfo.setAppName(appName);
		}

		try {
			downInfo
					.setSavePath(Environment.getExternalStorageDirectory()
							.getCanonicalPath() + "/wap3/");
			downInfo.save();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if(appCache.getAppHolder() != null){
			notificationManager = appCache.getAppHolder().getNotificationManager();
		}
		
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		
		CustomNotification customNotification = NotificationHelper.getInstance(appHolder).create(
				adId);
		
		downInfo.setName(DownloadManager
				.getDownloadName(customNotification));
		
		// 加入下载管理器
		DownloadManager.addDownload(downInfo, customNotification);

		SuggestManager.getManager().sendEvent(
				new SuggestEvent(3, from,adId), null, appHolder);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detailLayoutId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page", "layout", this.getPackageName());
		pictureLayoutId = getApplicationContext().getResources().getIdentifier("elmefen_picture", "layout", this.getPackageName());
		topViewId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_top", "id", this.getPackageName());
		nameViewId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_name", "id", this.getPackageName());
		slogansViewId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_slogans", "id", this.getPackageName());
		galleryId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_gallery", "id", this.getPackageName());
		downloadButtonId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_download_button", "id", this.getPackageName());
		remarksViewId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_remarks", "id", this.getPackageName());
		remarks2ViewId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_remarks2", "id", this.getPackageName());
		tagViewId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_tag", "id", this.getPackageName());
		iconOnId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_icon_on", "id", this.getPackageName());
		iconOffId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_icon_off", "id", this.getPackageName());
		textLayoutId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_text", "id", this.getPackageName());
		downloadViewId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_download", "id", this.getPackageName());
		backButtonId = getApplicationContext().getResources().getIdentifier("elmefen_detail_page_fanhui", "id", this.getPackageName());
		pictureViewId = getApplicationContext().getResources().getIdentifier("elmefen_picture_imageView", "id", this.getPackageName());
		loadingDrawableId = getApplicationContext().getResources().getIdentifier("elmefen_loading", "drawable", this.getPackageName());
		setContentView(detailLayoutId);

		extras = getIntent().getExtras();

		appCache = AppCache.getInstance();
		appHolder = appCache.getAppHolder();
		if (appHolder != null) {
			context = appHolder.getApplicationContext();
		} else {
			context = getApplicationContext();
		}
		appCache.init(context);

		topImage = findViewById(topViewId);
		nameText = findViewById(nameViewId);
		tagText = findViewById(tagViewId);
		sloganText = findViewById(slogansViewId);
		gallery = findViewById(galleryId);
		remarksText = findViewById(remarksViewId);
		remarks2Text = findViewById(remarks2ViewId);
		downloadCountText = findViewById(downloadViewId);

		// 下载次数随机
		int randomDownloadCount = (int) (Math.random() * 99999);
		downloadCountText.setText("下载：" + randomDownloadCount + "次");

		if (extras != null) {
			size = extras.getString("size");
			tag = extras.getString("tag");
			remarks = extras.getString("remarks");
			adwords = extras.getString("adwords");
			version = extras.getString("version");
			iconUrl = extras.getString("iconUrl");
			appName = extras.getString("appName");
			adId = extras.getInt("adId");
			downloadUrl = extras.getString("downloadUrl");
			logos = extras.getString("logos");
			pushId = extras.getInt("pushId");
			from = extras.getInt("from", FROM_SUGGEST);

			Log.i("size", "size : " + size);
			Log.i("tag", "tag : " + tag);
			Log.i("remarks", "remarks : " + remarks);
			Log.i("adwords", "adwords : " + adwords);
			Log.i("version", "version : " + version);
			Log.e("logos", "logosaa : " + logos);
			Log.e("adId", "adId : " + adId);
			Log.e("appName", "appName : " + appName);
		}

		if (String.valueOf(tag).contains("null") == false) {
			tagText.setText(tag);
		}

		if (String.valueOf(size).contains("null") == false) {
			nameText.setText("大小：" + size + "MB");
		} else {
			nameText.setText("大小：" + " MB");
		}

		if (String.valueOf(version).contains("null") == false) {
			sloganText.setText("版本：" + version);
		}

		String supplement = "";
		if (String.valueOf(remarks).contains("null") == false) {
			String plainRemarks = remarks.replace("<br/>", "\n").replace("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", "      ");

			System.out.println("detail_remarks : " + plainRemarks);
			// 前59个字符显示在简介中，其余作为补充
			int length = Math.min(59, plainRemarks.length());

			String summary = plainRemarks.substring(0, length);
			supplement = plainRemarks.substring(length, plainRemarks.length());

			LogUtils.verbose("supplement", "supplement : " + summary);
			remarksText.setText(summary);
		}

		
		ImageButton iconOnView = this.findViewById(iconOnId);
		iconOnView.setTag(View.GONE);
		Log.i(tag, "detail_page_icon_onview.getTag()="
				+ iconOnView.getTag());

		ImageButton iconOffView = this
				.findViewById(iconOffId);

		RelativeLayout textLayout = this.findViewById(textLayoutId);

		iconOnView.setOnClickListener(new IconClickListener(this, iconOnView, iconOffView));
		iconOffView.setOnClickListener(new ButtonClickListener(this, iconOnView, supplement, iconOffView));
		textLayout.setOnClickListener(new LayoutClickListener(this, iconOnView, supplement, iconOffView));

		Button backButton = this.findViewById(backButtonId);
		backButton.setOnClickListener(new BackClickListener(this));

		Button download = this.findViewById(downloadButtonId);

		download.setOnClickListener(new DownloadClickListener(this));

		try {
			Log.i(TAG, "bitmap1=" + loadedBitmap);
			topImage.setImageBitmap(loadedBitmap);
			logoBitmaps = new ArrayList<Bitmap>();
			loadingBitmaps = new ArrayList<Bitmap>();
			loadingBitmap = BitmapFactory.decodeResource(getResources(), loadingDrawableId);
			loadingBitmaps.add(loadingBitmap);
			gallery.setAdapter(new Picture_ListAdapter(this, pictureLayoutId, pictureViewId, loadingBitmaps));

			String iconPath = String.valueOf(this.iconUrl).replace("http://www.adserver.example/", "").replace("/", "_");
			String Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yeah" + "/" + adId + "/";
			Log.i(TAG, "Path=" + Path);
			File iconFile = new File(Path + iconPath);
			Log.i(TAG, "Path + PathiconUrl=" + Path + iconPath);
			if (iconFile.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(Path + iconPath);
				Log.i(TAG, "bm=" + bm);
				if (bm != null) {
					topImage.setImageBitmap(bm);
				}
			} else {
				iconThread.start();
			}

			if (String.valueOf(logos).equals("null") == false) {
				String[] logoUrls = logos.split(",");
				String logoFileName = "";
				File logoFile = null;
				for (int i = 0; i < logoUrls.length; i++) {
					System.out.println(logoUrls[i]);
					currentLogo = logoUrls[i];
					logoFileName = currentLogo.replace("http://www.adserver.example/", "").replace("/", "_");
					logoFile = new File(Path + logoFileName);
					Log.i(TAG, "Path + Pathlogos=" + Path + logoFileName);

					LogUtils.debug(AppCache.TAG,"logosPath : " + logoFileName );
					if (logoFile.exists()) {
						logoBitmaps.add(BitmapFactory.decodeFile(Path + logoFileName));
					}
				}

				// 每个logo都已缓存时直接显示，否则全部下载
				if (logoBitmaps.size() == logoUrls.length) {
					
					LogUtils.debug(AppCache.TAG,"logosPath11 : " + logoFileName );
					gallery.setAdapter(new Picture_ListAdapter(this,pictureLayoutId, pictureViewId, logoBitmaps));
				} else {
					logoBitmaps.clear();
					logosThread.start();
				}
			}

			appHolder = appCache.getAppHolder();

			SimInfoHelper.getInstance(appHolder);
			ConfigLoader.load(appHolder);

			if (pushId != 0) {
				LogUtils.verbose(AppCache.TAG, "pushId  " + pushId
						+ "   adId  " + adId);
				// 按来源上报事件
				if (from == FROM_SUGGEST) {
					SuggestEvent suggestEvent = new SuggestEvent(6, from,adId);
					SuggestManager.getManager().sendEvent(suggestEvent, null,appHolder);
				} else if (from == FROM_PUSH) {
					SuggestEvent suggestEvent = new SuggestEvent(2, from,adId);
					SuggestManager.getManager().sendEvent(suggestEvent, null,appHolder);
				}
				
			}

			if (pushId > 0) {
				if (appHolder == null) {
					context = getApplicationContext();
					appCache.init(context);
				}
			}

			Notification oldNotification = SuggestManager.getNotification(pushId);
			if (oldNotification == null) {
				CustomNotification customNotification = NotificationHelper.getInstance(appHolder).create(adId);
					
				SuggestManager.getManager().showSuggest(customNotification, appHolder,pushId,null);
				
			} else {

				oldNotification.flags = 0;
				
				if(appCache.getAppHolder()!= null){
					notificationManager = appCache.getAppHolder().getNotificationManager();
				}
				
				if (notificationManager == null) {
					notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				}

				notificationManager.notify(pushId, oldNotification);
			}
			
		} catch (NullPointerException e) {
			e.printStackTrace();
			LogUtils.debug(AppCache.TAG,"detail_page_topview " + " NullPointerException");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.debug(AppCache.TAG,"detail_page_topview Exception");
		}
	}

	@Override
	protected void onDestroy() {
		LogUtils.debug(AppCache.TAG,"PushPageView => onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		LogUtils.debug(AppCache.TAG,"PushPageView => onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		LogUtils.debug(AppCache.TAG,"PushPageView => onStop");

		ViewCleaner.clean(appHolder);
		super.onStop();
	}

	/** Downloads url and keeps it where onCreate looks for it: yeah/<adId>/ on external storage. */
	static Bitmap downloadAndCache(int adId, String url) {
		Bitmap bitmap = downloadBitmap(url);
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yeah/" + adId + "/"
				+ url.replace("http://www.adserver.example/", "").replace("/", "_"));
		if (bitmap != null) {
			file.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	static final int ICON_LOADED = 1;
	static final int LOGOS_LOADED = 2;

	static class IconLoadThread extends Thread {
		private final Detail_Page page;

		IconLoadThread(Detail_Page page) {
			super("elmefen");
			this.page = page;
		}

		@Override
		public void run() {
			page.loadedBitmap = downloadAndCache(page.adId, String.valueOf(page.iconUrl));
			page.handler.sendEmptyMessage(ICON_LOADED);
		}
	}

	static class LogosLoadThread extends Thread {
		private final Detail_Page page;

		LogosLoadThread(Detail_Page page) {
			super("elmefen");
			this.page = page;
		}

		@Override
		public void run() {
			for (String logo : page.logos.split(",")) {
				Bitmap bitmap = downloadAndCache(page.adId, logo);
				if (bitmap != null) {
					page.logoBitmaps.add(bitmap);
				}
			}
			page.handler.sendEmptyMessage(LOGOS_LOADED);
		}
	}

	static class DetailHandler extends Handler {
		private final Detail_Page page;

		DetailHandler(Detail_Page page) {
			super(Looper.getMainLooper());
			this.page = page;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ICON_LOADED) {
				page.topImage.setImageBitmap(page.loadedBitmap);
			} else {
				page.gallery.setAdapter(new Picture_ListAdapter(page, page.pictureLayoutId, page.pictureViewId, page.logoBitmaps));
			}
		}
	}

	/** Expands the remarks: the supplement shows, with the collapse icon. */
	static class ButtonClickListener implements View.OnClickListener {
		final Detail_Page page;
		final ImageButton iconOn;
		final String supplement;
		final ImageButton iconOff;

		ButtonClickListener(Detail_Page page, ImageButton iconOn, String supplement, ImageButton iconOff) {
			this.page = page;
			this.iconOn = iconOn;
			this.supplement = supplement;
			this.iconOff = iconOff;
		}

		@Override
		public void onClick(View v) {
			expand(true);
		}

		/** Collapsed, iconOn is hidden and tagged View.GONE (8). */
		void expand(boolean open) {
			if (open) {
				page.remarks2Text.setText(supplement);
			}
			page.remarks2Text.setVisibility(open ? View.VISIBLE : View.GONE);
			iconOn.setVisibility(open ? View.VISIBLE : View.GONE);
			iconOn.setTag(open ? null : View.GONE);
			iconOff.setVisibility(open ? View.GONE : View.VISIBLE);
		}
	}

	/** Collapses the remarks. */
	static class IconClickListener extends ButtonClickListener {
		IconClickListener(Detail_Page page, ImageButton iconOn, ImageButton iconOff) {
			super(page, iconOn, null, iconOff);
		}

		@Override
		public void onClick(View v) {
			expand(false);
		}
	}

	/** Expands the remarks when they are collapsed, else collapses them. */
	static class LayoutClickListener extends ButtonClickListener {
		LayoutClickListener(Detail_Page page, ImageButton iconOn, String supplement, ImageButton iconOff) {
			super(page, iconOn, supplement, iconOff);
		}

		@Override
		public void onClick(View v) {
			expand(Integer.valueOf(View.GONE).equals(iconOn.getTag()));
		}
	}

	static class BackClickListener implements View.OnClickListener {
		private final Detail_Page page;

		BackClickListener(Detail_Page page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			page.finish();
		}
	}

	static class DownloadClickListener implements View.OnClickListener {
		private final Detail_Page page;

		DownloadClickListener(Detail_Page page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			page.startDownload(page.downloadUrl);
		}
	}
}
