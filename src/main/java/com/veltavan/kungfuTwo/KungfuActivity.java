/*
 * Unity player activity that, after the base setup, calls LogUtils.enableLogging(false),
 * initialises the SuggestManager singleton with itself, and ignores the back key.
 */
package com.veltavan.kungfuTwo;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.elmefen.base.utils.LogUtils;
import com.elmefen.psj.SuggestManager;

public class KungfuActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.enableLogging(false);
        SuggestManager.getManager().init(this);
    }
    
    /**
     * The empty body never calls the base handler, so the back key does nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
