/*
 * A started service whose onCreate builds the floating widget (an icon with a red count badge),
 * adds it to the window manager as an overlay and asks for the unread count; onDestroy takes it
 * down. The widget and badge are kept in static fields so the static show, hide and
 * showWidgetNumber calls can reach them without binding. Both are null whenever the service is not
 * running, and each static path checks for that before touching them.
 */
package com.dornetor.sdk.base.toolbar;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetor.sdk.base.R;
import com.dornetor.sdk.pgbase.data.MessageListVO;

/**
 * Shows the floating PG tools widget (the SDK icon with an unread badge) while it runs.
 * A long press on the widget opens DornetorMessageList.
 */
@SuppressWarnings("deprecation")
public class DornetorWidgetService extends Service {

  private static View mWidgetView;
  /**
   * Public so DornetorSDK.showPGTools can test it for null to tell whether the service is running.
   */
  public static TextView mWidgetNumView;

  private WindowManager mWindowManager;

  @Override
  public IBinder onBind(Intent intent) {
    // Started only, never bound.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

    FrameLayout widget = new FrameLayout(this);
    ImageView icon = new ImageView(this);
    icon.setImageResource(R.drawable.dornetor_icon);
    widget.addView(icon);
    mWidgetNumView = new TextView(this);
    mWidgetNumView.setTextColor(Color.WHITE);
    mWidgetNumView.setBackgroundColor(Color.RED);
    // Hidden until the count arrives and is above 0.
    mWidgetNumView.setVisibility(View.GONE);
    widget.addView(mWidgetNumView, new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

    widget.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        Intent intent = new Intent(getApplicationContext(), DornetorMessageList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return true;
      }
    });

    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
      WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.TOP | Gravity.LEFT;
    mWindowManager.addView(widget, params);
    mWidgetView = widget;

    // Last, after mWidgetNumView exists, so the callback has a badge to update.
    showWidgetNumber(this);
  }

  @Override
  public void onDestroy() {
    mWindowManager.removeView(mWidgetView);
    mWidgetView = null;
    // With both views null, a late count callback and show or hide see that the widget is gone.
    mWidgetNumView = null;
    super.onDestroy();
  }

  /**
   * Shows the widget if the service has put it up.
   */
  public static void show() {
    if (mWidgetView != null) {
      mWidgetView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hides the widget if the service has put it up.
   */
  public static void hide() {
    if (mWidgetView != null) {
      mWidgetView.setVisibility(View.GONE);
    }
  }

  /**
   * Asks for the message list and shows its unread count on the badge, hidden at 0.
   */
  public static void showWidgetNumber(Context context) {
    new QueryMessageTask(context, new QueryMessageTask.OnTaskCompleted() {

      @Override
      public void taskCompleted(MessageListVO resultVO, Context mContext) {
        // The service may have been destroyed while the request ran.
        if (mWidgetNumView == null) {
          return;
        }
        int unread = resultVO.getUnreadNumber();
        mWidgetNumView.setText(String.valueOf(unread));
        // A count of 3 shows "3"; a count of 0 hides the badge.
        mWidgetNumView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
      }
    }).execute();
  }

}
