/*
 * Exchanges the saved internal ID for a player ID and login token, then hands the result to the
 * hosting activity. The base task calls getParameters and getApiURL to build the request.
 * getParameters packs game code, timestamp, internal ID and server code into JSON and sends it
 * TripleDes-encoded as a single "sig" parameter. onResponse parses the reply, turns a failed
 * result into an ApiException, and saves the player and server data through SDKUtils. The player
 * ID and token sit in static fields that onResponse writes and onSuccess reads, so a later task
 * overwrites them.
 */
package com.dornetor.sdk.base.fragment.auth;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.dornetor.sdk.base.Consts;
import com.dornetor.sdk.base.DornetorSdkActivity;
import com.dornetor.sdk.base.ThirdPartyConsts;
import com.dornetor.sdk.base.gcm.GcmUpdateUserTask;
import com.dornetor.sdk.pgbase.crypto.TripleDes;
import com.dornetor.sdk.pgbase.data.PlayerResultVO;
import com.dornetor.sdk.pgbase.data.ServerVO;
import com.dornetor.sdk.pgbase.utils.ApiException;
import com.dornetor.sdk.pgbase.utils.BaseApiAsyncTaskForeign;
import com.dornetor.sdk.pgbase.utils.ConvertUtils;
import com.dornetor.sdk.pgbase.utils.SDKUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerTask extends BaseApiAsyncTaskForeign{

    private final String mServerName;
    
    private final String mInternalServerId;
    private final String mGameServerId;    
    private Context mctx;
    private static String mPlayerId;
    private static String mLoginToken;

    /**
     * getCode is sent in the request and saved as the server code, while getCode2 is what the
     * caller later receives as ServerID.
     */
    public PlayerTask(Context context, ServerVO sVo) {
        super(context);
        mctx = context;
        this.mInternalServerId = sVo.getCode();
        this.mGameServerId = sVo.getCode2();
        this.mServerName = sVo.getName();
    }
    
    /**
     * Every construction also starts a GcmUpdateUserTask, and the server codes and name are all
     * "1".
     */
    public PlayerTask(Context context) {
        super(context);
        mctx = context;
		new GcmUpdateUserTask(context).execute();
        this.mInternalServerId = "1";
        this.mGameServerId = "1";
        this.mServerName = "1";
    }

	/**
	 * Left empty, so whatever the base class does before executing does not run for this task.
	 */
	@Override
    protected void onPreExecute() {         
    }

    @Override
    protected List<Pair<String, String>> getParameters() {

		String gameCode = SDKUtils.getGameCode(getContext());
		// Milliseconds since the epoch, as a decimal string.
		String ts = String.valueOf(System.currentTimeMillis());
		String internalId = SDKUtils.getInternalID(getContext());
		String gameServerCode = mInternalServerId;
		String sig = null;
		JSONObject JObj = new JSONObject();
		try {
			JObj.put("gameCode", gameCode);
			JObj.put("ts", ts);
			JObj.put("internalId", internalId);
			JObj.put("gameServerCode", gameServerCode);
			// If building or encoding fails, the exception is only printed and sig stays null. The
			// request is still sent, with a null sig value.
			sig = TripleDes.encode(JObj.toString(),
					ConvertUtils
							.doReverse("REPLACE_WITH_TRIPLE_DES_KEY"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


        List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
        result.add(Pair.create("sig", sig));
        return result;
    }

    @Override
    protected String getApiURL() {
        // The endpoint is the configured API base URL followed by "qplayer/dalnenix.do".
        return SDKUtils.getApiURL(getContext()) + "qplayer/" + "dalnenix" + ".do";
    }

    @Override
    protected void onResponse(String responseString) throws Exception {
		ThirdPartyConsts.recordEvent("login_", "done_playertask");

		PlayerResultVO playerVO = PlayerResultVO.fromJson(responseString);
		// Throwing here carries the server's code and message onward as an ApiException instead of
		// saving anything.
		if (!playerVO.isSuccess()) {
            throw new ApiException(playerVO.getCode(), playerVO.getMessage());    
        }
        
        // These are static so that onSuccess, which has no response argument, can read them.
        mPlayerId = playerVO.getPlayerId();
        mLoginToken = playerVO.getLoginToken();
        
        SDKUtils.savePlayerID(getContext(), mPlayerId);
        SDKUtils.saveServerCode(getContext(), mInternalServerId);
        SDKUtils.saveServerName(getContext(), mServerName);
    }

    @Override
    protected void onSuccess() {
    	AppsFlyerLib.sendTrackingWithEvent(mctx, "login", "");

        Intent i = new Intent();

        i.putExtra("PlayerID", mPlayerId);
        i.putExtra("ServerID", mGameServerId);
        i.putExtra("ServerName", mServerName);
        i.putExtra("LoginToken", mLoginToken);
        
        // mctx must be a DornetorSdkActivity, or this cast throws ClassCastException.
        if(mctx != null){
        	((DornetorSdkActivity)mctx).myAuthFinish(Consts.State.Success, i);
        }
    }

    @Override
    protected void onFailure(ApiException e) {
    	
    	// The user sees the text from DornetorSdkActivity.getApiErrorText for this error as a long
    	// toast.
    	Toast.makeText(getContext(),  DornetorSdkActivity.getApiErrorText(mctx, e), Toast.LENGTH_LONG).show();
    }
    
}
