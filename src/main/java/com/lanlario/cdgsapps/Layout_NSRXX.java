/*
 * Hosts a WebView that opens a fixed page and, after pages finish loading, pulls table-cell text
 * from the finished URL with Jsoup on a worker thread. onPageFinished dismisses the progress
 * dialog. While istrue is set and the page is not the index URL, it also starts a thread that
 * calls load and then sends a message to MyHandle. MyHandle clears istrue on the main thread, so
 * pages that finish after that start no more threads. The back button and the back key step back
 * through the WebView history and otherwise open MainActivity_qxdh.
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

public class Layout_NSRXX extends Activity {

	private WebView webview;// 用于显示网页
	private ProgressDialog pdialog;

	private Handler hander = new Handler();

	/**
	 * Created in onCreate on the main thread, so its messages are handled on the main thread.
	 */
	protected Handler myHandle;
	private String strhttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nsrxx);
		myHandle = new MyHandle();
		SysApplication.getInstance().addActivity(this);
		Button btn = (Button) findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The on-screen button first walks back through the WebView history and leaves for
				// MainActivity_qxdh only when there is none.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					Intent intent = new Intent();
					intent.setClass(Layout_NSRXX.this,
							MainActivity_qxdh.class);
					startActivity(intent);
					finish();
				}
			}
		});
		pdialog = new ProgressDialog(Layout_NSRXX.this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		webview = (WebView) findViewById(R.id.redian_webview);
		// 开启WebView的缩放功能
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setBuiltInZoomControls(false);// 隐藏缩放按钮
		// 自适应屏幕
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		// 开启WebView的JavaScript功能
		webview.getSettings().setJavaScriptEnabled(true);
		// 添加文件下载
		webview.setDownloadListener(new DownLoadFkie(this));
		webview.loadUrl(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/wechat/AndroidSchool.html"));
		webview.setWebViewClient(new WebViewClient() {
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view,String url) { 
	         // Loading the clicked URL here and returning true keeps every navigation inside this
	         // WebView instead of handing it to another app.
	         view.loadUrl(url);
	         return true;
	        }

			@Override
			public void onPageFinished(WebView view, String url) {
				final String urls = url;
				// Runs for every finished page; dismissing a dialog that is already hidden does
				// nothing.
				pdialog.dismiss();
				if (istrue) {
					if (!urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) {
						// Jsoup's get does network I/O, which Android does not allow on the main
						// thread, so load runs on a new thread. The message is sent only after
						// load returns.
						new Thread(new Runnable() {
							@Override
							public void run() {
								load(urls);
								myHandle.sendMessage(new Message());
							}

						}).start();
					}
				}
				super.onPageFinished(view, url);

			}
		});

		// 设置返回键监听
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (webview.canGoBack()) {
						webview.goBack();
						// Consuming the key stops the activity's onKeyDown from also leaving for
						// MainActivity_qxdh; with no history, the key falls through to it.
						return true;
					}
				}
				return ret;
			}
		});
	}

	// 解析HTML相关文档
	private StringBuilder buffer = new StringBuilder();
	/**
	 * Read in onPageFinished and cleared by MyHandle, both on the main thread; nothing sets it
	 * back to true.
	 */
	boolean istrue = true;

	/**
	 * Synchronized so that two worker threads cannot interleave on the shared buffer. It fetches
	 * the URL again with Jsoup instead of reading the WebView's page, and on any failure the
	 * strhttp field keeps its earlier value.
	 */
	public synchronized void load(String strhttp) {
		Document doc;
		try {
			doc = Jsoup.connect(strhttp).get();
			// 根据关键字获取
			Elements elink = doc.select("td");
			// Clearing drops the text from an earlier call. Cells are joined with no separator, so
			// cells "A" and "B" give "AB".
			buffer.setLength(0);
			for (Element link : elink) {
				// 解析HTML为text文本类型
				buffer.append(link.text());
			}
			this.strhttp = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 监听返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity_qxdh.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyHandle extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Once this runs, pages that finish later start no more threads; threads started
			// before it still run to the end.
			istrue = false;
		}
	}
}
