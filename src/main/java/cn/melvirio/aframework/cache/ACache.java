/*
 * Disk key-value store: each key maps through its MD5 hash to one file in an ACache folder under
 * the app cache directory, holding UTF-8 text or a PNG image. One instance is shared through
 * get().
 */
package cn.melvirio.aframework.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import cn.melvirio.aframework.utils.Md5Utils;

/**
 * 磁盘缓存：每个键一个文件，放在缓存目录的ACache下
 */
public class ACache {

	private static ACache mCache;

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// Creates the folder if absent; when it already exists, mkdirs just returns false.
		dir.mkdirs();
	}

	/**
	 * synchronized so concurrent first calls create one instance; the first caller's context
	 * decides the directory.
	 */
	public static synchronized ACache get(Context ctx) {
		if (mCache == null) {
			mCache = new ACache(new File(ctx.getCacheDir(), "ACache"));
		}
		return mCache;
	}

	private File file(String key) {
		// Hashing turns any key, including ones with slashes, into a valid file name, and the same
		// key always maps to the same file.
		return new File(dir, Md5Utils.GetMD5Code32(key));
	}

	public void put(String key, String value) {
		File f = file(key);
		try (OutputStream out = new FileOutputStream(f)) {
			out.write(value.getBytes(Charset.forName("UTF-8")));
		} catch (IOException e) {
			// A failed write deletes the file, so a partial value is not read back later.
			f.delete();
		}
	}

	public void put(String key, Bitmap value) {
		File f = file(key);
		try (OutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the quality argument has no effect.
			value.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			f.delete();
		}
	}

	public String getAsString(String key) {
		File f = file(key);
		// A missing key returns null, and so does a read error.
		if (!f.exists()) {
			return null;
		}
		try (InputStream in = new FileInputStream(f)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), Charset.forName("UTF-8"));
		} catch (IOException e) {
			return null;
		}
	}

	public Bitmap getAsBitmap(String key) {
		File f = file(key);
		// decodeFile gives null when the file is not an image, for example when the key was stored
		// as text.
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}
}
