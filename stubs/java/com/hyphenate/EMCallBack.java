// Stands in for the Hyphenate chat SDK's com.hyphenate.EMCallBack.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);
}
