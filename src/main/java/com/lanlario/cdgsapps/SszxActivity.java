/*
 * Shows a server page in a WebView behind a progress dialog. Once a page other than the index
 * finishes, it fetches that same URL again with Jsoup on a worker thread and joins the text of
 * every td cell into strhttp. When the worker finishes, it posts to MyHandle on the main thread,
 * which clears istrue so later page loads are not scraped. The title button and the back key step
 * back through WebView history first and otherwise return to MainActivity.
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

/**
 * @Description 实时在线
 * 
 */
public class SszxActivity extends Activity {
	/**
	 * Created in onCreate on the main thread, so its messages are handled there.
	 */
	protected Handler myHandle;
	private WebView webview;
	private Handler hander = new Handler(); // 线程绑定
	private ProgressDialog pdialog; // 等待进度条
	/**
	 * Reused by every load call; load is synchronized, so two workers cannot interleave their
	 * appends.
	 */
	private StringBuilder buffer = new StringBuilder();
	private String strhttp; // 抓取到的页面文本
	/**
	 * Gate for scraping; it is true until MyHandle handles the first message.
	 */
	boolean istrue = true;

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// When the WebView has focus and history, its key listener consumes the back press, so
		// this method does not see it.
		if (KeyCode == event.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(SszxActivity.this, MainActivity.class);
			SszxActivity.this.startActivity(intent);
			SszxActivity.this.finish();
		}
		return super.onKeyDown(KeyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sszx);
		myHandle = new MyHandle();
		SysApplication.getInstance().addActivity(SszxActivity.this);
		// 返回键操作
		Button titleLeft = (Button) findViewById(R.id.redian_btn_fanhui);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back one page if possible; it leaves the activity only when there is no
				// history.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					Intent intent = new Intent();
					intent.setClass(SszxActivity.this, MainActivity.class);
					SszxActivity.this.startActivity(intent);
					SszxActivity.this.finish();
				}
			}
		});
		// 设置加载动画
		pdialog = new ProgressDialog(SszxActivity.this); // 产生进度条
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false); // 设置是否不准确 false准确
		pdialog.setProgress(0); // 设置进度
		pdialog.show(); // 显示进度框

		webview = (WebView) findViewById(R.id.redian_webview);
		webview.getSettings().setSupportZoom(true); // 设置自适应界面放大缩小
		webview.getSettings().setUseWideViewPort(true);
		// 不显示webview缩放按钮
		webview.getSettings().setBuiltInZoomControls(false);
		// 设置全屏显示
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		// 监听下载动作
		webview.setDownloadListener(new DownLoadFkie(SszxActivity.this));
		// 设置加载地址
		webview.loadUrl(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/SSZXServlet?page=1"));
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps links inside this WebView instead
				// of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error replaces the page with the bundled errors.html asset.
				webview.loadUrl("file:///android_asset/errors.html");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page dismisses the dialog; only the first one changes anything.
				pdialog.dismiss(); // 取消等待界面
				final String urls =url ;
				// Example: the first page that is not index.htm finishes while istrue is true,
				// which starts a worker. After that worker's message is handled, istrue is false
				// and later finishes skip scraping. Pages that finish before the message arrives
				// can each start their own worker.
				if (istrue&&!urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							load(urls);
							// Sent even when load failed, because load catches its own exceptions,
							// so one attempt is enough to stop further scraping.
							myHandle.sendMessage(new Message());
						}
					}).start(); // 新建线程
				}
				super.onPageFinished(view, url);
			}

		});

		// 监听返回键相应事件
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
						&& webview.canGoBack()) {
					webview.goBack();
					return true;
				}
				return false;
			}
		});
	}


    private class MyHandle extends Handler {
		@Override // 页面内容抓取完成后不再重复抓取
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue = false;
		}
	}

	/**
	 * 获取输入流生成url文档的元素
	 * 
	 * @Notes:
	 * @param url
	 *            网址
	 */
	public synchronized void load(String url) {
		try {
			// A second, independent HTTP request for the page the WebView already shows.
			Document htmlcodel = Jsoup.connect(url).get();
			Elements elink = htmlcodel.select("td");
			// Cleared first so strhttp holds only this page's text, not earlier pages' text too.
			buffer.setLength(0);
			for (Element link : elink) {
				// Cell texts are joined with no separator.
				buffer.append(link.text());
			}
			strhttp = buffer.toString();
		} catch (Exception e) {
			// On failure strhttp keeps its previous value, or null if no load has succeeded.
			e.printStackTrace();
		}
	}

}
