/*
 * Builds a signed request from the stored internal id and the current time, which the base task
 * sends. onResponse parses a MessageListVO into a field, and onSuccess then passes it with the
 * context to the listener. Failures are only logged, so the listener is called only with a
 * successful result.
 */
package com.dornetor.sdk.base.toolbar;

import android.content.Context;
import android.util.Pair;

import com.dornetor.sdk.pgbase.data.MessageListVO;
import com.dornetor.sdk.pgbase.utils.ApiException;
import com.dornetor.sdk.pgbase.utils.BasePartnerApiAsyncTask;
import com.dornetor.sdk.pgbase.utils.CodeUtils;
import com.dornetor.sdk.pgbase.utils.LogUtils;
import com.dornetor.sdk.pgbase.utils.SDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the push service for the message list of the logged-in player and hands the result to the
 * listener on the main thread.
 */
public class QueryMessageTask extends BasePartnerApiAsyncTask {

  public interface OnTaskCompleted {
    void taskCompleted(MessageListVO resultVO, Context mContext);
  }

  private Context mContext;
  private OnTaskCompleted mListener;
  /**
   * Written by onResponse, read by onSuccess.
   */
  private MessageListVO resultVO;

  public QueryMessageTask(Context context, OnTaskCompleted listener) {
    super(context);
    mContext = context;
    mListener = listener;
  }

  @Override
  protected List<Pair<String, String>> getParameters() {
    // An empty string when nobody is signed in; the request is sent anyway.
    String recipient = SDKUtils.getInternalID(mContext);
    // Milliseconds since the epoch, as decimal text.
    String timestamp = String.valueOf(System.currentTimeMillis());
    // Joins the client string, recipient, timestamp and a trailing key string with "|"; that key
    // string is not among the parameters sent, only its MD5 effect.
    String plain = "YOUR_CLIENT_ID" + "|" + recipient + "|" + timestamp + "|" + "YOUR_SECRET_KEY";
    // Lower-case hex MD5 from CodeUtils.
    String sig = CodeUtils.md5(plain);

    List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
    result.add(Pair.create("client", "YOUR_CLIENT_ID"));
    result.add(Pair.create("recipient", recipient));
    result.add(Pair.create("timestamp", timestamp));
    result.add(Pair.create("sig", sig));
    return result;
  }

  @Override
  protected String getApiURL() {
    return "http://api.push-service.example/api/v1/messages/list";
  }

  @Override
  protected void onResponse(String responseString) throws Exception {
    resultVO = MessageListVO.fromJson(responseString);
    if (!resultVO.isSuccess()) {
      throw new ApiException(resultVO.getCode(), resultVO.getMessage());
    }
  }

  @Override
  protected void onSuccess() {
    mListener.taskCompleted(resultVO, mContext);
  }

  @Override
  protected void onFailure(ApiException e) {
    // Only logged: the listener is not called, so the badge keeps its last count.
    LogUtils.d("QueryMessageTask", "(" + e.getErrorCode() + ") " + e.getErrorText());
  }

}
