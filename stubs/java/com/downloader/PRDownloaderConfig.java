// Stand-in for PRDownloader's settings: read and connect timeouts in milliseconds.
package com.downloader;

public class PRDownloaderConfig {

	int readTimeout = 20000, connectTimeout = 20000;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {

		private final PRDownloaderConfig config = new PRDownloaderConfig();

		public Builder setReadTimeout(int readTimeout) {
			config.readTimeout = readTimeout;
			return this;
		}

		public Builder setConnectTimeout(int connectTimeout) {
			config.connectTimeout = connectTimeout;
			return this;
		}

		/**
		 * Returns the builder's own instance, so later setter calls still change it; the library
		 * copies into a new config.
		 */
		public PRDownloaderConfig build() {
			return config;
		}
	}
}
