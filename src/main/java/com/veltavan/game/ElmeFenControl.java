/*
 * Lazily created singleton used for interaction with Unity. It holds a channel id set by Init,
 * launches MoviePlayer on top of Unity's current activity, and runs a purchase confirmation
 * dialog. Buy stores the price, shows the dialog on the UI thread, and reports the outcome back to
 * Unity through UnitySendMessage to the Listen method of the GameStart object. Consume, FreeCoin
 * and ShowBanner have empty bodies.
 */
package com.veltavan.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.stansdk.Desplay;
import com.unity3d.player.UnityPlayer;

public class ElmeFenControl {
	/**
	 *
	 *渠道游戏管理类，所用sdk以及其他
	 *设置为单例，使用静态接口完成对Unity的交互
	 *
	 */
	
	private static ElmeFenControl _instance;
	private int id;//当前渠道号
	private String price = "";
	
	/**
	 * Created on the first call and returned unchanged afterwards, so every caller shares the same
	 * id and price fields.
	 */
	public static ElmeFenControl instance(){
		if(_instance == null){
			_instance = new ElmeFenControl();
		}
		return _instance;
	}
	
	//初始化游戏渠道
	public void Init(int _id){
		id  = _id;
	}
	
	public void PlayMovie(){
		Intent intent = new Intent();
		// The new activity is started from whichever activity Unity currently reports, so the
		// movie opens on top of the game screen.
		intent.setClass(UnityPlayer.currentActivity, MoviePlayer.class);
		UnityPlayer.currentActivity.startActivity(intent);
	}
	
	public void Buy(String points){
		// This writes through the static _instance field rather than this, so instance() must have
		// been called before Buy, or this line throws NullPointerException.
		ElmeFenControl._instance.price = points;//价格存储
		// 对话框必须在UI线程中弹出
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				new AlertDialog.Builder(UnityPlayer.currentActivity)
			                .setTitle("确认购买吗？")
			                .setMessage("购买该游戏将花费人民币4元。花费将通过《疯狂的兔子》代扣，感谢支持！")
			                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                    	// Unity receives this exact string, spelled as written, so the
			                    	// Listen method on the Unity side must match it.
			                    	UnityPlayer.UnitySendMessage("GameStart", "Listen", "Cancle");
			                    }
			                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                    	Desplay espl = new Desplay();
			                    	// The dialog is dismissed before this runs, and the call's
			                    	// integer result decides whether Unity is told anything.
			                    	int res = espl.desdaly(UnityPlayer.currentActivity, "400", 0);
			                        // Only a result of 0 or 1005 sends JG0001; any other value
			                        // sends no message, so Unity gets no reply for that case.
			                        if(res == 1005 || res == 0){
			                        	UnityPlayer.UnitySendMessage("GameStart", "Listen", "JG0001");
			                        }
			                    }
			                }).show();
			}
		});

	}
	
	public void Consume(){
		
	}
	
	public void FreeCoin(){
	}
	
	public void ShowBanner(){
	}
	
}
