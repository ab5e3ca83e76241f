// Stand-in for the Unity engine's UnityPlayerActivity (stubs/): a plain view shows where the game
// would draw.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		View view = new View(this);
		view.setBackgroundColor(Color.DKGRAY);
		setContentView(view);
	}
}
