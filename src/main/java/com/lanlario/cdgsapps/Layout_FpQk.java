/*
 * Shows a fixed web page in a WebView and scrapes the text of its table cells. onCreate sets up
 * and loads the page and installs a WebViewClient. Its onPageFinished dismisses the progress
 * dialog and, while istrue holds, starts a thread that runs load on the finished URL and then
 * messages MyHandle. load fetches that URL again with Jsoup and joins the text of every td into
 * strhttp. MyHandle then clears istrue on the UI thread, so only pages that finish before that
 * message is handled start a scrape. MyTask reads a URL from a JSON reply and loads it with the
 * same client behaviour.
 */
package com.lanlario.cdgsapps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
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

public class Layout_FpQk extends FragmentActivity {
	
	private WebView webview;
	private Handler hander=new Handler();
	private ProgressDialog pdialog;
	/**
	 * Reused by every load call and cleared at its start. load is synchronized, so threads started
	 * by several finished pages never interleave their appends.
	 */
	private StringBuilder buffer=new StringBuilder();
	/**
	 * Joined cell text from the last load that got through; a failed load leaves the previous
	 * value.
	 */
	private String strhttp;
	protected Handler myHandle;
	
	/**
	 * True until MyHandle handles its first message, after which finished pages no longer start a
	 * scrape.
	 */
	boolean istrue=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wlfpnew);
		
		myHandle=new MyHandle();
		
		SysApplication.getInstance().addActivity(this);
		Button btn=(Button) findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps back through the WebView's history first, and leaves for MainActivity only
				// when there is no page to go back to.
				if(webview.canGoBack()){
					webview.goBack();
				}else{
					Intent intent=new Intent();
					intent.setClass(Layout_FpQk.this, MainActivity.class);
					Layout_FpQk.this.startActivity(intent);
					Layout_FpQk.this.finish();
				}
			}
		});
		
		pdialog=new ProgressDialog(this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		
	   webview=(WebView) findViewById(R.id.redian_webview);
	   webview.getSettings().setSupportZoom(true);
	   webview.getSettings().setUseWideViewPort(true);
	   webview.getSettings().setBuiltInZoomControls(false);
	   WebSettings setting=webview.getSettings();
	   setting.setJavaScriptEnabled(true);
	   webview.getSettings().setUseWideViewPort(true); 
	   webview.getSettings().setLoadWithOverviewMode(true);
	   webview.loadUrl("http://12366wap.sc-n-tax.gov.cn/Ydbgpt/ScgsApp/fpcx1.html");
	   webview.setWebViewClient(new WebViewClient(){

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Loading the URL in this view and returning true keeps link navigation inside the
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {	
			super.onReceivedSslError(view, handler, error);
			// After the superclass handles the SSL error, the view is switched to the bundled
			// error page.
			webview.loadUrl("file:///android_asset/errors.html");
		}
		
		@Override
		public void onPageFinished(WebView view, final String url) {
			final String urls=url;
			pdialog.dismiss();
			if(istrue){
				// The server's index page is never scraped; every other finished URL is, while
				// istrue holds.
				if(!urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))){
					// Jsoup does blocking network I/O, so it runs on its own thread rather than
					// the UI thread.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							load(urls);
							Message msg=new Message();
							// Sent after load returns, whether it succeeded or not, so the first
							// scrape to finish turns off later ones.
							myHandle.sendMessage(msg);
						}
					}).start();
				}
				
			}	
			
			super.onPageFinished(view, url);
		}
		
	   });
	   webview.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events are handled. A back press with history is consumed;
				// otherwise false lets the activity's onKeyDown send the user to MainActivity.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {  
		            if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {  
		            	webview.goBack();
		                return true;  
		            }  
		        }
				return false;
			}
		});
	   
	}
	
	public synchronized void load(String url){
		
		try{
			  // A separate request, so it parses the HTML the server returns, not the page as any
			  // scripts in the WebView changed it.
			  Document doc=Jsoup.connect(url).get();
			  Elements elink=doc.select("td");
			  
			  buffer.setLength(0);
			  for(Element link:elink){
				  
				  // Cell texts are joined with no separator; for example, cells "A" and "B" give
				  // "AB".
				  buffer.append(link.text());
			  }
			  
			  strhttp=buffer.toString();
		 }catch(Exception e){
			  e.printStackTrace();
		  }
	  }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key opens MainActivity and finishes this screen before the event is still
		// handed on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			intent.setClass(Layout_FpQk.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class MyTask extends AsyncTask<String, Integer, String>{

		/**
		 * Starts empty and is set to the failure text or to the last weburl found; onPostExecute
		 * chooses its branch from this value.
		 */
		String tishi="";
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil hr = new HttpRequestUtil(Layout_FpQk.this);
				String result = hr.putGet(params[0]);
				if (result!=null&&result.startsWith("\ufeff")){
					result=result.substring(1);
				}
				JSONObject jsonObject=new JSONObject(result);

				if(jsonObject.getString("statusType")==null){
					tishi="访问服务器失败";
				}else{
					JSONArray jsons=jsonObject.getJSONArray("data");
					// Each element overwrites tishi, so the weburl of the last element in data is
					// the one loaded.
					for(int i = 0; i < jsons.length(); i++){
						JSONObject json=jsons.getJSONObject(i);
						tishi=json.getString("weburl");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// The failure text set in doInBackground shows a server-error toast instead of loading
			// a page.
			if(tishi.equals("访问服务器失败")){
				Toast.makeText(Layout_FpQk.this, "服务器异常", Toast.LENGTH_SHORT).show();
			}else{
				webview.loadUrl(tishi);
				// Installs a client that behaves like the one from onCreate, including the istrue
				// check, so pages reached from this URL are scraped the same way.
				webview.setWebViewClient(new WebViewClient(){

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {

						view.loadUrl(url);
						return true;
					}

					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						super.onReceivedSslError(view, handler, error);
						webview.loadUrl("file:///android_asset/errors.html");
					}

					@Override
					public void onPageFinished(WebView view, final String url) {
						final String urls=url;
						pdialog.dismiss();
						if(istrue){
							if(!urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))){
								new Thread(new Runnable() {

									@Override
									public void run() {
										load(urls);
										Message msg=new Message();
										myHandle.sendMessage(msg);
									}
								}).start();
							}

						}

						super.onPageFinished(view, url);
					}

				});
				webview.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
								webview.goBack();
								return true;
							}
						}
						return false;
					}
				});
			}
		}
	}
	private class MyHandle extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Runs on the UI thread once the first scrape thread finishes; later onPageFinished
			// calls then skip starting a scrape.
			istrue=false;
		}
		
	}

}
