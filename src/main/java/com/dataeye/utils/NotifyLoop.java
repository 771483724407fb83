package com.dataeye.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs a periodic TimeTick notification on a single dedicated HandlerThread.
 */
public class NotifyLoop {

	private static final String HandlerThread_NAME = "NotifyLoop";

	private static HandlerThread handlerThread = null;
	private static Handler handler = null;

	static final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			EventNotify.notify(EventNotify.EventEnum.TimeTick);
			// Reschedules itself and reads the interval on every run, so a changed sync interval
			// applies from the next tick. A pause during the tick ends the loop here, and the run a
			// resume posted during it is replaced, so at most one loop is queued.
			synchronized (NotifyLoop.class) {
				if (isRunning) {
					handler.removeCallbacks(this);
					handler.postDelayed(this, UploadConfig.getSyncIntval());
				}
			}
		}
	};

	static boolean isRunning = false;

	/**
	 * 获取线程管理类，线程未启动时先启动。
	 * @return 线程管理类
	 */
	public static HandlerThread getHandlerThread() {
		try {
			// The thread is created lazily and started if it is not alive.
			if (handlerThread == null)
				handlerThread = new HandlerThread(HandlerThread_NAME);

			if (null != handlerThread && !handlerThread.isAlive())
				handlerThread.start();

			return handlerThread;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Handler getHandler() {
		if (null == handler)
			handler = new Handler(getHandlerThread().getLooper());
		return handler;
	}


	public static synchronized void start(){

		if(!isRunning){
			// Pending runs are removed before posting, so at most one loop is queued. The first
			// tick runs immediately rather than after one interval.
			getHandler().removeCallbacks(runnable);
			getHandler().post(runnable);
			isRunning=true;
		}
	}
	
	public static synchronized void resume() {
		if (!isRunning) {
			getHandler().removeCallbacks(runnable);
			getHandler().post(runnable);
			isRunning = true;
			DCLogger.i("[NotifyLoop.resume],loop start");
		}
	}

	public static synchronized void pause() {
		if (isRunning) {
			// Removing the pending callback stops the loop until start or resume posts it again.
			getHandler().removeCallbacks(runnable);
			isRunning=false;
			DCLogger.i("[NotifyLoop.pause],loop pause");
		}
	}


}
