/*
 * Callbacks reporting an outcome as success with data, a coded failure, or an exception.
 */
package com.android.base.http;

public interface CallbackResultForActivity {

	void success(Object data, String code, String msg);

	void fail(String errorCode, String errorMsg);
	
	void exception(Exception e);
}
