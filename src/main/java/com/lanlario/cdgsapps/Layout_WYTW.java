/*
 * Opens zxtk.htm, resolved through HttpRequestUtil.server, in a WebView with zoom gestures and
 * JavaScript but no zoom buttons, and sets a WebChromeClient with no overrides. A progress dialog
 * covers the load. When a page finishes and istrue is still set, a thread runs load on that URL:
 * load downloads the page with Jsoup, joins the text of every td cell into strhttp, and then
 * messages myHandle to clear istrue. The index URL is never downloaded. Back steps through WebView
 * history where it can and otherwise returns to MainActivity_wybs.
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

public class Layout_WYTW extends Activity {

	private WebView webview;// webView
	private ProgressDialog pdialog;// 进度加载
	protected Handler myHandle;// 消息通知对象
	private Handler hander = new Handler(); 
	/**
	 * Stays true until the first download finishes, so only pages that finish before then start a
	 * download.
	 */
	boolean istrue = true;
	private StringBuilder buffer = new StringBuilder();
	private String strhttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wytw);
		myHandle = new MyHandle();// 初始化
		SysApplication.getInstance().addActivity(this);// 添加到Activity容器中
		Button btn = (Button) findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					Intent intent = new Intent();
					intent.setClass(Layout_WYTW.this,
							MainActivity_wybs.class);
					startActivity(intent);
					Layout_WYTW.this.finish();

				}

			}
		});

		pdialog = new ProgressDialog(this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		webview = (WebView) findViewById(R.id.redian_webview);
		// 设置在webView内部可以缩放
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		// 不显示WebView的缩放按钮
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);// 自适应屏幕
		webview.getSettings().setJavaScriptEnabled(true);
		
		// 设置WebChromeClient
        webview.setWebChromeClient(new WebChromeClient() {
        	
        }); 
        
		webview.loadUrl(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/zxtk.htm"));

		// 判断网页是否加载完成
		webview.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps all navigation inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				final String urls = url;
				pdialog.dismiss();
				if (istrue) {
					// The comparison is exact string equality, so the index page reached with any
					// extra query string is still downloaded.
					if (!urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) // 判断url是否为首页的Url
																		// ，首页的话不必使用jsoup解析
					{
						/** 开启线程抓取服务端的信息 */
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								// load blocks on the network, which is why it runs off the main
								// thread; the message is sent after it returns, even when it
								// fails.
								load(urls);
								myHandle.sendMessage(new Message());
							}
						});
						thread.start();
					}
				}
				super.onPageFinished(view, url);

			}
		});

		// 添加事件，拦截webview回退到软件主界面时,退出程序
		webview.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int k, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (k == KeyEvent.KEYCODE_BACK) {
						// goBack()表示返回webView的上一页面
						if (webview.canGoBack()) {
							webview.goBack();
							return true;
						}
					}
				}
				return false;
			}

		});

	}

	/**
	 * 抓取服务端的信息
	 * 
	 * @param url
	 *            服务端的地址
	 */
	public synchronized void load(String url) {
		Document document;
		try {
			document = Jsoup.connect(url).get(); // 抓取网页html
			Elements elink = document.select("td");
			// Reset before appending, because buffer is a field reused by every download.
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
		// Any back press that reaches the activity leaves for MainActivity_wybs, and
		// super.onKeyDown still runs after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_WYTW.this,
					MainActivity_wybs.class);
			startActivity(intent);
			Layout_WYTW.this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 消息通知对象，收到消息时表示抓取服务端的信息完毕
	 * 
	 */
	private class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Runs on the main thread where myHandle was created, which is the same thread that
			// reads the flag in onPageFinished.
			istrue = false;
		}
	}

}
