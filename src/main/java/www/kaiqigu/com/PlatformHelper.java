/*
 * Provides the base bridge between JinQu and the game's native side, with empty lifecycle hooks
 * for subclasses to override. initPlatform registers the helper as AndroidNDKHelper's receiver,
 * and SendMessageWithParameters sends messages back on the GL thread. onCharge and paySuccess
 * report payments to DCVirtualCurrency and onExit shows a quit dialog. The remaining methods do
 * nothing or only read and log their parameters.
 */
package www.kaiqigu.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dataeye.DCVirtualCurrency;
import com.easyndk.classes.AndroidNDKHelper;
import com.garlelio.appota.bean.RoleBean;
import com.garlelio.appota.bean.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper{
	public JinQu activity;
    public String platformName;
    
    public void initPlatform(){
    	AndroidNDKHelper.SetNDKReciever(this);
    }
    
    public void setActivity(JinQu activity) {
        this.activity  = activity;
    }
    
    public void activityEnterForeground() {
    }
    
    public void activityDestroy() {
    }
    
    public void onResume() {
    }
    
    public void onPause() {
    }
    
    public void onStart() {
    	
    }
    
    public void onStop() {
    	
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    }
    
    public void onSaveInstanceState(Bundle outState) {
    	
    }
    
    public void enterMainGame(JSONObject params) {
    }
    
    public void onLogin(JSONObject params) {
    	try {
    		// Only reads "username". A missing key throws JSONException, which is printed, and the
    		// method still returns normally.
    		params.getString("username");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public void onLogin(UserInfoBean userInfo) {
    	
	}
    
    public RoleBean onRoleInfo() {
    	// Returns a new empty RoleBean, so JinQu.onRoleInfo gets a non-null value from this base
    	// class.
    	return new RoleBean();
    }
    
    public void onSwitchAccount() {
    	
    }
    
    public void onLogout() {
    }
    
    public void setGameServer(JSONObject params) {
    	Log.e("setGameServer", params.toString());
    	try {
    		params.getString("server");
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }
    
    public void onUserLevelChanged(JSONObject params) {
    	Log.e("onUserLevelChanged", params.toString());
    	try {
    		params.getInt("level");
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }
    
    public void onCharge(JSONObject params) {
    	try {
    		// All four keys are required: if any is missing, JSONException is thrown before
    		// DCVirtualCurrency.onCharge and nothing is reported. For example, productPrice 6 is
    		// read by getDouble as 6.0.
    		String orderId = params.getString("order");
    		double currencyAmount = params.getDouble("productPrice");
    		String currencyType = params.getString("currencyType");
    		String paymentType = params.getString("paymentType");
    		DCVirtualCurrency.onCharge(orderId, currencyAmount, currencyType, paymentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public void paySuccess(JSONObject params) {
    	try {
    		// Reports success using the order id alone; a missing "order" key reports nothing.
    		String order = params.getString("order");
    		DCVirtualCurrency.onChargeSuccess(order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public void onExit() {
    	// Confirming calls finish() and then System.exit(0), which ends the whole process;
    	// cancelling only dismisses the dialog.
    	new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("确定退出游戏吗？")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						activity.finish();
						System.exit(0);
					}
				})
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				})
		.create().show();
    }
    
    public void onDestroy() {
    	
    }
    
    /**
     * Bound to the looper of the thread that builds the helper, which is the main thread when
     * JinQu creates it in onCreate. The switch has no cases, so every message is ignored.
     */
    public Handler myHandler = new Handler() {  
        public void handleMessage (Message msg) {//此方法在ui线程运行  
            switch(msg.what) 
            {  
            
            }  
        } 
		};  
    
    public void SendMessageWithParameters(final String method, final JSONObject params)
    {
    	// runOnGLThread defers the send to the Cocos2d-x GL thread; method and params are final so
    	// that the Runnable can capture them.
    	activity.runOnGLThread(new Runnable() {
            public void run() {
        		AndroidNDKHelper.SendMessageWithParameters(method, params);
            }
        });
    }
    
	public void onInitSuccess(boolean flag) {
		
	}

}
