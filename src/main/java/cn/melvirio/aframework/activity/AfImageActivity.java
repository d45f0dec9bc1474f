/*
 * Adds image picking on top of AfActivity. The subclass calls dialogUpload.showDialog(), and the
 * choice opens the camera or the gallery. onActivityResult turns the returned Uri into a file path
 * and a decoded Bitmap, then calls getImageBitmap. For the camera, an empty MediaStore entry is
 * created first, and its Uri is kept in cameraUri across recreation through the saved state. That
 * entry is deleted if the capture does not succeed.
 */
package cn.melvirio.aframework.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.melvirio.aframework.dialog.UploadImageDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.BasePresenter;

/**
 * 可拍照或从相册选择图片的Activity：dialogUpload.showDialog()选择来源，结果回调getImageBitmap(Uri, String, Bitmap)
 */
public abstract class AfImageActivity<P extends BasePresenter> extends AfActivity<P> {

	private static final int REQUEST_CAMERA = 2001;
	private static final int REQUEST_ALBUM = 2002;

	protected UploadImageDialog dialogUpload;
	/**
	 * MediaStore entry the camera writes into; set in openCamera and cleared when the capture is
	 * not completed.
	 */
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the pending capture Uri, since the activity can be recreated while the
			// camera is in front and the result still needs it.
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
		// Any type other than TYPE_CAMERA opens the album.
		dialogUpload = new UploadImageDialog(this, new OnCallbackListener() {
			@Override
			public void onCallback(int type, Object... obj) {
				if (type == UploadImageDialog.TYPE_CAMERA) {
					openCamera();
				} else {
					openAlbum();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	private void openCamera() {
		// If insert gives null, onActivityResult takes the branch for a null cameraUri and reads
		// the thumbnail from the result data.
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri),
				REQUEST_CAMERA);
	}

	private void openAlbum() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel or failure the empty camera entry is removed so no blank item is left behind;
		// album results need no cleanup.
		if (resultCode != RESULT_OK) {
			if (requestCode == REQUEST_CAMERA && cameraUri != null) {
				getContentResolver().delete(cameraUri, null, null);
				cameraUri = null;
			}
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			if (cameraUri != null) {
				// The path is null when MediaStore has no DATA value, and the bitmap is null when
				// decoding fails.
				getImageBitmap(cameraUri, getImagePath(cameraUri), uriToBitmap(cameraUri));
			} else if (data != null) {
				// 没有输出地址时相机只返回缩略图
				getImageBitmap(null, null, (Bitmap) data.getParcelableExtra("data"));
			}
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			// Album results without a Uri are ignored by the condition above.
			Uri uri = data.getData();
			getImageBitmap(uri, getImagePath(uri), uriToBitmap(uri));
		}
	}

	/**
	 * 拍照或相册选择的图片，imageBitmap可能为null
	 */
	public abstract void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap);

	public abstract void getImageBitmap(Bitmap imageBitmap);

	private String getImagePath(Uri uri) {
		// file Uris already carry the path; other schemes are looked up in MediaStore's DATA
		// column, giving null for a null or empty cursor.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	protected Bitmap uriToBitmap(Uri uri) {
		// The stream is closed by try-with-resources; read or permission failures return null
		// instead of throwing.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException | SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 图片转成JPEG的Base64字符串
	 */
	protected String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80 of 100; NO_WRAP keeps the Base64 text on one line without line
		// breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
