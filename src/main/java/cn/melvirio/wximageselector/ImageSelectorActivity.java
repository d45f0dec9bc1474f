/*
 * Shows the device's images in a three-column grid and returns the absolute paths the user picks
 * as a string list under SELECT_RESULT with RESULT_OK. onCreate reads the caller's extras, wires
 * the buttons and the adapter, then loadImages reads MediaStore on a worker thread and swaps the
 * result into images on the UI thread. Tapping a cell adds it to or removes it from selected,
 * within maxCount, and updateConfirm keeps the label's count in step. In single mode a tap returns
 * at once. A camera shot is saved as a JPEG in the cache directory and returned as the only path.
 */
package cn.melvirio.wximageselector;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 相册选图：网格显示手机里的图片，多选后确定，或者拍一张照片
 */
public class ImageSelectorActivity extends AppCompatActivity implements View.OnClickListener {

	public static final String EXTRA_SINGLE = "is_single";
	public static final String EXTRA_MAX_COUNT = "max_select_count";
	public static final String EXTRA_CAMERA = "use_camera";
	public static final String SELECT_RESULT = "select_result";
	/**
	 * Matches the capture result in onActivityResult to the request started by the camera button.
	 */
	private static final int REQUEST_CAMERA = 0x10;

	private boolean isSingle;
	private int maxCount;
	/**
	 * Written only on the UI thread, where the adapter reads it.
	 */
	private ArrayList<String> images = new ArrayList<>();
	/**
	 * Kept in tap order and returned in that order.
	 */
	private ArrayList<String> selected = new ArrayList<>();
	private RecyclerView rv_image;
	private TextView tv_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_select);
		isSingle = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
		// The cap is 9 when the caller passes none.
		maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
		rv_image = (RecyclerView) findViewById(R.id.rv_image);
		tv_confirm = (TextView) findViewById(R.id.btn_confirm);
		tv_confirm.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		View btn_camera = findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(this);
		// The camera button shows only when the caller asks for it; it is hidden by default.
		btn_camera.setVisibility(getIntent().getBooleanExtra(EXTRA_CAMERA, false) ? View.VISIBLE : View.GONE);
		// 不分文件夹、不预览
		findViewById(R.id.tv_time).setVisibility(View.GONE);
		findViewById(R.id.fl_folder).setVisibility(View.GONE);
		findViewById(R.id.rl_bottom_bar).setVisibility(View.GONE);
		rv_image.setLayoutManager(new GridLayoutManager(this, 3));
		rv_image.setAdapter(new ImageAdapter());
		// Runs before anything is chosen, so the label starts as the plain confirm text.
		updateConfirm();
		loadImages();
	}

	private void loadImages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Filled off the main thread and swapped in whole on the UI thread, so the adapter
				// never sees a half-built list.
				final ArrayList<String> list = new ArrayList<>();
				// Only the DATA column is asked for, so column 0 is the path; rows come newest
				// first by DATE_ADDED.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						// Rows whose file is gone or whose path is null are skipped.
						if (path != null && new File(path).exists()) {
							list.add(path);
						}
					}
					cursor.close();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						images.clear();
						images.addAll(list);
						rv_image.getAdapter().notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	private void updateConfirm() {
		String confirm = getString(R.string.confirm);
		// With nothing selected the label is the bare string; with 2 chosen and a cap of 9 it
		// reads confirm text plus "(2/9)".
		tv_confirm.setText(selected.isEmpty() ? confirm : confirm + "(" + selected.size() + "/" + maxCount + ")");
	}

	private void confirm() {
		// The caller reads the paths with getStringArrayListExtra(SELECT_RESULT).
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECT_RESULT, selected));
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.btn_confirm) {
			// Confirm does nothing while no image is chosen.
			if (!selected.isEmpty()) {
				confirm();
			}
		} else if (id == R.id.btn_camera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Checks that some app can take the capture intent; without one a toast is shown
			// instead of starting it.
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(intent, REQUEST_CAMERA);
			} else {
				Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No output location is given to the camera, so the shot comes back as a bitmap in the
		// "data" extra.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
				// Uses the internal cache when external storage gives no cache directory; the
				// millisecond timestamp keeps each shot's name apart.
				File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
						"IMG_" + System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					// A photo replaces any selection made in the grid.
					selected.clear();
					selected.add(file.getAbsolutePath());
					confirm();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// ViewHolder is abstract, hence the empty anonymous subclass.
			return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.adapter_images_item, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			final String path = images.get(position);
			ImageView iv_image = (ImageView) holder.itemView.findViewById(R.id.iv_image);
			ImageView iv_select = (ImageView) holder.itemView.findViewById(R.id.iv_select);
			View iv_masking = holder.itemView.findViewById(R.id.iv_masking);
			holder.itemView.findViewById(R.id.tv_camera).setVisibility(View.GONE);
			Glide.with(ImageSelectorActivity.this).load(new File(path)).into(iv_image);
			boolean isSelected = selected.contains(path);
			iv_select.setImageResource(isSelected ? R.drawable.icon_image_select : R.drawable.icon_image_un_select);
			// Single mode hides the check mark, since a tap returns at once.
			iv_select.setVisibility(isSingle ? View.GONE : View.VISIBLE);
			iv_masking.setVisibility(isSelected ? View.VISIBLE : View.GONE);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSingle) {
						selected.clear();
						selected.add(path);
						confirm();
					} else if (selected.contains(path)) {
						selected.remove(path);
					} else if (selected.size() < maxCount) {
						selected.add(path);
					} else {
						Toast.makeText(ImageSelectorActivity.this, "最多只能选" + maxCount + "张", Toast.LENGTH_SHORT).show();
					}
					// Uses the holder's current position, not the bound one, because the row may
					// have moved since binding.
					notifyItemChanged(holder.getAdapterPosition());
					updateConfirm();
				}
			});
		}

		@Override
		public int getItemCount() {
			return images.size();
		}
	}
}
