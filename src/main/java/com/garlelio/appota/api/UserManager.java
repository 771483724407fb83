/*
 * Handles the user's server login and zone binding over asynchronous HTTP posts that share one
 * callback. thirdLogin and bindZone each record in operator which request they sent, and
 * onComplete uses that to decide how to read the reply. A code 200 login reply is turned into a
 * UserInfoBean, stored, and passed to the static game callback's onLogin. bindZone needs that
 * stored user and gets the role from the game callback's onRoleInfo. Failures of either request,
 * and non-200 login replies, show a "not connected" toast through mHandler.
 */
package com.garlelio.appota.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlelio.appota.bean.BindZoneFormBean;
import com.garlelio.appota.bean.GameBean;
import com.garlelio.appota.bean.RoleBean;
import com.garlelio.appota.bean.UserFormBean;
import com.garlelio.appota.bean.UserInfoBean;
import com.garlelio.appota.bean.UserMsgBean;
import com.garlelio.appota.uitl.DateUtil;
import com.garlelio.appota.uitl.DeviceUtil;
import com.garlelio.appota.uitl.HttpConnectionUtil;
import com.garlelio.appota.uitl.NetWorkUtil;
import com.garlelio.appota.uitl.ResourceUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager implements HttpConnectionUtil.HttpConnectionCallback{

	public static final String TAG = UserManager.class.getName();
	
	private UserInfoBean userBean;
	private GameBean gameBean;
	/**
	 * Starts at -1. thirdLogin sets it to its operator type and bindZone sets it to 1. Only the
	 * latest request's kind is kept, so a login reply that arrives after bindZone has started is
	 * ignored.
	 */
	private int operator = -1;
	private Context context;
	public UserManager(Context context,GameBean gameBean){
		this.context = context;
		this.gameBean = gameBean;		
	}

	/**
	 * 第三方平台登录
	 * @param operatorType 操作类型
	 * @param userName  用户名
	 * @param password	密码
	 * @param accountType	登录账号类型
	 * @param thirdPartyId	第三方平台的用户id
	 * @param thirdEmail    第三方平台的用户email
	 */
	public void thirdLogin(int operatorType,String userName,String password,int accountType,
			String thirdPartyId,String thirdEmail){
		// Passing operatorType 1 here would make onComplete treat the reply as a zone bind and
		// skip it.
		operator = operatorType;
		StringBuffer urlSb = new StringBuffer(gameBean.getUrl());
		urlSb.append("client/user/thirdPlatformLogin");
		// user type 1, user channel 1
		UserFormBean userForm = buildUserForm(operatorType,userName,password,thirdPartyId,
				thirdEmail,1,accountType,1);
		HttpConnectionUtil.asyncConnect(urlSb.toString(), 
				userForm.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, this);	
	}
	
	
	/**
	 * 绑定区
	 */
	public void bindZone(){
		// No user is stored until a login reply succeeds, so before that this returns silently.
		if(userBean == null){
			return;
		}
		operator = 1;
		StringBuffer urlSb = new StringBuffer(gameBean.getUrl());
		urlSb.append("client/user/bindZone");
		// PocketGamesSDK.gameCallbacks must be registered, and it is called on the calling thread
		// to get the role to bind.
		RoleBean roleBean = PocketGamesSDK.gameCallbacks.onRoleInfo();
		BindZoneFormBean bindForm = new BindZoneFormBean();
		bindForm.setAppId(gameBean.getAppId());
		bindForm.setUserId(userBean.getUserId());
		bindForm.setGameZoneId(roleBean.getGameZoneId());
		bindForm.setSource(1);
		// 0: wifi, 1: mobile network
		bindForm.setNetwork(NetWorkUtil.isWifiConnect(context)?
				0:1);
		bindForm.setModel(Build.MODEL);
		bindForm.setOperatorOs("android" + Build.VERSION.RELEASE);
		bindForm.setDevice(DeviceUtil.getLocalMacAddress(context));
		bindForm.setAdvChannel(DeviceUtil.getChannelID(context));		
		bindForm.setDeviceNo(DeviceUtil.getDeviceId(context));
		bindForm.setRoleId(roleBean.getRoleId());
		bindForm.setLevel(roleBean.getLevel());
		bindForm.setVersion(DeviceUtil.getVersion(context));
		// Only transport failure of this request is acted on; onComplete skips its reply body.
		HttpConnectionUtil.asyncConnect(urlSb.toString(), 
				bindForm.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, this);
	}
	
	
	/**
	 * Post request success callback
	 */
	@Override
	public void onComplete(String json) {
		// Replies to bindZone, marked by operator 1, are not parsed.
		if(operator != 1){
			try {
				JSONObject jsonObj = new JSONObject(json);
				Gson gson = new Gson();
				if(jsonObj.getInt("code") == 200){
					// The token is read from the top level, and the user fields from the data
					// object Gson maps into UserMsgBean. A missing token throws, and the exception
					// only prints a stack trace.
					String token = jsonObj.getString("token");
					UserMsgBean userMsg = gson.fromJson(jsonObj.toString(), UserMsgBean.class);
					UserInfoBean userInfo = new UserInfoBean();
					userInfo.setAppId(gameBean.getAppId());
					userInfo.setUserId(userMsg.getData().getUserId());
					userInfo.setUserName(userMsg.getData().getUserName());
					userInfo.setUserType(userMsg.getData().getUserType());
					userInfo.setAccountType(userMsg.getData().getAccountType());
					userInfo.setUserPassword("");
					userInfo.setEmail(userMsg.getData().getEmail());
					userInfo.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
					userInfo.setToken(token);
					// The user is stored before onLogin is called, so the callback can call
					// bindZone straight away and pass its null check.
					PocketGamesSDK.getInstance().getUserManager().setUserInfoBean(userInfo);
					PocketGamesSDK.gameCallbacks.onLogin(userInfo);				
				}else{
					mHandler.sendEmptyMessage(-1);
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Post request failure callback
	 */
	@Override
	public void onFault() {
		// Used for both request kinds; any transport failure shows the same toast.
		mHandler.sendEmptyMessage(-1);
	}
	
	/**
	 * Created during construction, so it uses that thread's Looper; the what value is not read.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context, ResourceUtil.getStringId(context, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
		}
		
	};
	
		
	/**
	 * thirdLogin always passes 1 for userType and userChannel. The network value is 0 on wifi and
	 * 1 otherwise.
	 */
	private UserFormBean buildUserForm(int operatorType,String userName,String password,String thirdPartyId,
			String thirdEmail,int userType,int accountType,int userChannel){

		UserFormBean userForm = new UserFormBean();
		userForm.setOperator(operatorType);
		userForm.setAppId(gameBean.getAppId());
		userForm.setUserName(userName);
		userForm.setPassword(password);
		userForm.setSource(1);
		userForm.setThirdPartyId(thirdPartyId);
		userForm.setEmail(thirdEmail);
		userForm.setUserType(userType);
		userForm.setAccountType(accountType);
		userForm.setUserChannel(userChannel);
		userForm.setAdvChannel(DeviceUtil.getChannelID(context));
		userForm.setNetwork(NetWorkUtil.isWifiConnect(context)?
				0:1);
		userForm.setModel(Build.MODEL);
		userForm.setOperatorOs("android" + Build.VERSION.RELEASE);
		userForm.setDeviceNo(DeviceUtil.getDeviceId(context));
		userForm.setDevice(DeviceUtil.getLocalMacAddress(context));
		return userForm;
	}

	/**
	 * Returns null until a login reply with code 200 has been handled.
	 */
	public UserInfoBean getUserInfo(){
		return userBean;
	}

	public void setUserInfoBean(UserInfoBean userInfoBean){
		userBean = userInfoBean;
	}

}
