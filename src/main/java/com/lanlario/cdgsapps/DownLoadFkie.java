/*
 * Handles a file download started from a web page by wrapping the download URL in an ACTION_VIEW
 * intent and starting it from the held activity, so the system picks the app that opens it.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的文件下载：交给系统打开下载地址
 */
public class DownLoadFkie implements DownloadListener {
	private Activity app;

	public DownLoadFkie(Activity app) {
		this.app = app;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// Only the URL is used; the user agent, content disposition, MIME type and length are
		// ignored.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		app.startActivity(intent);
	}
}
