// Stand-in for PRDownloader's error report.
package com.downloader;

public class Error {

	Error() {
	}
}
