/*
 * A demo screen that starts the SDK, wires three buttons to zone binding, login and payment, and
 * registers itself as the SDK's game callback. The login result comes back through
 * onActivityResult, which hands it to the SDK so the server login can run. A successful server
 * login calls onLogin, which starts zone binding, and binding asks onRoleInfo for the role to
 * send. Lifecycle events are passed on to the SDK singleton.
 */
package com.garlelio.appota.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.garlelio.appota.api.PocketGamesSDK;
import com.garlelio.appota.api.callback.IDispatcherGameCallback;
import com.garlelio.appota.bean.RoleBean;
import com.garlelio.appota.bean.UserInfoBean;
import com.garlelio.appota.uitl.ResourceUtil;

import java.util.Random;

public class TestActivity extends Activity implements IDispatcherGameCallback {

	public static final String TAG = TestActivity.class.getName();

    private Button mLoginViewBtn;
    private Button mLoginBtn;
    private Button mPayBtn;

	private PocketGamesSDK pocketGamesSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(this, "cg_test_activity"));	
		
		System.out.println("CGTestActivity onCreate");
		//绑定区
		mLoginViewBtn = (Button)findViewById(ResourceUtil.getId(this, "login_view_btn"));
		// The listener reads the pocketGamesSDK field, which is only assigned at the end of
		// onCreate; clicks arrive after onCreate returns, so the field is set by then.
		mLoginViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// UserManager.bindZone returns without a request until a login has stored a user,
				// so this button does nothing before login succeeds.
				pocketGamesSDK.bindZone();
			}
		});
		
		//SDK登录
		mLoginBtn = (Button)findViewById(ResourceUtil.getId(this, "login_btn"));
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pocketGamesSDK.openLoginWindow();
			}
		});
		
		//游戏支付
		mPayBtn = (Button)findViewById(ResourceUtil.getId(this, "pay_btn"));
		mPayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showPayment takes the zone id first and the order id second, so "1111" is the
				// zone and "222" the order.
				pocketGamesSDK.showPayment("1111","222");
			}
		});

		//初始化SDK
		pocketGamesSDK = PocketGamesSDK.getInstance().initSDK("http://sdk-test.example:8191/pocketgames/",1063,"YOUR_APP_KEY",this);
		//添加登录的监听器 
		PocketGamesSDK.addGameListener(this);
	}

	/**
	 * 用户登录成功的时候回调该接口，游戏必须处理该登陆回调
	 * @param userInfo 用户登录成功之后的用户信息
	 */
	@Override
	public void onLogin(UserInfoBean userInfo) {
		System.out.println("userName :::: " + userInfo.getUserName());
		System.out.println("login succeess... ");

		// UserManager stores the user before it calls onLogin, so this bindZone call finds a
		// logged-in user and sends its request.
		PocketGamesSDK.getInstance().bindZone();
	}
	
	/**
	 * 绑定区的时候需要的角色信息，游戏必须实现返回方法
	 * @return 角色信息
	 */
	@Override
	public RoleBean onRoleInfo() {
		// A new random order id is made on every call, so each zone bind or charge sees a
		// different one; nextInt can be negative, giving ids such as "-57".
		Random random = new Random();
		RoleBean role = new RoleBean();
		role.setGameOrderId(String.valueOf(random.nextInt()));
		role.setGameZoneId("1001");
		role.setRoleId("test_role");
		role.setLevel("99");
		return role;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("", "Result Code: " + resultCode);
		// The SDK only acts on the login request code with RESULT_OK; other results stop here
		// after being logged.
		PocketGamesSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PocketGamesSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PocketGamesSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PocketGamesSDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PocketGamesSDK.getInstance().destroySDK();
		// The static listener is cleared only if it still points at this activity, so a listener
		// registered by another instance is not wiped.
		if(PocketGamesSDK.gameCallbacks == this)
			PocketGamesSDK.removeGameListener();
	}

	@Override
	public void onCloseSdkWindow(boolean isSuccess) {
		// Nothing is printed when the window closes with isSuccess false.
		if(isSuccess)
			System.out.println("支付页面已经关闭.");
	}
	
}
