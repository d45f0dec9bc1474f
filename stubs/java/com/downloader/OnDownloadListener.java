// Stand-in for PRDownloader's result listener.
package com.downloader;

public interface OnDownloadListener {
	void onDownloadComplete();

	void onError(Error error);
}
