/*
 * Shows a group page, whose address is built by HttpRequestUtil.server, in a WebView, and passes
 * non-http links to other apps. A progress dialog covers the first load and is dismissed on each
 * onPageFinished. The first finish whose URL differs from the server index page starts a thread
 * that calls load, which fetches that URL with Jsoup and stores the joined text of all td cells in
 * strhttp. The thread then messages MyHandle, which clears istrue so that later loads skip the
 * fetch. Back presses walk the WebView history before returning to MainActivity_qxdh.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Layout_QQQ extends Activity{
	private WebView webview;

	private ProgressDialog pdialog;
	private String strhttp;
	private Handler hander = new Handler();
	private StringBuilder buffer = new StringBuilder();
	protected Handler myHandle;
	/**
	 * Cleared on the UI thread by MyHandle once the first background fetch returns. Until then
	 * every qualifying onPageFinished starts another fetch.
	 */
	boolean istrue = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qqq);
		myHandle = new MyHandle();
		
		SysApplication.getInstance().addActivity(this);

		Button btn = (Button)findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the WebView has history, the button only goes back a page. With none left,
				// it opens MainActivity_qxdh and finishes this screen.
				if(webview.canGoBack()){
					webview.goBack();
				}else{
					Intent intent = new Intent();
					intent.setClass(Layout_QQQ.this , MainActivity_qxdh.class);
					startActivity(intent);
					finish();
				}
			}
		});

		pdialog = new ProgressDialog(this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);      //setProgress() 为此对话框中的进度条可以在后台线程来更新
		pdialog.show();
		webview = (WebView) findViewById(R.id.redian_webview);
		webview.getSettings().setSupportZoom(true);       //支持缩放
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setBuiltInZoomControls(false);//设置内置的缩放设置的显示与隐藏
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true); //允许webview以概览模式加载进来

		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/wechat/QQGroup.html"));
		webview.setWebViewClient(new WebViewClient(){

			/**
			 * URL重定向
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps all navigation in this WebView.
				view.loadUrl(url);
				return true;
			}

			// 非 http 链接交给系统中能处理的应用打开
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				WebResourceResponse response;
				// A URL with a non-http scheme is launched as an ACTION_VIEW intent limited to
				// browsable handlers. Clearing the component and selector leaves the system free
				// to pick the handler. Returning null in both branches lets the WebView continue
				// its own handling of the request.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					in.addCategory(Intent.CATEGORY_BROWSABLE);
					in.setComponent(null);
					in.setSelector(null);
					startActivity(in);
					response = null;
				} else {
					response = super.shouldInterceptRequest(view, url);
				}
				return response;
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				final String urls = url;
				pdialog.dismiss();

				// 仅首次加载完成时抓取页面内容
				if(istrue == true && !urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))){
					// Jsoup's blocking network fetch must stay off the UI thread. The message is
					// posted even if load failed, so the fetch still runs only during the first
					// phase.
					new Thread(new Runnable() {

						@Override
						public void run() {
							load(urls);
							myHandle.sendMessage(new android.os.Message());
						}
					}).start();

				}
				super.onPageFinished(view, url);
			}

		});

		webview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes only a back key-down that can go back in the WebView. Other events
				// return false and fall through to onKeyDown.
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					if(keyCode == KeyEvent.KEYCODE_BACK &&  webview.canGoBack()){
						webview.goBack();
						return true;
					}
				}
				return false;
			}

		});
	}
	/**
	 * Synchronized because overlapping fetch threads share buffer. Texts are concatenated with no
	 * separator, e.g. cells "X" and "Y" give "XY", and no cells give "". If the fetch throws,
	 * strhttp keeps its earlier value.
	 */
	public synchronized void load(String url){
		try {
			Document doc = Jsoup.connect(url).get();   	
			Elements elink = doc.select("td");
			buffer.setLength(0);
			for(Element link:elink){
				buffer.append(link.text());
			}
			strhttp = buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reached when the WebView listener did not consume the key. Back opens MainActivity_qxdh
		// and finishes this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setClass(this,
					MainActivity_qxdh.class);
			startActivity(intent);

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Constructed on the UI thread in onCreate, so the flag is written on the same thread that
	 * reads it in onPageFinished.
	 */
	private class MyHandle extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue = false;
		}

	}
}
