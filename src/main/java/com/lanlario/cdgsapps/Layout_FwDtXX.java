/*
 * Shows a web page, loaded from the address returned by HttpRequestUtil.server, in a WebView, with
 * a progress dialog until the first page finishes. After a page other than the index page
 * finishes, and while istrue is set, a background thread uses Jsoup to scrape the text of every td
 * cell at that URL into strhttp. That thread then messages MyHandle, which clears istrue on the UI
 * thread. The on-screen button walks the WebView history first and otherwise returns to
 * MainActivity_qxdh, and the hardware key does the same when the WebView has focus.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TableLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Layout_FwDtXX extends Activity {

	private View view;
	private StringBuilder buffer = new StringBuilder();
	protected Handler myHandle;
	
	private PopupWindow window = null;
	/**
	 * Stays true until the first scrape's message reaches MyHandle, so later page loads skip
	 * scraping; loads that finish before that message arrives can each start a thread.
	 */
	boolean istrue = true;
	private Handler hander = new Handler();
	private String strhttp;
	private WebView webview;
	private EditText edtext;	
	private ProgressDialog pdialog;
	
	private EditText edtextQuxian;
	private String qxjgmc;
	private String swjgmc;
	private TableLayout fwdt_table;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dtll);
		myHandle = new MyHandle();
		SysApplication.getInstance().addActivity(this); 		
		Button btn = (Button) findViewById(R.id.redian_btn_fanhui);
		
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				if (webview.canGoBack()) {
					webview.goBack();
				}else{
					Intent intent = new Intent();
					intent.setClass(Layout_FwDtXX.this, MainActivity_qxdh.class);
					startActivity(intent);
					finish();
				 
				}
				
			}
		});		
		
        pdialog = new ProgressDialog(Layout_FwDtXX.this);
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
		webview.getSettings().setDomStorageEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());		
		webview.loadUrl(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/getbsdz"));

		webview.setWebViewClient(new WebViewClient() {
			
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //电话链接交给拨号界面处理，其余照常加载
                boolean returnValue = false;
                // Returning true keeps tel: links out of the WebView; ACTION_DIAL opens the dialer
                // with the number filled in and places no call.
                if (url.contains("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    returnValue = true;
                } else {
                    returnValue = super.shouldOverrideUrlLoading(view, url);
                }
                return returnValue;
            }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				final String urls = url;
				// Dismissed on every finished page, so only the first load shows the dialog.
				pdialog.dismiss();
				
				if (istrue&&!urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))) {
					new Thread(new Runnable() {
						public void run() {
							// Runs off the UI thread because Jsoup fetches the page over the
							// network; the empty Message only signals that load returned, whether
							// or not it succeeded.
							load(urls);
							Message msg = new Message();
							myHandle.sendMessage(msg);								
						}
					}).start();
	
				}
				super.onPageFinished(view, url);
			}
		});
		
		webview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) { // 表示按返回键
						// 时的操作
						webview.goBack(); // 后退
						return true; // 已处理
					}
				}
				return false;
			}
		});

	}

	/**
	 * Synchronized because several scraping threads can run at once and all share buffer; buffer
	 * is cleared first so each call yields only this page's td text, joined with no separator, and
	 * on any failure strhttp keeps its previous value.
	 */
	public synchronized void load(String url){		
		try { 
			Document doc;
            Elements elink;
			doc = Jsoup.connect(url).get();
			elink = doc.select("td");
			buffer.setLength(0);
			for (Element link : elink) {
				buffer.append(link.text());
				
			}
			strhttp=buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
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
	
	/**
	 * Created in onCreate on the UI thread, so handleMessage and its write to istrue run on that
	 * thread.
	 */
	private class MyHandle extends Handler  {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			istrue=false;			
		}
	}
	

}
