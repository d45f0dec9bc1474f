// Stand-in for Grant's permission result callback.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}
