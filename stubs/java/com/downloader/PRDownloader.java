// Stand-in for PRDownloader: copies a URL's bytes into dirPath/fileName on a background thread and reports on the main thread.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PRDownloader {

	static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

	public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
		config = downloaderConfig;
	}

	public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
		return new DownloadRequestBuilder(url, dirPath, fileName);
	}

	public static class DownloadRequestBuilder {

		private final String url, dirPath, fileName;

		DownloadRequestBuilder(String url, String dirPath, String fileName) {
			this.url = url;
			this.dirPath = dirPath;
			this.fileName = fileName;
		}

		public DownloadRequest build() {
			return new DownloadRequest(url, new File(dirPath, fileName));
		}
	}

	public static class DownloadRequest {

		private static int nextId = 1;
		private final String url;
		private final File file;

		DownloadRequest(String url, File file) {
			this.url = url;
			this.file = file;
		}

		public int start(final OnDownloadListener listener) {
			final Handler main = new Handler(Looper.getMainLooper());
			// Each start gets its own new thread, with no way to pause or cancel it; the library
			// runs requests on its own executor.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Error result = copy();
					main.post(new Runnable() {
						@Override
						public void run() {
							if (result == null) {
								listener.onDownloadComplete();
							} else {
								listener.onError(result);
							}
						}
					});
				}
			}).start();
			// Ids here count up with each start; the library derives the id from url, dirPath and
			// fileName, so the same request gets the same id.
			return nextId++;
		}

		private Error copy() {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(config.connectTimeout);
				conn.setReadTimeout(config.readTimeout);
				if (conn.getResponseCode() >= 400) {
					return new Error();
				}
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				return null;
			} catch (IOException e) {
				file.delete();
				return new Error();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
