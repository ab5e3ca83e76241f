package com.veltavan.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.veltavan.kungfuTwo.KungfuActivity;
import com.veltavan.kungfuTwo.R;

/**
 * Full-screen landscape activity that plays a video bundled in the app's raw resources. When
 * playback completes, it unlinks the video view and its controller, starts KungfuActivity and
 * finishes itself, so the movie hands control on to the game. The back key is ignored throughout,
 * so the only way out is the completion listener.
 */
public class MoviePlayer extends Activity{
	
	private VideoView videoView = null;
	private MediaController mediaController = null;
	private Resources resource = null;
	private String videoUri = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // Android requires window features to be requested before content is added, so this call
	    // must come before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    setContentView(R.layout.main);

	    // The listener is attached before the controller is created; it reads the mediaController
	    // field only when playback ends, by which time that field has been set.
	    videoView = findViewById(R.id.video_view);
	    videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// The controller and the view are unlinked from each other before both fields are
				// nulled; nothing reads them after this point.
				videoView.setMediaController(null);
				videoView = null;
				mediaController.setAnchorView(null);
				mediaController = null;
				
				Intent intent = new Intent();
				intent.setClass(MoviePlayer.this, KungfuActivity.class);
				startActivity(intent);
				// Finishing here removes the player from the back stack, so leaving KungfuActivity
				// does not return to the movie.
				finish();
			}
		});
	    
	    mediaController = new MediaController(this);
	    //设置MediaController的锚点为VideoView.这样他们的位置就不会错乱.
	    mediaController.setAnchorView(videoView); 
	    // MediaController加到VideoView中
	    videoView.setMediaController(mediaController);
	    
	    resource = getResources();
	    // getIdentifier returns 0 when no string named pack_name exists, and getString(0) then
	    // throws Resources.NotFoundException, which ends onCreate with that exception.
	    int id = resource.getIdentifier("pack_name", "string", getPackageName());
	    // The host comes from pack_name, not getPackageName(); the path is the movie's resource id.
	    videoUri = "android.resource://" + resource.getString(id) + "/" + R.raw.zlol;
	    videoView.setVideoURI(Uri.parse(videoUri));
	    //打开视频文件的时候产生异常
	    try{
	        // The controls start hidden, so the movie plays with no overlay until the user touches
	        // the view.
	        mediaController.hide();
	        // start is called right after setVideoURI; VideoView prepares the source first, so
	        // playback begins once preparation has finished.
	        videoView.start();
	        
	    }catch (Exception e) {
	        Log.i("Video", e.getStackTrace().toString());
	    }
	}
	
	@Override
	public void onBackPressed(){				//按下返键不退出, 由程序员控制退出.
	}
}
