// Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity from the engine's
// Java library). A blank view takes the place of the GL surface, and the main looper takes the place
// of the engine's GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	private final Handler mGLThreadHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
	}

	/**
	 * Runs the runnable later on the engine's thread (here the main looper), in the order posted.
	 */
	public void runOnGLThread(Runnable runnable) {
		// Unlike the engine's own thread, this never runs alongside activity callbacks.
		mGLThreadHandler.post(runnable);
	}
}
