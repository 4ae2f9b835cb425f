package com.android.base.http;

public interface CallbackResultForActivity {

	void success(Object data, String msg, String type);

	void fail(String errorCode, String errorMsg);
	
	void excetpion(Exception e);
}
