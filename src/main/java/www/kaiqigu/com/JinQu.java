/*
 * Hosts the game on the Cocos2d-x activity and forwards Android lifecycle events and SDK callbacks
 * to a PlatformHelper. onCreate locks landscape, builds a screen-dim wake lock, creates and
 * initialises a PlatformyuenanHelper, closes the splash and starts the analytics agents. onResume
 * and onPause acquire and release the wake lock as a pair. onStop uses isAppOnForeground to record
 * when the whole app went to the background, so the next onResume can call
 * activityEnterForeground. Activity results go to the PocketGamesSDK instance.
 */
package www.kaiqigu.com;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.KeyEvent;

import com.dataeye.DCAgent;
import com.garlelio.appota.api.PocketGamesSDK;
import com.garlelio.appota.api.callback.IDispatcherGameCallback;
import com.garlelio.appota.bean.RoleBean;
import com.garlelio.appota.bean.UserInfoBean;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("SetJavaScriptEnabled")
public class JinQu extends Cocos2dxActivity implements IDispatcherGameCallback{
	static {
		// The static initializer loads the native library when the class loads, before onCreate
		// runs.
		System.loadLibrary("jinqu");
	}
	
	private PlatformHelper platformhelper;
	/**
	 * Set in onCreate and returned by getContext for callers that have no Activity reference; null
	 * until the first onCreate.
	 */
	public static Context STATIC_REF = null;

	protected PowerManager m_powerManager = null;
	protected WakeLock m_wakeLock = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		STATIC_REF = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		m_powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock is reference counted by default, so each acquire in onResume is matched by a
		// release in onPause.
		m_wakeLock = m_powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "wake lock");
        
		platformhelper = new PlatformyuenanHelper();
		// setActivity runs before initPlatform so the helper's activity field is set before
		// anything in initPlatform can use it.
		platformhelper.setActivity(this);
		platformhelper.initPlatform();
		// Closes the splash screen now that the game exists; splashHandler is null when JinQu starts
		// without it.
		if(AppStartActivity.splashHandler != null){
			AppStartActivity.splashHandler.sendEmptyMessage(AppStartActivity.FINISH_ACTIVITY);
		}
		MobClickCppHelper.init(this);
		DCAgent.start(this);
	}
	
	public static Context getContext() {
        return STATIC_REF;
    }
	
	/**
	 * Scans the running processes for this package's process at IMPORTANCE_FOREGROUND; a null list
	 * counts as background. For example, once another app covers the game, its process has a
	 * different importance and this returns false.
	 */
	public boolean isAppOnForeground() {
	    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = getApplicationContext().getPackageName();
	    List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if (appProcesses == null) {
	        return false;
	    }
	    for (RunningAppProcessInfo appProcess : appProcesses) {
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Starts true so the first onResume does not call activityEnterForeground. onStop clears it
	 * only when the whole app left the foreground.
	 */
	private boolean isAppForeground = true;

	@Override
	public void onResume() {
		Log.e("JinQu", "onResume-----------");
		super.onResume();
		m_wakeLock.acquire();
		if(!isAppForeground){
			platformhelper.activityEnterForeground();
			isAppForeground = true;
		}
		platformhelper.onResume();		
	}

	@Override
	public void onPause() {
		Log.e("JinQu", "onPause-----------");
		super.onPause();
		platformhelper.onPause();
		m_wakeLock.release();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed and exit is left to the helper; any other key returns false so
		// it is not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			platformhelper.onExit();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onCloseSdkWindow(boolean isSuccess) {
	}

	@Override
	public void onLogin(UserInfoBean userInfo) {
		// String concatenation prints a null userInfo as "null" instead of throwing.
		Log.e("JinQu", "code == " + userInfo);
		platformhelper.onLogin(userInfo);
	}

	@Override
	public RoleBean onRoleInfo() {
		return platformhelper.onRoleInfo();
	}

	public void exit() {

	}

	@Override
	public void onStop() {
		Log.e("JinQu", "onStop-----------");
		super.onStop();

		// Checked after super.onStop. When another activity of this app takes over, the process
		// stays in the foreground and the flag stays true.
		if (!isAppOnForeground()) {
			isAppForeground = false;
		}
		platformhelper.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.e("JinQu", "onDestroy-----------");
		platformhelper.onDestroy();
		super.onDestroy();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("JINQU",
                        "Result Code: " + resultCode);
        // Results go straight to the PocketGamesSDK singleton, not to
        // platformhelper.onActivityResult.
        PocketGamesSDK.getInstance().onActivityResult(requestCode, resultCode,
                data);
    }

    public void onInitSuccess(boolean flag) {
        platformhelper.onInitSuccess(flag);
    }

	public void onSwitchAccount() {
		platformhelper.onSwitchAccount();
	}
}
