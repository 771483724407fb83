/*
 * Shows the user's push messages as a full-screen list: QueryMessageTask fetches a MessageListVO
 * and calls back into taskCompleted, which installs a SimpleAdapter and a click handler. A tap
 * opens the message's URL, otherwise its deep link, otherwise copies its text to the clipboard. In
 * every case UpdateReceiveStateTask then reports the message as received. Layouts and view ids are
 * looked up by name at run time, so they must exist in the host app's resources.
 */
package com.dornetor.sdk.base.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dornetor.sdk.base.R;
import com.dornetor.sdk.base.ThirdPartyConsts;
import com.dornetor.sdk.pgbase.data.BaseResultVO;
import com.dornetor.sdk.pgbase.data.MessageListVO;
import com.dornetor.sdk.pgbase.utils.ApiException;
import com.dornetor.sdk.pgbase.utils.BasePartnerApiAsyncTask;
import com.dornetor.sdk.pgbase.utils.CodeUtils;
import com.dornetor.sdk.pgbase.utils.LogUtils;
import com.dornetor.sdk.pgbase.utils.SDKUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class DornetorMessageList extends Activity implements QueryMessageTask.OnTaskCompleted{

  private ListView mList;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The query starts before the layout is set and before mList is assigned below, so
    // taskCompleted relies on being called only after onCreate has returned.
    new QueryMessageTask(this,this).execute();

    // Android requires requestWindowFeature to come before setContentView; in the other order it
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(getResources().getIdentifier("dornetor_message_all_view", "layout", getPackageName()));

    // getIdentifier returns 0 when a name is not found, and the lookup then yields null for these
    // views.
    mList = (ListView) findViewById(getResources().getIdentifier("messageListView", "id", getPackageName()));
    Button closeBtn = (Button)findViewById(getResources().getIdentifier("messageListCloseBtn", "id", getPackageName()));
    closeBtn.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View arg0) {
        android.widget.Toast.makeText(getApplicationContext(), getString(R.string.dornetor_widget_longpress_to_open_window), Toast.LENGTH_LONG).show();
        finish();
      }

    });
  }

  public void onBackPressed() {
    // Does the same as the close button: shows the long-press hint and finishes.
    android.widget.Toast.makeText(getApplicationContext(),  getString(R.string.dornetor_widget_longpress_to_open_window), Toast.LENGTH_LONG).show();
    finish();
  }

  /**
   * Callback after querying message list is finished and then you must set your adapter additionally.
   */
  @Override
  public void taskCompleted(final MessageListVO resultVO,Context mContext) {

    // Rows come from resultVO.getList(), while the URL, deep-link and id lists are read at the
    // same position. All four must therefore be in the same order and at least as long as the row
    // list.
    mList.setAdapter(initAdapter(resultVO));

    mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String mUrl = resultVO.getMessageUrl().get(position);
        String mDeeplink = resultVO.getMessageDeeplink().get(position);
        // The order is URL, then deep link, then copy. For example, a row with an empty URL and a
        // non-empty deep link opens the deep link, and a row with both empty copies its food text.
        if ((mUrl!=null) && (!mUrl.isEmpty())) {

          ThirdPartyConsts.recordEvent("widget_press_","do_msg_list_link_url,"+mUrl);
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(mUrl));
          startActivity(intent);
        }
        else if ((mDeeplink!=null) && (!mDeeplink.isEmpty())) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDeeplink));
          startActivity(intent);
          ThirdPartyConsts.recordEvent("widget_press_","do_msg_list_deeplink,"+mDeeplink);
        }
        else {
          String copyText = resultVO.getList().get(position).get("food");
          ThirdPartyConsts.recordEvent("widget_press_","do_msg_list_copytext,"+copyText);
          copyToClipboard(copyText);
        }
        // Runs after whichever branch was taken, so every tap reports that message id as received.
        new UpdateReceiveStateTask(getApplicationContext(),resultVO.getMessageId().get(position)).execute();

      }

    });


  }

  /**
   * Each row map's food value goes into textView1 and its places value into textView2 of the
   * dornetor_message_listview layout.
   */
  private SimpleAdapter initAdapter(MessageListVO resultVO){
    return new SimpleAdapter( getApplicationContext(),
      resultVO.getList(), getResources().getIdentifier("dornetor_message_listview", "layout", getPackageName()), new String[] { "food", "places" }, new int[] { getResources().getIdentifier("textView1", "id", getPackageName()), getResources().getIdentifier("textView2", "id", getPackageName())});
  }
  @SuppressWarnings("deprecation")
  private void copyToClipboard(String str) {
    // Before API 11 only android.text.ClipboardManager exists. Later versions store a ClipData
    // labelled text label through android.content.ClipboardManager. Both paths show the same
    // confirmation toast.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
    {
      android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(str);
      Toast.makeText(this, getString(R.string.dornetor_messagelist_have_already_copy), Toast.LENGTH_SHORT).show();

    }
    else
    {
      android.content.ClipboardManager clipboard =
      (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      android.content.ClipData clip = android.content.ClipData.newPlainText("text label",str);
      clipboard.setPrimaryClip(clip);
      Toast.makeText(this, getString(R.string.dornetor_messagelist_have_already_copy), Toast.LENGTH_SHORT).show();
    }
  }



  /**
   * Reports that one message was received by this device's internal id. It is signed like the
   * other requests, with an MD5 of client, message_id, recipient, timestamp and secret key joined
   * by pipes.
   */
  private class UpdateReceiveStateTask extends BasePartnerApiAsyncTask{
    Context mContext;
    String mMessageId;
    BaseResultVO resultVO;
    public UpdateReceiveStateTask(Context context,String messageId) {
      super(context);
      mContext = context;
      mMessageId = messageId;
    }

    @Override
    protected List<Pair<String, String>> getParameters() {
      String message_id = mMessageId;
      String recipient = SDKUtils.getInternalID(mContext);
      String timestamp = String.valueOf(System.currentTimeMillis());
      String plain = "YOUR_CLIENT_ID" + "|" + message_id + "|" + recipient + "|" + timestamp + "|" + "YOUR_SECRET_KEY";
      String sig = CodeUtils.md5(plain);

      List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
      result.add(Pair.create("client", "YOUR_CLIENT_ID"));
      result.add(Pair.create("message_id", message_id));
      result.add(Pair.create("recipient", recipient));

      result.add(Pair.create("timestamp", timestamp));
      result.add(Pair.create("sig", sig));

      return result;
    }

    @Override
    protected String getApiURL() {
      return "http://api.push-service.example/api/v1/messages/update_recipient";
    }

    @Override
    protected void onResponse(String responseString) throws Exception {

      // A reply that parses but reports failure is rethrown as an ApiException carrying the
      // server's code and message.
      resultVO = BaseResultVO.fromJson(responseString);
      LogUtils.e("UpdateReceiveSteteTask",responseString);
      LogUtils.e("UpdateReceiveSteteTask",resultVO.getMessage());
      if (!resultVO.isSuccess()) {
        throw new ApiException(resultVO.getCode(), resultVO.getMessage());
      }
    }


    @Override
    protected void onSuccess() {


    }

    @Override
    protected void onFailure(com.dornetor.sdk.pgbase.utils.ApiException e) {
      LogUtils.d("TAG", "(" + e.getErrorCode() + ") " + e.getErrorText());
      // Shows the server's error text, using the context passed in, which here is the application
      // context.
      Toast.makeText(mContext, e.getErrorText(), Toast.LENGTH_LONG).show();
    }

  }


}
