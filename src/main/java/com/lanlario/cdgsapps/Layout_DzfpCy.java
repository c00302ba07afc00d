/*
 * Asks the server for a web address, opens it in a WebView, and after a page finishes loading may
 * fetch that same address again on a background thread to gather the text of every table cell into
 * strhttp. The istrue flag starts true, and MyHandle clears it once a scrape thread posts its
 * message, so later page loads stop starting new scrapes. Both the return button and the WebView's
 * back key step back through page history first. Otherwise they go to MainActivity and finish.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Layout_DzfpCy extends Activity {
	private WebView webview;
	private String strhttp;
	private ProgressDialog pdialog;
	protected Handler myHandle;
	private Handler hander = new Handler();
	/**
	 * This is reused by load for every scrape and cleared at the start of each one.
	 */
	private StringBuilder buffer = new StringBuilder();
	/**
	 * This stays true until the first scrape thread reports back through myHandle.
	 */
	boolean istrue = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wlzdfp);
		myHandle = new MyHandle();
		SysApplication.getInstance().addActivity(this);
		
		final Button btn = (Button) findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					
					webview.goBack();
				}else{
					Intent intent = new Intent();
					intent.setClass(Layout_DzfpCy.this,
							MainActivity.class);
					startActivity(intent);
					Layout_DzfpCy.this.finish();
				}
			}
		});

		// The dialog is dismissed either in onPageFinished or when the server lookup fails.
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		webview = (WebView) findViewById(R.id.redian_webview);
		
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		MyTask task = new MyTask();
		task.execute(new String[] {
		 HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getyddzfpurl") });
	}

	/**
	 * Fetches url with Jsoup, separately from the WebView, and joins the text of every td with no
	 * separator, so cells "A" and "B" give "AB". The method is synchronized because overlapping
	 * scrape threads share buffer. If an error occurs, strhttp keeps its previous value.
	 */
	public synchronized void load(String url) {

		try {
			Document doc = Jsoup.connect(url).get();
			Elements elink = doc.select("td");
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
	// 点击返回键回到主页面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The WebView's own key listener consumes back while it has history, so this only runs
		// when there is nothing to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Intent intent = new Intent();
			intent.setClass(Layout_DzfpCy.this, MainActivity.class);
			startActivity(intent);
			Layout_DzfpCy.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This handler is created in onCreate, so handleMessage runs on the UI thread, and the flag
	 * change takes effect there.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue = false;
		}
	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(
						Layout_DzfpCy.this);
				String json = util.putGet(params[0]);

				if (json != null && json.startsWith("\ufeff")) {
					json = json.substring(1);
				}
				JSONObject jsonObject = new JSONObject(json);
				// A missing or null statusType is treated the same as an exception, and both
				// produce the failure message.
				if (jsonObject.isNull("statusType")) {
					tishi = "访问服务器失败";

				} else {
					JSONArray jsons = jsonObject.getJSONArray("data");
					// If several entries are present, the last weburl wins.
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject jobject = jsons.getJSONObject(i);
						tishi = jobject.getString("weburl");
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				tishi = "访问服务器失败";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The failure text doubles as a marker that separates errors from a real address.
			if (tishi.equals("访问服务器失败")) {
				pdialog.dismiss();
				Toast.makeText(Layout_DzfpCy.this, "服务器异常", Toast.LENGTH_SHORT).show();
			} else {
				 webview.loadUrl(tishi);
				webview.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
						view.loadUrl(url);
						// Returning true after loading the URL manually keeps link clicks inside
						// this WebView.
						return true;

					}
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						// The default handling cancels the request that has the certificate error,
						// and then a local error page is shown.
						super.onReceivedSslError(view, handler, error);				
						webview.loadUrl("file:///android_asset/errors.html");
					}

					public void onPageFinished(WebView view, final String url) {
						final String urls = url;
						pdialog.dismiss();
						if (istrue == true
								&& !urls.toString().equals(
										HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) {
							// Jsoup performs network I/O, so it runs off the main thread, and the
							// handler message is posted only after load returns.
							new Thread(new Runnable() {
								public void run() {
									load(urls);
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
		}
	}

}
