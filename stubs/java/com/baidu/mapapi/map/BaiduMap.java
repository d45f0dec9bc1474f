// Stand-in for the Baidu map SDK's map controller: keeps overlays, camera, location data and listeners; MapView draws it.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	final List<Overlay> overlays = new ArrayList<>();
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12.0f);
	MyLocationData locationData;
	MyLocationConfiguration locationConfig;
	boolean myLocationEnabled;
	private Point compass = new Point(10, 10);
	private boolean loaded;
	private OnMapLoadedCallback loadedCallback;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;
	private OnMapClickListener clickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded && callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadedCallback.onMapLoaded();
				}
			});
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	/** Moves the camera; the status listener hears start, change and finish on the main looper. */
	public void animateMapStatus(final MapStatusUpdate update) {
		// The Baidu SDK animates the camera over time; this stub sets the new status at once in
		// one posted step, so the listener hears exactly one change between start and finish.
		handler.post(new Runnable() {
			@Override
			public void run() {
				changeStart();
				status = update.applyTo(status);
				changed();
				changeFinish();
			}
		});
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		int i = 0;
		while (i < overlays.size() && overlays.get(i).zIndex <= overlay.zIndex) {
			i++;
		}
		overlays.add(i, overlay);
		refresh();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		if (overlays.remove(overlay)) {
			overlay.map = null;
			refresh();
		}
	}

	public void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
		refresh();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		refresh();
	}

	/**
	 * This stub stores the configuration but MapView never reads it, so a custom marker or
	 * direction arrow is not shown, unlike the Baidu SDK.
	 */
	public void setMyLocationConfiguration(MyLocationConfiguration config) {
		locationConfig = config;
		refresh();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		refresh();
	}

	public Point getCompassPosition() {
		return new Point(compass);
	}

	public void setCompassPosition(Point point) {
		compass = new Point(point);
	}

	void refresh() {
		mapView.refresh();
	}

	void onLoaded() {
		loaded = true;
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}

	void changeStart() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
		}
	}

	void changed() {
		refresh();
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
		}
	}

	void changeFinish() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	void markerClicked(Marker marker) {
		if (markerListener != null) {
			markerListener.onMarkerClick(marker);
		}
	}

	void mapClicked(LatLng latLng) {
		if (clickListener != null) {
			clickListener.onMapClick(latLng);
		}
	}
}
