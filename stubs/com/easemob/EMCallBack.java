// A stand-in for the Easemob chat SDK's com.easemob.EMCallBack (result of an SDK call).
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
