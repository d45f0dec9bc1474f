// Stand-in for the Baidu location SDK's client: reports a BDLocation from system properties to its listeners on the main looper after start() and on each request.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * This stub ignores the option, unlike the Baidu SDK, which applies it, for example repeating
	 * fixes at the scan span instead of reporting once per start or request.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		report(BDLocation.TypeNetWorkLocation);
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		report(BDLocation.TypeNetWorkLocation);
	}

	public void requestOfflineLocation() {
		report(BDLocation.TypeOffLineLocation);
	}

	private void report(final int locType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					BDLocation location = new BDLocation(locType);
					for (BDLocationListener l : new ArrayList<>(listeners)) {
						l.onReceiveLocation(location);
					}
				}
			}
		});
	}
}
