/*
 * Shows a web page whose address is itself fetched from the server. MyTask requests a JSON reply,
 * takes the weburl field from its data array, and onPostExecute loads that URL; only then are the
 * WebViewClient and key listener installed. As in the other web screens, the first finished page
 * other than the index page triggers a background Jsoup fetch of its td text, after which MyHandle
 * clears istrue. If the lookup fails, the dialog is dismissed and a toast is shown, and the
 * WebView is given no URL.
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

public class Layout_Ydsb extends Activity {
	private WebView webview;
	private ProgressDialog pdialog;
	private Handler hander = new Handler();
	private String strhttp;
	private StringBuilder buffer = new StringBuilder();
	/**
	 * Cleared on the UI thread by MyHandle once the first background fetch completes; read in
	 * onPageFinished.
	 */
	boolean istrue = true;
	protected Handler myHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ydsbs);
		myHandle = new MyHandle();
		SysApplication.getInstance().addActivity(this);
		Button btn = (Button) findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) { // 表示按返回键
					// 时的操作
					webview.goBack(); // 后退
				} else {
					Intent intent = new Intent();
					intent.setClass(Layout_Ydsb.this, MainActivity.class);
					startActivity(intent);
					Layout_Ydsb.this.finish();

				}
			}
		});
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		webview = (WebView) findViewById(R.id.redian_webview);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setBuiltInZoomControls(false);
		// 告诉WebView启用JavaScript执行。默认的是false。
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		// The page URL is not known yet, so the WebView is only configured here and loading waits
		// for MyTask.
		MyTask mytask = new MyTask();
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getydsburl"));

	}

	/**
	 * synchronized because each finished page can start its own thread and all of them share
	 * buffer; failures only print a trace.
	 */
	public synchronized void load(String urlv) {

		try {
			Document doc = Jsoup.connect(urlv).get();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_Ydsb.this, MainActivity.class);
			startActivity(intent);
			this.finish();

		}
		return super.onKeyDown(keyCode, event);

	}

	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue = false;
		}
	}

	private class MyTask extends AsyncTask<String, Integer, String> {

		/**
		 * Holds either the failure literal or the URL to load; onPostExecute tells the two apart
		 * by comparing against that literal.
		 */
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(Layout_Ydsb.this);
				String result = util.putGet(params[0]);
				// Removes a leading byte-order mark so JSONObject starts parsing at the brace.
				if (result != null && result.startsWith("\ufeff")) {
					result = result.substring(1);
				}
				JSONObject js = new JSONObject(result);
				// A reply with no statusType field, or with a null one, counts as a failure even
				// when data is present.
				if (js.isNull("statusType")) {
					tishi = "访问服务器失败";
				} else {
					JSONArray jsons = js.getJSONArray("data");
					// Each element overwrites tishi, so with several entries the last weburl wins.
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject jobject = jsons.getJSONObject(i);
						tishi = jobject.getString("weburl");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Must be the very same text as the check in onPostExecute; if the texts differ,
				// failures would be passed to loadUrl.
				tishi = "访问服务器失败";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed here on failure; on success it stays up until
			// onPageFinished.
			if (tishi.equals("访问服务器失败")) {
				pdialog.dismiss();
				Toast.makeText(Layout_Ydsb.this, "服务器异常", Toast.LENGTH_SHORT)
						.show();
			} else {
				webview.loadUrl(tishi);
				// The client is set after loadUrl has been called; both run in this same UI-thread
				// method.
				webview.setWebViewClient(new WebViewClient() {// 作用是做某些操作，比如拦截按钮，或是处理错误。
							// 当你的程序需要得知网页加载的一些信息是，就会用到这个，它有几个常用的方法。
							@Override
							// 意思是说，当需要从一个网页跳转到另一个网页时，我们希望目标网页仍然在当前WebView中显示，
							// 而不是打开系统浏览器。
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {

								// Keeps followed links in this WebView.
								view.loadUrl(url);
								return true;
							}

							@Override
							public void onReceivedSslError(WebView view,
									SslErrorHandler handler, SslError error) {
								// The base implementation cancels the request, and the view is
								// then sent to the bundled error page instead.
								super.onReceivedSslError(view, handler, error);
								webview.loadUrl("file:///android_asset/errors.html");
							}

							@Override
							public void onPageFinished(WebView view,
									final String url) {
								pdialog.dismiss();
								final String urls = url;
								// Only fetches while istrue is still set, and never for the index
								// page; several threads may still start before the first message
								// arrives.
								if (istrue) {
									if (!urls
											.toString()
											.equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) {

										new Thread(new Runnable() {

											@Override
											public void run() {
												Layout_Ydsb.this.load(urls);
												myHandle.sendMessage(new Message());
											}
										}).start();
									}
								}
								super.onPageFinished(view, url);
							}

						});
				webview.setOnKeyListener(new View.OnKeyListener() {// 支持返回网页按钮操作

							@Override
							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_DOWN) {
									// Consumes back only when WebView history exists; otherwise
									// false passes the key on to the activity's onKeyDown.
									if (keyCode == KeyEvent.KEYCODE_BACK) {
										// 这里处理返回键
										if (webview.canGoBack()) { // 表示按返回键
											// 时的操作
											webview.goBack(); // 后退
											return true; // 已处理
										}

									} else {
										return false;
									}
								}
								return false;

							}
						});

			}
		}
	}
}
