/*
 * Receives GCM push intents on the IntentService worker thread, blocks for a fixed run of sleeps,
 * then acts on the pub_method extra. Value 1 copies the pg_url, pg_deeplinkURL and pg_message
 * extras into static fields and posts a notification that opens them. Value 2 asks a Handler to
 * refresh the widget's message count through QueryMessageTask. sendNotification builds one
 * ACTION_VIEW intent per non-empty link, and doIntent turns each into a notification whose text
 * comes from the static msg field, so those statics are state shared between the steps. Every
 * intent, whatever its type, ends by handing it back to GcmBroadcastReceiver.
 */
package com.dornetor.sdk.base.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dornetor.sdk.base.toolbar.DornetorWidgetService;
import com.dornetor.sdk.base.toolbar.QueryMessageTask;
import com.dornetor.sdk.pgbase.data.MessageListVO;
import com.dornetor.sdk.pgbase.utils.LogUtils;

public class GcmIntentService extends IntentService {
  NotificationCompat.Builder builder;

  /**
   * Set in sendNotification and read in doIntent, so doIntent must only run after sendNotification
   * has fetched it.
   */
  private NotificationManager mNotificationManager;
  public static final String TAG = "GCM SDK";
  public static final int NOTIFICATION_ID = 1;
  /**
   * These statics hold the values of the most recent type 1 message. They outlive a single intent
   * and are shared by every instance of the class.
   */
  public static String url;
  public static String deeplink;
  public static int type;
  public static String title;
  public static String msg;
  private static final int UPDATE_WIDGET_NUMBER = 0;
  private static final int DO_TASK2 = 1;

  public GcmIntentService()
  {
    super("GcmIntentService");
  }

  /**
   * Handles messages posted from the worker thread.
   */
  private Handler messageHandler = new Handler()
  {

    // The no-argument Handler is tied to the looper of the thread that constructs the service, so
    // this method runs there and not on the thread that sends the message.
    @Override
    public void handleMessage(Message hanMsg) {
      super.handleMessage(hanMsg);

      // Only UPDATE_WIDGET_NUMBER is acted on. The count is re-queried only while
      // DornetorWidgetService.mWidgetNumView is non-null, and the widget number is redrawn once
      // the query reports completion.
      switch (hanMsg.what) {
        case UPDATE_WIDGET_NUMBER:
        if ( DornetorWidgetService.mWidgetNumView != null)
        {
          new QueryMessageTask(getApplicationContext(), new QueryMessageTask.OnTaskCompleted() {

            @Override
            public void taskCompleted(MessageListVO resultVO,
                                      Context mContext) {

              DornetorWidgetService.showWidgetNumber(mContext);
            }
          }).execute();
        }
        break;
        default:
        break;
      }
    }
  };

  @Override
  protected void onHandleIntent(Intent intent)
  {
    Bundle extras = intent.getExtras();
    LogUtils.d(TAG, "" + this);

    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    // The getMessageType() intent parameter must be the intent you
    // received in your
    // BroadcastReceiver.
    String messageType = gcm.getMessageType(intent);

    LogUtils.d(TAG, "gcm - > " + messageType);
    LogUtils.d(TAG, "msg - > " + extras.toString());
/** Handling Google Cloud Message
 * You can make different action while receiving different message type in here.
 */
    if (!extras.isEmpty())
    { // has effect of unparcelling Bundle
      // Send-error and deleted-message types are matched but take no action; only a regular
      // message goes further.
      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
      {
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
      {
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
      {
// Post notification of received message.

/** Simulate a long-running task
 * You must divide a long running task into little tasks(it's smaller than 60 seconds per task).
 */
        for (int i = 0; i < 5; i++)
        {
          // Five 5000 ms sleeps hold this worker for about 25 seconds before the payload is read.
          // An interrupt only cuts the current sleep short, and the loop carries on.
          Log.i(TAG, "Working... " + (i + 1) + "/5 @ " + SystemClock.elapsedRealtime());
          try {
            Thread.sleep(5000);
          }
          catch (InterruptedException e) {
          }
        }
        Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

        // pub_method must be a decimal number string, because a null or non-numeric value makes
        // parseInt throw NumberFormatException. Values other than 1 and 2 fall through with no
        // action.
        int msgType = Integer.parseInt(extras.getString("pub_method"));
        LogUtils.e(TAG,Integer.toString(msgType));
// If the message type is 'popup notification'.
        if (msgType == 1)
        {
          url = extras.getString("pg_url");
          deeplink = extras.getString("pg_deeplinkURL");
          msg = extras.getString("pg_message");
          sendNotification(url,deeplink,msg);
          Log.i(TAG,"Received: " + extras.toString());
        } // If the message type is 'data'.
        else if (msgType == 2)
        {
          // The request goes through a separate thread and a Message, so QueryMessageTask is
          // created on the handler's thread rather than on this worker.
          new Thread(new Runnable(){
            @Override
            public void run() {
              Message hanMsg = new Message();
              hanMsg.what = UPDATE_WIDGET_NUMBER;
              Bundle b = new Bundle();
              b.putString("msg", msg);
              hanMsg.setData(b);
/** Send a message to application that we wish to update the data in a while, or just update it now!
 */
              messageHandler.sendMessage(hanMsg);
            }
          }).start();

        }
      }
    }
// Release the wake lock provided by the WakefulBroadcastReceiver.
    GcmBroadcastReceiver.completeWakefulIntent(intent);

  }
// Put the message into a notification and post it.
  private void sendNotification(String url, String deeplink, String msg) {
    // If both a URL and a deep link are present, doIntent runs twice with the same
    // NOTIFICATION_ID, so the deep-link notification replaces the URL one. If neither is present,
    // nothing is posted.
    mNotificationManager = (NotificationManager)
    getSystemService(Context.NOTIFICATION_SERVICE);

// Handling URL
    if ((url!=null) && (!url.isEmpty())) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
// Specify a URL to be displayed in a browser.
      intent.setData(Uri.parse(url));
// Handling Intent
      doIntent(intent);
    }
// Handling DeepLink
    if ((deeplink!=null) && (!deeplink.isEmpty())) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
// Handling Intent
      doIntent(intent);
    }
  }
// Before sending notifiction, use intent to lead user for next link.
  private void doIntent(Intent intent) {
    // The title and expanded text read the static msg field, not this class's msg parameter;
    // onHandleIntent sets both to the same value just before. The icon is resolved by the name
    // dornetor_icon among the host package's drawables.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

// Notification style. And you can change notifiction code to match your application, sush as its layout or icon.

    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
      .setSmallIcon(this.getResources().getIdentifier("dornetor_icon", "drawable", this.getPackageName()))
      .setContentTitle(msg)
      .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));


    mBuilder.setContentIntent(contentIntent);
    // A fixed NOTIFICATION_ID means each new message replaces the previous notification instead of
    // adding another.
    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
  }

}
