/*
 * Entry activity hosting the Unity player. After the base onCreate has run, it turns LogUtils
 * logging on and then passes itself to init on the SuggestManager singleton.
 */
package com.veltavan.BalanceBallTwo;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.elmefen.base.utils.LogUtils;
import com.elmefen.psj.SuggestManager;

public class BalanceBallActivity extends UnityPlayerActivity {
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        //call UnityPlayerActivity.onCreate()  
        super.onCreate(savedInstanceState);  
        LogUtils.enableLogging(true);
        SuggestManager.getManager().init(this);
    }
	
	@Override
	public void onBackPressed(){				//按下返键不退出, 由程序员控制退出.
	}

}
