/*
 * Shows a server page in a WebView with JavaScript enabled, passes downloads to DownLoadFkie and
 * keeps every clicked link inside the view. Each finished page dismisses the progress dialog.
 * While istrue holds, a page other than the index page starts a thread that fetches it again with
 * Jsoup and then messages myHandle, which clears istrue on the main thread. Back presses walk web
 * history when possible and otherwise return to MainActivity.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 热点问答界面
 * 
 *
 */
public class Layout_RedianWenTi extends Activity{
	//加载进度对话框
	private ProgressDialog pdialog;
	//加载内容
	private WebView webview;
	
	private Handler hander = new Handler();
	private StringBuilder buffer=new StringBuilder(); 
	private String strhttp;
	//安卓线程处理
	protected Handler myHandle;
	boolean istrue=true;
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_redianwenti);
		// The handler is built on the main thread, so the istrue update in handleMessage happens
		// there rather than on the worker.
		myHandle=new MyHandle();
		SysApplication.getInstance().addActivity(this); 
		Button btn=(Button) this.findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
					if(webview.canGoBack()){
						webview.goBack();
					}else{
						Intent intent=new Intent();
						intent.setClass(Layout_RedianWenTi.this, MainActivity.class);
						startActivity(intent);
						Layout_RedianWenTi.this.finish();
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
		webview.getSettings().setJavaScriptEnabled(true);//可以运行js
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.loadUrl(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/wechat/Server.html"));//加载到webview中
		//make download working
		webview.setDownloadListener(new DownLoadFkie(this)); 
		
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				// Every URL, whatever its host, stays in this WebView; returning true marks the
				// navigation as handled here.
				view.loadUrl(url);
				return true;
			}
			//当SSL证书出错的时候
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error){
				// The base implementation cancels the load, so the page with the certificate error
				// is not shown before the bundled error page replaces it.
				super.onReceivedSslError(view, handler, error);
				webview.loadUrl("file:///android_asset/errors.html");//如果连接失败，就加载本地的asset的目录的网页
			}
			//当页面已经加载完毕
			@Override
			public void onPageFinished(WebView view,String url){
				final String urls=url;
				pdialog.dismiss();
				//把访问的网页获取到解析并判断内容是不是首页
				//如果不是首页就获取内容
				if (istrue&&urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))!=true) {
					new Thread(new Runnable(){
							@Override
							public void run() {
								load(urls);
								myHandle.sendMessage(new Message());
							}
					}).start();
				}
				
				super.onPageFinished(view, url);
			}
		});
		webview.setOnKeyListener(new android.view.View.OnKeyListener(){
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
					//按下的如果是BACK，同时网页可以后退
					if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)&&webview.canGoBack()){   
						webview.goBack();
						return true;
					}
					return false;
			}
		});
	}
	
	/**
	 * Fetches the page separately with Jsoup on the calling thread and joins the text of all td
	 * cells, without separators, into strhttp. Failures only print a stack trace.
	 */
	public synchronized void load(String url){	
		try {
			Document doc = Jsoup.connect(url).get();
			Elements elink = doc.select("td");
			buffer.setLength(0);
			for(Element link:elink){
				buffer.append(link.text());
			}
			strhttp=buffer.toString();
		 }catch (Exception e) {
			 e.printStackTrace();  
		 }
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		
         // Reached when the WebView's key listener returns false, as when the WebView lacks focus
         // or history; a back press then opens MainActivity and finishes this screen.
         if (keyCode == KeyEvent.KEYCODE_BACK) {  
             Intent intent = new Intent();
             intent.setClass(Layout_RedianWenTi.this, MainActivity.class);
             startActivity(intent);
             Layout_RedianWenTi.this.finish();
         }  
         return super.onKeyDown(keyCode, event);    
	}

	private class MyHandle extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue=false;
		}
		
	}
}
