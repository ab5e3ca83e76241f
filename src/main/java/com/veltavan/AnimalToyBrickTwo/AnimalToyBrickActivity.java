/*
 * Entry activity hosting the Unity player. After the base onCreate has run, it turns LogUtils
 * logging off and then passes itself to init on the SuggestManager singleton.
 */
package com.veltavan.AnimalToyBrickTwo;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.elmefen.base.utils.LogUtils;
import com.elmefen.psj.SuggestManager;

public class AnimalToyBrickActivity extends UnityPlayerActivity {
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        // call UnityPlayerActivity.onCreate()  
        super.onCreate(savedInstanceState);  
        LogUtils.enableLogging(false);
        SuggestManager.getManager().init(this);
    }
	
	@Override
	public void onBackPressed(){				//按下返键不退出, 由程序员控制退出.
	}
	
}
