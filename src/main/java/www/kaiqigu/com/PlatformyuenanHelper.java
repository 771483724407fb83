/*
 * Connects the game engine to the PocketGames SDK for one platform. initPlatform creates the SDK
 * once and registers a listener: its login callback forwards the token and user id to the game as
 * a "logIn" message, and its role callback reports the stored zone, role id and level. The game
 * drives everything else by calling the public methods with JSON parameters, and replies go back
 * through SendMessageWithParameters under fixed message names. serverid, level, rolename and
 * roleId are shared state: sendRoleInfo and buyProduct overwrite them, and onRoleInfo reads them.
 */
package www.kaiqigu.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.garlelio.appota.api.PocketGamesSDK;
import com.garlelio.appota.api.callback.IDispatcherGameCallback;
import com.garlelio.appota.bean.RoleBean;
import com.garlelio.appota.bean.UserInfoBean;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformyuenanHelper extends PlatformHelper {

	/**
	 * Set only by logInResult and cleared by logOut and onSwitchAccount; isLogined reports its
	 * current value to the game.
	 */
	private boolean isLoginSuccess = false;

	private boolean isLoginauto = true;
	private String url = "http://sdk.example:8091/api/";
	private int APP_ID = 0;
	private String APP_KEY = "YOUR_APP_KEY";
	private String APP_SERCET = "YOUR_APP_SECRET";
	private PocketGamesSDK pocketGamesSDK = null;
	/**
	 * Zone id reported to the SDK; it stays "1" until sendRoleInfo or buyProduct replaces it.
	 */
	private String serverid = "1";
	private String orderid = "";
	private long logtime = Calendar.getInstance().getTimeInMillis();
	private long haslogtime = 0;
	private Boolean isSendLog = false;
	private JSONObject myParams;
    private Long tslong;
    private String rolename = "1";
    private String level = "1";
    private String roleId = "";
    
    
	@Override
	public void initPlatform() {
		super.initPlatform();
		platformName = "yuenan";
		logtime = Calendar.getInstance().getTimeInMillis();
		// Only the first call creates the SDK instance; the listener below is registered on every
		// call.
		if(pocketGamesSDK==null){
			pocketGamesSDK = PocketGamesSDK.getInstance().initSDK(url, APP_ID, APP_KEY, activity);
		}
		
		  PocketGamesSDK.addGameListener(new IDispatcherGameCallback() {
		        @Override
		        public void onLogin(UserInfoBean userInfoBean) {

		            // A null user info sends nothing, so the game receives no login reply.
		            if (userInfoBean != null) {
		                String sessionId = userInfoBean.getToken();
		                int uid = userInfoBean.getUserId();
		                String nikename = userInfoBean.getNickName();
		                int appid = userInfoBean.getAppId();
		                String username = userInfoBean.getUserName();
		                JSONObject logInInfo = new JSONObject();
		                Log.e("login","  ---------------------  yuenan onLogin" + "uid=="+uid+"nikename=="+nikename+"appid=="+appid+"username=="+username);
		                try {
		                	logInInfo.put("sessionId", sessionId);
		                	logInInfo.put("userID", uid);
		                	logInInfo.put("needverify", true);
		                	logInInfo.put("platform", "vietnam_longzhong");
		                	logInInfo.put("result", true);
		                	SendMessageWithParameters("logIn", logInInfo);
		                	// bindZone runs right after the login message, when the role fields
		                	// hold whatever was last stored or their initial values.
		                	PocketGamesSDK.getInstance().bindZone();
							} catch (JSONException e) {
								e.printStackTrace();
							}
		            }
		        }
                
                        @Override
						public void onCloseSdkWindow(boolean arg0) {
						}

						@Override
						public RoleBean onRoleInfo() {
							// Built from the shared fields at callback time, so it reflects the
							// most recent sendRoleInfo or buyProduct call; rolename is not
							// included.
							RoleBean roleBean = new RoleBean();
							roleBean.setGameZoneId(serverid);
	                        roleBean.setRoleId(roleId);
	                        roleBean.setLevel(level);
	                        
							return roleBean;
						}

		    });
		
	}

	@Override
	public void onSwitchAccount() {
		// 切换帐号时调用
		Log.e("yueyan", "  ---------------------  yuenan logout");
		JSONObject logOutInfo = new JSONObject();
		try {
			logOutInfo.put("loginresult", "ok");
			SendMessageWithParameters("userlogOut", logOutInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Both flags are cleared after the game is notified, so isLogined reports false until
		// logInResult sees code 200 again.
		isLoginSuccess = false;
		isLoginauto = false;
	}

	// SDK的初始化方法
	public void sdkInit(JSONObject paras) {
		JSONObject initInfo = new JSONObject();
		try {
			initInfo.put("init", true);
			SendMessageWithParameters("sdkInit", initInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 记录登录验证结果，code为200时视为登录成功
	public void logInResult(JSONObject paras) {
		try {
			// A code of 200 sets the flag true, and any other value such as 401 sets it false; a
			// missing key throws and is swallowed, leaving the flag unchanged.
			int resultid = paras.getInt("code");
			if (resultid == 200) {
				Log.e("Tag", "yyyyyyy");
				isLoginSuccess = true;
			} else {
				Log.e("Tag", "sss=" + resultid);
				isLoginSuccess = false;
			}
		} catch (Exception e) {

		}
	}

	public void onResume(){
	    super.onResume();
	    PocketGamesSDK.getInstance().onResume();
	}

	public void onPause(){
	    super.onPause();
	    PocketGamesSDK.getInstance().onPause();
	}

	// 判断是否已经登陆
	public void isLogined(JSONObject params) {
		JSONObject isLogined = new JSONObject();
		try {
			isLogined.put("isLogined", isLoginSuccess);
			SendMessageWithParameters("isLogined", isLogined);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    public void onDestroy() {
    	super.onDestroy();
    	PocketGamesSDK.getInstance().onDestroy();
	}
    

	// 登录游戏
	public void logIn(JSONObject params) {
		Log.e("yueyan", "  ---------------------  yuenan logIn");
		// The result arrives asynchronously through the onLogin callback registered in
		// initPlatform.
		pocketGamesSDK.openLoginWindow();
	}

	// 支付方法

	public void buyProduct(JSONObject params) {
		myParams = params;
		try {
			// 从参数里取得充值多少个货币
			orderid = params.getString("orderid");
			// The values of description and pructId are discarded, but a missing key still throws;
			// the exception is swallowed and no payment window opens.
			int unit = params.getInt("unit");
			params.getString("description");
			params.getString("pructId");
			int count = params.getInt("count");
            // These writes replace the shared role fields that onRoleInfo later reports.
            serverid = params.getString("serverId");
            rolename = params.getString("roleName");
            level = params.getString("roleLevel");

			// 开始购买接口
			float total = unit * count;
			// Example: orderid "A100" with a seconds value of 1000 is sent to showPayment as
			// "A1001000".
			tslong = System.currentTimeMillis() / 1000;
			String ts=tslong.toString();
			// 订单号后附加秒级时间戳
			pocketGamesSDK.showPayment(serverid, orderid + ts);

		} catch (Exception e) {

		}
	}

	// 注销游戏
	public void logOut(JSONObject params) {

		JSONObject logOutInfo = new JSONObject();
		try {
			logOutInfo.put("loginresult", "ok");
			SendMessageWithParameters("logOut", logOutInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		isLoginSuccess = false;
		isLoginauto = false;

		// Reopening the login window lets the user sign in again, and onLogin then sends a fresh
		// logIn message.
		pocketGamesSDK.openLoginWindow();

	}

	// 退出SDK方法
	public void onExit() {
		new AlertDialog.Builder(activity)
		.setTitle("Lời nhắc")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("Bạn có muốn thoát ra không?")
		.setPositiveButton("Xác nhận", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming destroys the SDK, finishes the activity and then ends the process.
				pocketGamesSDK.destroySDK();
				activity.finish();
				System.exit(0);
			}
		}).setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create().show();
	}
	
	public void sendRoleInfo(JSONObject paras){
		try {
			// Each key is required; if a later one is missing, the fields already assigned keep
			// their new values and bindZone is skipped.
			serverid = paras.getString("server");
			level = paras.getString("level");
			rolename = paras.getString("roleName");
			roleId = paras.getString("roleId");
			Log.e("yueyan", "  ---------------------  yuenan serverid=" + serverid);
			Log.e("level", "  ---------------------  yuenan level=" + level);
			Log.e("rolename", "  ---------------------  yuenan rolename=" + rolename);
			Log.e("roleId", "  ---------------------  yuenan roleId=" + roleId);
			pocketGamesSDK.bindZone();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		Log.d("", "Result Code: " + resultCode);
		// Forwarded straight to the SDK singleton without calling the base class, unlike the other
		// lifecycle methods.
		PocketGamesSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public void onStop(){
	    super.onStop();
	    PocketGamesSDK.getInstance().onStop();
	}
}
