// Stand-in for Grant's permission manager: grants at once what the system already granted, else asks the system and answers from notifyPermissionsChange.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks only for permissions not yet granted. notifyPermissionsChange then calls onDenied with the
 * last denied permission and drops the action, or calls onGranted once every permission the action
 * waits on has come back granted.
 */
public class PermissionsManager {

	private static final int REQUEST_CODE = 1;
	private static final PermissionsManager instance = new PermissionsManager();
	private final Map<PermissionsResultAction, List<String>> pending = new HashMap<>();

	public static PermissionsManager getInstance() {
		return instance;
	}

	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		List<String> missing = new ArrayList<>();
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		if (missing.isEmpty()) {
			action.onGranted();
		} else {
			pending.put(action, missing);
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
		}
	}

	/** Call from onRequestPermissionsResult. */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		List<String> asked = Arrays.asList(permissions);
		for (Map.Entry<PermissionsResultAction, List<String>> e : new HashMap<>(pending).entrySet()) {
			List<String> left = e.getValue();
			String denied = null;
			for (int i = 0; i < permissions.length; i++) {
				if (left.contains(permissions[i]) && results[i] != PackageManager.PERMISSION_GRANTED) {
					denied = permissions[i];
				}
			}
			if (denied != null) {
				pending.remove(e.getKey());
				e.getKey().onDenied(denied);
			} else {
				left.removeAll(asked);
				if (left.isEmpty()) {
					pending.remove(e.getKey());
					e.getKey().onGranted();
				}
			}
		}
	}
}
