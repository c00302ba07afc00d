/*
 * Shows a complaint page from the server in a WebView with JavaScript enabled, behind a loading
 * dialog. Links containing tel: go to the dialer, and other links get the default WebViewClient
 * handling. Each finished page other than the index starts a background Jsoup fetch of that URL,
 * which collects the text of its td cells into strhttp. Fetching continues until MyHandle, reached
 * by a message once a fetch ends, clears istrue. The back key and the return button walk WebView
 * history, then open MainActivity_qxdh.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

public class Layout_ZXTS extends Activity {
	private Handler hander = new Handler();
	private WebView webview;
	private ProgressDialog pdialog;
	private String strhttp;
	protected Handler myHandle;
	private StringBuilder buffer = new StringBuilder();
	boolean istrue=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zxts);
		myHandle = new MyHandle();
		SysApplication.getInstance().addActivity(this);
		Button btn = (Button) findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					Intent intent = new Intent();
					intent.setClass(Layout_ZXTS.this, MainActivity_qxdh.class);
					startActivity(intent);
					finish();
				}
			}
		});
		//弹出提示框 
		pdialog = new ProgressDialog(this); 
	    pdialog.setMessage("页面正在努力加载中..."); 
	   	pdialog.setIndeterminate(false); 
	   	pdialog.setProgress(0); 
	   	pdialog.show();
		webview = (WebView) findViewById(R.id.redian_webview);
		
		webview.getSettings().setSupportZoom(true); // 支持缩放
		webview.getSettings().setUseWideViewPort(true); // 适应屏幕
		webview.getSettings().setBuiltInZoomControls(false); // 隐藏webview缩放按钮
		webview.getSettings().setUseWideViewPort(true); // 适应分辨率
		
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/wechat/Complaint.html"));
		webview.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 电话链接交给拨号界面处理
				if (url.contains("tel:")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
					return true;
				} else {
					// The default WebViewClient returns false here, so the WebView loads the URL
					// itself.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
			public void onPageFinished(WebView view, final String url) {
				final String urls = url;
				pdialog.dismiss();
				// istrue stays true until the message below is handled, so pages finishing before
				// the first fetch ends each start their own thread.
				if (istrue&&!urls.toString().equals(
						HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							load(urls);
							// myHandle belongs to the main thread, so the istrue change happens
							// there rather than on this worker thread.
							myHandle.sendMessage(new Message());
						}
					}).start();
				}
				super.onPageFinished(view, url);
			}
		});
		webview.setOnKeyListener(new View.OnKeyListener() {
			// Only ACTION_DOWN of back with history is consumed. Otherwise the key falls through
			// to onKeyDown, which leaves for MainActivity_qxdh.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& webview.canGoBack()) {
					webview.goBack();
					return true;
				}
				return false;
			}
		});
		
	}

	/**
	 * Both fetch threads write the one buffer, so synchronized keeps them from interleaving.
	 * Errors are only printed, and strhttp changes only after a complete parse.
	 */
	public synchronized void load(String url) {
		try {
			Document document = Jsoup.connect(url).get();
			Elements elink = document.select("td");
			buffer.setLength(0);
			for (Element link : elink) {
				buffer.append(link.text());
			}
			strhttp = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_ZXTS.this, MainActivity_qxdh.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Any message marks the first fetch as done and stops further fetching.
	 */
	private class MyHandle extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue=false;
		}
	}
}
