/*
 * Callbacks an implementer receives for Facebook invite and friend-list results, an account switch
 * carrying the new user, payment results with extra data, and a request for an extension value
 * answered through a supplied callback.
 */
package com.lannorio.sdk;

import com.lannorio.sdk.base.entity.FBPageInfo;
import com.lannorio.sdk.base.entity.UserInfo;

public interface OASISPlatformInterface {

	/* Facebook */
	// 应用邀请回调
	void fbRequestCallback(int response, int type, String requestId);
	
	// Facebook好友列表回调
	void fbFriendsListCallback(int response, int type, FBPageInfo fbPageInfo);
	
	
	/* Account */
	// 账号回调 -- 切换
	void reloadGame(UserInfo userInfo);

	
	/* Common */
	// 支付回调
	void paymentCallback(String extra, int response, String message);
	
	
	// 获取扩展值
	void getExtendValue(OasisCallback callback);
	
}
