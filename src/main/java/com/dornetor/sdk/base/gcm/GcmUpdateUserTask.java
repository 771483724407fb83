/*
 * Reports this device's push registration to the updateUser endpoint by supplying the parameters,
 * URL and result hooks that BasePartnerApiAsyncTask calls. The registration id and internal id
 * come from SDKUtils. Each request is signed with an MD5 of its fields plus a secret key.
 */
package com.dornetor.sdk.base.gcm;

import android.content.Context;
import android.util.Pair;

import com.dornetor.sdk.pgbase.utils.ApiException;
import com.dornetor.sdk.pgbase.utils.BasePartnerApiAsyncTask;
import com.dornetor.sdk.pgbase.utils.CodeUtils;
import com.dornetor.sdk.pgbase.utils.LogUtils;
import com.dornetor.sdk.pgbase.utils.SDKUtils;

import java.util.ArrayList;
import java.util.List;

public class GcmUpdateUserTask extends BasePartnerApiAsyncTask {
  private Context mContext;

  public GcmUpdateUserTask(Context context) {
    super(context);
    mContext = context;
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected List<Pair<String, String>> getParameters() {
    String packagename = mContext.getPackageName();
    String registerId = SDKUtils.getRegId(getContext());
    String internalId = SDKUtils.getInternalID(getContext());
    // Milliseconds since the epoch. The same string is both sent and folded into the signature, so
    // the two always match.
    String timestamp = String.valueOf(System.currentTimeMillis());
    // The signed string joins client, package, game code, registration id, internal id, timestamp
    // and secret key with pipes, in that order. The secret goes only into the hash and is not
    // added to the parameter list. The server can only reproduce sig if it joins the same fields
    // in this same order.
    String plain = "YOUR_CLIENT_ID" + "|" + packagename + "|" +
    "YOUR_GAME_CODE" + "|" + registerId + "|" + internalId +
    "|" + timestamp + "|" + "YOUR_SECRET_KEY";
    String sig = CodeUtils.md5(plain);

    List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
    result.add(Pair.create("client", "YOUR_CLIENT_ID"));
    result.add(Pair.create("gamecode", "YOUR_GAME_CODE"));
    result.add(Pair.create("packagename", packagename));
    result.add(Pair.create("registerId", registerId));
    result.add(Pair.create("internalId", internalId));
    result.add(Pair.create("timestamp", timestamp));
    result.add(Pair.create("sig", sig));
    return result;
  }

  @Override
  protected String getApiURL() {
    return "http://api.push-service.example/m/gcmuser/v1/updateUser";
  }

  @Override
  protected void onResponse(String responseString) throws Exception {
    // Only logs the body. Since this never throws, the class accepts any reply text as it is.
    LogUtils.d("GcmUpdateUserTask","Resp: %s", responseString);
  }

  @Override
  protected void onSuccess() {
    LogUtils.d("GcmUpdateUserTask","GcmUpdateUserTask Success");
  }

  @Override
  protected void onFailure(ApiException e) {
    LogUtils.d("GcmUpdateUserTask","GcmUpdateUserTask onFailure");
  }

}
