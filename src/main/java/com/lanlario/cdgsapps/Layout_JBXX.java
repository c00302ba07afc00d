/*
 * Shows a fixed web page in a WebView, keeping link navigation inside the view, with a progress
 * dialog until the first page finishes. After a page finishes, while istrue holds and the URL
 * differs from the server index page, a background thread fetches the same URL with Jsoup. It
 * joins the text of all td cells into strhttp and then posts a message to myHandle, which clears
 * istrue on the main thread. The back button and back key step back through WebView history, or
 * open MainActivity when there is none.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// 基本信息
public class Layout_JBXX extends Activity {
	private WebView webview;
	private ProgressDialog pdialog;
	private Handler hander = new Handler();
	private StringBuilder buffer = new StringBuilder();
	private String strhttp;
	/**
	 * Read in onPageFinished and cleared only by MyHandle, both on the main thread. Pages that
	 * finish before the first scrape's message is handled can start further scrapes.
	 */
	boolean istrue = true;
	protected Handler myHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jbxx);
		// Created on the main thread in onCreate, so handleMessage runs there and istrue is
		// written only from that thread.
		myHandle = new MyHandle();
		SysApplication.getInstance().addActivity(this);
		Button btn = (Button) findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					Intent intent = new Intent();
					intent.setClass(Layout_JBXX.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		webview = (WebView) findViewById(R.id.redian_webview);
		webview.getSettings().setSupportZoom(true);// 网页可缩放
		webview.getSettings().setUseWideViewPort(true);// 自适应渲染
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://portal.example/Ydbgpt/ScgsApp/nsrZgcx.html");
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading in the same view keeps link targets inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				// Called on every page finish; only the first call has a visible effect.
				pdialog.dismiss();
				if (istrue && !url.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							load(url);
							// Sent even when load failed, because load catches its own exceptions,
							// so istrue is cleared either way.
							myHandle.sendMessage(new Message());
						}
					}).start();
				}

				super.onPageFinished(view, url);
			}

		});
		webview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a back press with history is consumed; otherwise false lets the activity's
				// onKeyDown open MainActivity.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
					webview.goBack();
					return true;
				}
				return false;
			}
		});
	}

	private class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue = false;
		}

	}

	/**
	 * synchronized so that concurrent scrape threads do not interleave writes to the shared
	 * buffer.
	 */
	public synchronized void load(String url) {
		try {
			Document doc = Jsoup.connect(url).get();
			Elements elink = doc.select("td");
			// Reset so each call's result holds only the current page's cell text.
			buffer.setLength(0);
			for (Element link : elink) {
				buffer.append(link.text());
			}
			// Updated only on success; a failed fetch leaves the previous value in place.
			strhttp = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_JBXX.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
