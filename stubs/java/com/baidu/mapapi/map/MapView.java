// Stand-in for the Baidu map SDK's map view: draws the BaiduMap's circles, location and markers (as clickable views) with a plain projection, pans on drag, reports taps.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private final BaiduMap map;
	private final Layer layer;
	private final ZoomControls zoomControls;
	private final TextView scale;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		layer = new Layer(context);
		addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomBy(1);
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomBy(-1);
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				android.view.Gravity.BOTTOM | android.view.Gravity.END));
		scale = new TextView(context);
		addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				android.view.Gravity.BOTTOM | android.view.Gravity.START));
		refresh();
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scale.setVisibility(show ? VISIBLE : GONE);
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.onLoaded();
			}
		});
	}

	private void zoomBy(int delta) {
		map.changeStart();
		map.status = new MapStatus(map.status.target, Math.max(3, Math.min(21, map.status.zoom + delta)));
		map.changed();
		map.changeFinish();
	}

	/** Pixels per degree at the current zoom level. */
	private double ppd() {
		return 256 * Math.pow(2, map.status.zoom) / 360;
	}

	/**
	 * This stub projects longitude and latitude linearly at the same scale, unlike the Baidu SDK's
	 * Mercator map, so north–south positions differ from the real map away from the equator.
	 */
	private float x(LatLng p) {
		return (float) (layer.getWidth() / 2 + (p.longitude - map.status.target.longitude) * ppd());
	}

	private float y(LatLng p) {
		return (float) (layer.getHeight() / 2 - (p.latitude - map.status.target.latitude) * ppd());
	}

	/**
	 * Takes a fixed 111000 metres per degree at any latitude, where the Baidu SDK's scale changes
	 * with latitude; e.g. 500 m at zoom 12 gives 500 / 111000 × 2912.7 ≈ 13 pixels.
	 */
	private float pixels(double metres) {
		return (float) (metres / 111000 * ppd());
	}

	void refresh() {
		layer.removeAllViews();
		for (Overlay o : map.overlays) {
			if (o instanceof Marker) {
				final Marker m = (Marker) o;
				ImageView iv = new ImageView(getContext());
				iv.setImageBitmap(m.icon.getBitmap(getContext()));
				iv.setRotation(-m.rotate);
				iv.setTag(m);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						map.markerClicked(m);
					}
				});
				layer.addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
		}
		int metres = (int) (100 / ppd() * 111000);
		scale.setText(metres >= 1000 ? metres / 1000 + "公里" : metres + "米");
		layer.requestLayout();
		layer.invalidate();
	}

	private class Layer extends FrameLayout {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int slop;
		private float downX, downY;
		private boolean dragging;

		Layer(Context context) {
			super(context);
			setWillNotDraw(false);
			// This stub paints a flat background and no base map, unlike the Baidu SDK, which
			// draws map tiles here.
			setBackgroundColor(0xFFF5F3F0);
			slop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				Marker m = (Marker) v.getTag();
				int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
				int left = (int) (x(m.position) - m.anchorX * w), top = (int) (y(m.position) - m.anchorY * h);
				v.layout(left, top, left + w, top + h);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (Overlay o : map.overlays) {
				if (o instanceof Circle) {
					Circle c = (Circle) o;
					float r = pixels(c.radius);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(c.fillColor);
					canvas.drawCircle(x(c.center), y(c.center), r, paint);
					if (c.stroke != null) {
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(c.stroke.strokeWidth);
						paint.setColor(c.stroke.color);
						canvas.drawCircle(x(c.center), y(c.center), r, paint);
					}
				}
			}
			MyLocationData d = map.locationData;
			if (map.myLocationEnabled && d != null) {
				LatLng p = new LatLng(d.latitude, d.longitude);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0x301E90FF);
				canvas.drawCircle(x(p), y(p), pixels(d.accuracy), paint);
				paint.setColor(Color.rgb(30, 144, 255));
				canvas.drawCircle(x(p), y(p), 12, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = e.getX();
				downY = e.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = e.getX() - downX, dy = e.getY() - downY;
				if (!dragging && Math.hypot(dx, dy) > slop) {
					dragging = true;
					map.changeStart();
				}
				if (dragging) {
					LatLng t = map.status.target;
					map.status = new MapStatus(new LatLng(t.latitude + dy / ppd(), t.longitude - dx / ppd()), map.status.zoom);
					downX = e.getX();
					downY = e.getY();
					map.changed();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					map.changeFinish();
				} else {
					LatLng t = map.status.target;
					map.mapClicked(new LatLng(t.latitude - (e.getY() - getHeight() / 2) / ppd(),
							t.longitude + (e.getX() - getWidth() / 2) / ppd()));
				}
				break;
			}
			return true;
		}
	}
}
