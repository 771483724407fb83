/*
 * Sends a card-charge order to the game server and reports failures to the user. openAppotaView
 * fills a form from the shared GameBean, the caller's role info and device and network details,
 * then posts it asynchronously with this object as the callback. A code 200 reply reads the
 * "paymentUrl" field. Any other code or a transport failure posts a message to mHandler, which
 * shows a "not connected" toast.
 */
package com.garlelio.appota.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.appota.bean.CardChargeByWebFormBean;
import com.garlelio.appota.bean.GameBean;
import com.garlelio.appota.bean.RoleBean;
import com.garlelio.appota.uitl.DateUtil;
import com.garlelio.appota.uitl.DeviceUtil;
import com.garlelio.appota.uitl.HttpConnectionUtil;
import com.garlelio.appota.uitl.NetWorkUtil;
import com.garlelio.appota.uitl.ResourceUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理类，负责游戏发起的订单请求和游戏时网关的信息交换
 *
 */
public class OrderManager implements HttpConnectionUtil.HttpConnectionCallback{

	public static final String TAG = "OrderManager";
	
	/**
	 * The same GameBean instance that PocketGamesSDK.initSDK gives to UserManager, holding the
	 * base URL, app id and app key.
	 */
	private GameBean gameBean;

	private Context context;

	public OrderManager(Context context,GameBean gameBean){
		this.context = context;
		this.gameBean = gameBean;
	}
	
	public void openAppotaView(int userId,RoleBean roleInfos, int channel, int cardType){
		// The path is appended straight onto the base URL, so the base must end with a slash.
		StringBuffer urlSb = new StringBuffer(gameBean.getUrl());
		urlSb.append("client/order/cardWebCharge");
		CardChargeByWebFormBean cardFormBean = new CardChargeByWebFormBean();
		cardFormBean.setAppId(gameBean.getAppId());
		cardFormBean.setUserId(userId);
		// roleInfos must not be null; its getters are called with no check.
		cardFormBean.setGameOrderId(roleInfos.getGameOrderId());
		cardFormBean.setGameZoneId(roleInfos.getGameZoneId());
		// Source is always 1, the same value the login and zone-bind forms send.
		cardFormBean.setSource(1);
		cardFormBean.setChannel(channel);
		cardFormBean.setCardType(cardType);
		cardFormBean.setAdvChannel(DeviceUtil.getChannelID(context));
		cardFormBean.setDeviceNo(DeviceUtil.getDeviceId(context));
		cardFormBean.setDevice(DeviceUtil.getLocalMacAddress(context));
		// 0: wifi, 1: mobile network
		cardFormBean.setNetwork(NetWorkUtil.isWifiConnect(context)?
				0:1);
		cardFormBean.setModel(Build.MODEL);
		cardFormBean.setOperatorOs("android" + Build.VERSION.RELEASE);
		cardFormBean.setRoleId(roleInfos.getRoleId());
		cardFormBean.setLevel(roleInfos.getLevel());
		cardFormBean.setVersion(DeviceUtil.getVersion(context));
		cardFormBean.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		cardFormBean.setExinfo("");
		// The form is turned into request parameters with the app key, and the reply comes back
		// through onComplete or onFault.
		HttpConnectionUtil.asyncConnect(urlSb.toString(), 
				cardFormBean.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, this);
	}
	
	/**
	 * Post request success callback
	 */
	@Override
	public void onComplete(String json) {
		JSONObject jsonObj;
		try {
			// A body that is not valid JSON, or lacks "code", only prints a stack trace and shows
			// no toast.
			jsonObj = new JSONObject(json);
			if(jsonObj.getInt("code") == 200){
				jsonObj.getString("paymentUrl");
			}else{
				// The what value -1 is never read; any message makes the handler show the toast.
				mHandler.sendEmptyMessage(-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Post request failure callback
	 */
	@Override
	public void onFault() {
		mHandler.sendEmptyMessage(-1);
	}
	
	/**
	 * A Handler built with no arguments uses the Looper of the thread that constructs
	 * OrderManager, so the toast runs there whatever thread the HTTP callbacks use.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context, ResourceUtil.getStringId(context, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
		}
		
	};


}
