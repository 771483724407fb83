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
	private int operator = -1;
	private Context context;
	public UserManager(Context context,GameBean gameBean){
		this.context = context;
		this.gameBean = gameBean;		
	}

	/**
	 * 第三方平台登录
	 * @param channelNo 操作类型
	 * @param tradeNo   用户名
	 * @param token	密码
	 * @param accountType	登录账号类型
	 * @param thirdPartyId	第三方平台的用户id
	 * @param thirdEmail    第三方平台的用户email
	 */
	public void thirdLogin(int channelNo,String tradeNo,String token,int accountType,
			String thirdPartyId,String thirdEmail){
		operator = channelNo;
		StringBuffer urlSb = new StringBuffer(gameBean.getUrl());
		urlSb.append("client/user/thirdPlatformLogin");
		// user type 1, user channel 1
		UserFormBean userForm = buildUserForm(channelNo,tradeNo,token,thirdPartyId,
				thirdEmail,1,accountType,1);
		HttpConnectionUtil.asyncConnect(urlSb.toString(), 
				userForm.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, this);	
	}
	
	
	/**
	 * 绑定区
	 */
	public void bindZone(){
		if(userBean == null){
			return;
		}
		operator = 1;
		StringBuffer urlSb = new StringBuffer(gameBean.getUrl());
		urlSb.append("client/user/bindZone");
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
		HttpConnectionUtil.asyncConnect(urlSb.toString(), 
				bindForm.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, this);
	}
	
	
	/**
	 * Post request success callback
	 */
	@Override
	public void onComplete(String json) {
		if(operator != 1){
			try {
				JSONObject jsonObj = new JSONObject(json);
				Gson gson = new Gson();
				if(jsonObj.getInt("code") == 200){
					String token = jsonObj.getString("token");
					UserMsgBean userBean = gson.fromJson(jsonObj.toString(), UserMsgBean.class);
					UserInfoBean userInfo = new UserInfoBean();
					userInfo.setAppId(gameBean.getAppId());
					userInfo.setUserId(userBean.getData().getUserId());
					userInfo.setUserName(userBean.getData().getUserName());
					userInfo.setUserType(userBean.getData().getUserType());
					userInfo.setAccountType(userBean.getData().getAccountType());
					userInfo.setUserPassword("");
					userInfo.setEmail(userBean.getData().getEmail());
					userInfo.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
					userInfo.setToken(token);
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
		mHandler.sendEmptyMessage(-1);
	}
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context, ResourceUtil.getStringId(context, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
		}
		
	};
	
		
	private UserFormBean buildUserForm(int channelNo,String tradeNo,String token,String thirdPartyId,
			String thirdEmail,int userShareType,int accountType,int userChannel){

		UserFormBean bindForm = new UserFormBean();
		bindForm.setOperator(channelNo);
		bindForm.setAppId(gameBean.getAppId());
		bindForm.setUserName(tradeNo);
		bindForm.setPassword(token);
		bindForm.setSource(1);
		bindForm.setThirdPartyId(thirdPartyId);
		bindForm.setEmail(thirdEmail);
		bindForm.setUserType(userShareType);
		bindForm.setAccountType(accountType);
		bindForm.setUserChannel(userChannel);
		bindForm.setAdvChannel(DeviceUtil.getChannelID(context));
		bindForm.setNetwork(NetWorkUtil.isWifiConnect(context)?
				0:1);
		bindForm.setModel(Build.MODEL);
		bindForm.setOperatorOs("android" + Build.VERSION.RELEASE);
		bindForm.setDeviceNo(DeviceUtil.getDeviceId(context));
		bindForm.setDevice(DeviceUtil.getLocalMacAddress(context));
		return bindForm;
	}

	public UserInfoBean getUserInfo(){
		return userBean;
	}

	public void setUserInfoBean(UserInfoBean userInfoBean){
		userBean = userInfoBean;
	}

}
