/*
 * Shows a fixed remote page in a JavaScript-enabled WebView and runs the same scrape-once steps as
 * Layout_TZGG. After a page finishes, a worker thread re-fetches it with Jsoup and joins the text
 * of its table cells into strhttp. It then messages myHandle so that istrue is cleared on the main
 * thread. Back handling walks the WebView history first and otherwise returns to
 * MainActivity_wybs.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Layout_WDSQ extends Activity {
	protected Handler myHandle;
	private ProgressDialog pdialog;
	private WebView webview;
	private Handler hander = new Handler();
	private String strhttp;
	private StringBuilder buffer = new StringBuilder();
	boolean istrue = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wdsq);

		myHandle = new MyHandle();
		SysApplication.getInstance().addActivity(this);

		// 返回button
		Button btn = (Button) findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					Intent intent = new Intent();
					intent.setClass(Layout_WDSQ.this, MainActivity_wybs.class);
					startActivity(intent);
					Layout_WDSQ.this.finish();
				}
			}
		});

		// 加载提示框
		pdialog = new ProgressDialog(Layout_WDSQ.this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		// Webview
		webview = (WebView) findViewById(R.id.redian_webview);

		// 设置WebView属性，能够执行Javascript脚本
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true); // 支持js

		// A WebChromeClient lets page scripts show alert and confirm dialogs, which the WebView
		// ignores without one.
		webview.setWebChromeClient(new WebChromeClient());
		// Lets scripts call window.open without a user gesture.
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webview.loadUrl("http://m.wsq.qq.com/YOUR_COMMUNITY_ID");// 直接加载一个网页

		// 设置WebViewClient类来处理页面跳转
		webview.setWebViewClient(new WebViewClient() {
			// 当打开新链接时，使用当前的WebView，不会使用系统其他浏览器
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 加载URL
				view.loadUrl(url);
				return true;
			}

			// 页面加载完毕，取消ProgressDialog
			public void onPageFinished(WebView view, String url) {
				// Copied into a final local so the Runnable below can capture it.
				final String urls = url;
				pdialog.dismiss();

				// istrue is cleared only when the message is handled, so each page that finishes
				// before then starts a thread; load is synchronized, so their runs do not overlap.
				if (istrue
						&& !urls.toString().equals(
								HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							load(urls);
							// Sent once load returns, even after a failed fetch, so scraping stops
							// either way.
							myHandle.sendMessage(new Message());
						}
					}).start();
				}
				super.onPageFinished(view, url);
			}
		});

		// 监听返回button
		webview.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The key is consumed only when there is history, so otherwise the event reaches
				// onKeyDown, which leaves the screen.
				boolean flag = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)
						&& webview.canGoBack()) {
					webview.goBack(); // goBack()表示返回WebView的上一页面
					flag = true;
				}
				return flag;
			}
		});
	}

	public synchronized void load(String url) {
		try {
			Document doc = Jsoup.connect(url).get();
			Elements elink = doc.select("td");

			// Cleared first so each run replaces the text; cells are joined with no separator, so
			// cells A and B give AB.
			buffer.setLength(0);
			for (Element link : elink) {
				buffer.append(link.text());
			}
			strhttp = buffer.toString();
		} catch (Exception e) {
			// On failure strhttp keeps its previous value, which is null before any successful
			// run.
			e.printStackTrace();
		}
	}

	// 按回退键返回上一级
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_WDSQ.this, MainActivity_wybs.class);
			startActivity(intent);
			Layout_WDSQ.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 页面分析完成后，不再重复分析
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue = false;
		}
	}
}
