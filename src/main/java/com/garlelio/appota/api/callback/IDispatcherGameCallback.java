/*
 * Game-side callbacks: take a login's user info, supply role data, and learn the window closed.
 */
package com.garlelio.appota.api.callback;

import com.garlelio.appota.bean.RoleBean;
import com.garlelio.appota.bean.UserInfoBean;

public interface IDispatcherGameCallback {

	void onLogin(UserInfoBean userInfo);

	RoleBean onRoleInfo();

	void onCloseSdkWindow(boolean isSuccess);

}
