/*
 * A grid of up to MAX_COUNT photo paths, plus a trailing add cell while fewer are held. The add
 * cell opens ImageSelectorActivity for the slots left; the host must pass the returned paths back
 * through addPhotos. Photo cells are drawn by the supplied DefaultPhotoPickerImageLoader; tapping
 * one opens ShowBigImageListActivity at its position, and its corner button removes it.
 * getBase64Photos encodes a snapshot of the paths on a worker thread and posts the joined text to
 * the main thread.
 */
package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.melvirio.wximageselector.R;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 添加照片的网格：最后一格是添加按钮，点开相册；点照片看大图，右上角删除
 */
public class PhotoPickerGridView extends GridView {

	/**
	 * The cap for addPhotos and for whether the adapter shows the add cell.
	 */
	private static final int MAX_COUNT = 9;

	private ArrayList<String> photos = new ArrayList<>();
	private int defaultAddRes = R.drawable.btn_addpic_no;
	/**
	 * Passed on as the picker's useCamera switch.
	 */
	private boolean camera;
	private DefaultPhotoPickerImageLoader imageLoader;
	private PhotoAdapter adapter = new PhotoAdapter();

	public PhotoPickerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// AUTO_FIT is what the grid has when the layout sets no column count; four columns are
		// used then.
		if (getNumColumns() == AUTO_FIT) {
			setNumColumns(4);
		}
		setAdapter(adapter);
	}

	public void setDefaultAddRes(int defaultAddRes) {
		this.defaultAddRes = defaultAddRes;
		adapter.notifyDataSetChanged();
	}

	public void setCamera(boolean camera) {
		this.camera = camera;
	}

	public void setImageLoader(DefaultPhotoPickerImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		adapter.notifyDataSetChanged();
	}

	public void addPhotos(ArrayList<String> paths) {
		if (paths != null) {
			for (String path : paths) {
				// Paths beyond the cap are dropped: with 7 held and 4 given, only the first 2 are
				// added.
				if (photos.size() < MAX_COUNT) {
					photos.add(path);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 放在ScrollView里时显示全部行
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/**
	 * 把所有照片（本地路径或网络地址）转成JPEG的Base64，用separator连接，在主线程回调；没有照片时回调""
	 */
	public void getBase64Photos(final Context context, final String separator, final GetBase64PhotosListener listener) {
		// A copy, so photos can change while the worker encodes.
		final ArrayList<String> paths = new ArrayList<>(photos);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final StringBuilder result = new StringBuilder();
				for (String path : paths) {
					try {
						// The source is picked by prefix: "http" (also "https") reads the URL,
						// "content:" goes through the content resolver, and anything else is a
						// file path.
						InputStream in = path.startsWith("http") ? new URL(path).openStream()
								: path.startsWith("content:") ? context.getContentResolver().openInputStream(android.net.Uri.parse(path))
								: new FileInputStream(path);
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						// Images that fail to decode are skipped and add no separator.
						if (bitmap != null) {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
							// The separator goes only between encoded items: three photos with ","
							// give "a,b,c".
							if (result.length() > 0) {
								result.append(separator);
							}
							result.append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The listener is called on the main thread, with "" when nothing was encoded.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.getBase64Photos(result.toString());
					}
				});
			}
		}).start();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell more than the photos while under the cap: 3 photos give 4 cells, 9 give 9
			// with no add cell.
			return photos.size() < MAX_COUNT ? photos.size() + 1 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item.
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_photo_picker_grid_view, null);
			}
			ImageView iv_picker_add = (ImageView) convertView.findViewById(R.id.iv_picker_add);
			ImageView iv_picker_del = (ImageView) convertView.findViewById(R.id.iv_picker_del);
			// Cells below photos.size() are photos; the one after them is the add cell.
			if (position < photos.size()) {
				if (imageLoader != null) {
					imageLoader.loadImage(photos.get(position), iv_picker_add);
				}
				iv_picker_del.setVisibility(View.VISIBLE);
				iv_picker_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Positions were captured at binding; notifyDataSetChanged rebinds every
						// cell, so the later cells get their new positions.
						photos.remove(position);
						notifyDataSetChanged();
					}
				});
				iv_picker_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getContext().startActivity(new Intent(getContext(), ShowBigImageListActivity.class)
								.putExtra("page", position).putStringArrayListExtra("images", photos));
					}
				});
			} else {
				iv_picker_add.setImageResource(defaultAddRes);
				iv_picker_del.setVisibility(View.GONE);
				iv_picker_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The grid's context must be an Activity for the result to come back. The
						// request code is 0 without a loader. The cap is the slots left, so 6 held
						// means at most 3 more.
						ImageSelectorUtils.openPhoto((Activity) getContext(), imageLoader == null ? 0 : imageLoader.getRequestCode(),
								false, MAX_COUNT - photos.size(), camera);
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * 加载照片和打开相册的请求码由使用者给出
	 */
	public static abstract class DefaultPhotoPickerImageLoader {

		/**
		 * Draws the photo at this path into the cell's image view.
		 */
		public abstract void loadImage(String path, ImageView iv);

		/**
		 * The request code the add cell uses; the host matches it in onActivityResult before
		 * calling addPhotos.
		 */
		public abstract int getRequestCode();
	}

	/**
	 * Receives getBase64Photos' separator-joined text on the main thread.
	 */
	public interface GetBase64PhotosListener {
		void getBase64Photos(String base64);
	}
}
