/*
 * A singleton facade that a game uses to reach the account, zone and payment features. initSDK
 * must be called first: it stores the activity, builds the shared GameBean and the two managers,
 * and starts the DornetorSDK, including an asynchronous version check. Login and payment run
 * through DornetorSDK screens. The login result must be passed back through onActivityResult,
 * which hands the player id to UserManager.thirdLogin. The static gameCallbacks is read directly
 * by UserManager to ask for role info and to report a login. The lifecycle methods show, hide and
 * release the DornetorSDK tools.
 */
package com.garlelio.appota.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.garlelio.appota.api.callback.IDispatcherGameCallback;
import com.garlelio.appota.bean.GameBean;
import com.dornetor.sdk.base.DornetorSDK;

public class PocketGamesSDK {

	private static PocketGamesSDK pocketGamesSDK;
	private UserManager userManager;
	private OrderManager orderManager;

    /**
     * Only one listener is kept; addGameListener replaces it and removeGameListener sets it to
     * null.
     */
    public static IDispatcherGameCallback gameCallbacks;
    
	private Activity context;

	public static final int REQUEST_CODE_LOGIN = 100;
	public static final int REQUEST_CODE_PURCHASE = 101;
	
	private GameBean gameBean;

	/**
	 * The instance is created lazily; the second check inside the lock keeps two threads from each
	 * creating one on the first call.
	 */
	public static PocketGamesSDK getInstance(){
		if(pocketGamesSDK == null){
			synchronized (PocketGamesSDK.class) {
				if(pocketGamesSDK == null){
					pocketGamesSDK = new PocketGamesSDK();
				}
			}
		}
		return pocketGamesSDK;
	}
	
	/**
	 * Calling this again replaces the context and both managers, so a user stored by the old
	 * UserManager is lost. It returns this so the call can be chained.
	 */
	public PocketGamesSDK initSDK(String url,int appId,String appKey,Activity context){
		this.context = context;
		gameBean = new GameBean(url,appId,appKey);
		userManager = new UserManager(context,gameBean);
		orderManager = new OrderManager(context,gameBean);
		initPubSDK(gameBean);
		return this;
	}
	
	public void openLoginWindow(){
		// Logging out first makes each login open a fresh sign-in.
		DornetorSDK.logout(context);
		// The result comes back to the activity with request code 100, which onActivityResult
		// matches.
		DornetorSDK.login(context, REQUEST_CODE_LOGIN); //request code
	}
	
	public void bindZone(){
		userManager.bindZone();
	}
	
	
	public void showPayment(String zoneId, String orderId){
		DornetorSDK.purchase(context, 1, zoneId, orderId);
	}

	public void destroySDK(){

	}


	private void initPubSDK(GameBean gameBean){
		DornetorSDK.init(context);
		DornetorSDK.initPGTools(context);
		DornetorSDK.FirstInstall(context);
		DornetorSDK.CPAComplete(context, "TEST_SERVERCODE");
        //Check for new version and prompt update
        new CheckVersionTask().execute();
	}

    // If there's a new version, create update dialog and handle update action.
    private class CheckVersionTask extends AsyncTask<Void, Void, Intent> {
        @Override
        protected void onPreExecute() {}

        /**
         * Runs off the main thread; a null result means no update and no dialog.
         */
        @Override protected Intent doInBackground(final Void... params) {
            Log.i("", "Checking version");
            return DornetorSDK.checkVersion(context);
        }

        @Override
        protected void onPostExecute(final Intent result) {
            if (result != null) {
                final AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage("更新")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Intent returned by checkVersion is started only when the
                                // user presses OK.
                                context.startActivity(result);
                            }
                        })
                        .create();
                alertDialog.show();
            }
        }
    }
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Only a successful login result is handled; other codes, including REQUEST_CODE_PURCHASE,
		// and failed results are ignored.
		if(requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK){			
			String userID = intent.getStringExtra("PlayerID");
			// Player id "42" becomes user name "PubGames-42", with operator type 0, an empty
			// password, account type 0, thirdPartyId "42" and an empty email.
			userManager.thirdLogin(0,"PubGames-" + userID,"",0,userID,"");
		}
	}

	public void onResume(){
		DornetorSDK.showPGTools(context);
	}

	public void onPause(){
		DornetorSDK.hidePGTools(context);
	}

	public void onStop(){
		DornetorSDK.releasePGTools(context);
	}
	
	public void onDestroy(){
	}

	/**
	 * 添加SDK相关回调的监听器
	 * @param gameListener
	 */
	public static void addGameListener(IDispatcherGameCallback gameListener){
		gameCallbacks = gameListener;
	}
	
	/**
	 * 移除SDK相关回调的监听器
	 */
	public static void removeGameListener(){
		gameCallbacks = null;
	}
	
	public UserManager getUserManager(){
		return userManager;
	}
	
	public OrderManager getOrderManager(){
		return orderManager;
	}

}
