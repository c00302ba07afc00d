/*
 * Displays a tax calendar web page in a WebView and scrapes it once on a background thread, after
 * the first page other than the index page finishes loading. The scrape downloads the same URL
 * with Jsoup and concatenates the text of every td cell into strhttp. The worker then posts a
 * message whose handler clears istrue, so later page loads skip scraping. Back navigation, from
 * the on-screen button or the back key, steps through WebView history first and otherwise returns
 * to MainActivity.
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

public class Layout_Bsrl extends Activity{
	private Handler hander=new Handler();
	private String strhttp;
	/**
	 * Reused by every scrape and cleared at the start of load, which is synchronized because
	 * several worker threads may run it.
	 */
	private StringBuilder buffer=new StringBuilder();
	protected Handler myHandle;
	private ProgressDialog pdialog;
	private WebView webview;
	/**
	 * Stays true until the first scrape's message is handled, and gates further scrapes.
	 */
	boolean istrue=true;
	
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bsrl);
		// Created on the main thread, so its messages are handled there and istrue is written only
		// on that thread.
		myHandle=new MyHandle();
		SysApplication.getInstance().addActivity(this);
		Button btn=(Button)findViewById(R.id.redian_btn_fanhui);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webview.canGoBack()){
				webview.goBack();
				}else{
					Intent intent=new Intent();
					intent.setClass(Layout_Bsrl.this,MainActivity.class);
				    startActivity(intent);
				    Layout_Bsrl.this.finish();
				}
			}
		});
		
		
		pdialog = new ProgressDialog(Layout_Bsrl.this);
		pdialog.setMessage("页面正在努力加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		
		webview = (WebView) findViewById(R.id.redian_webview);  
	    webview.getSettings().setSupportZoom(true);  
	    webview.getSettings().setUseWideViewPort(true);  
	    webview.getSettings().setBuiltInZoomControls(false);  
	    webview.getSettings().setUseWideViewPort(true);  
	    webview.getSettings().setLoadWithOverviewMode(true);  
	    webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/bsrl.htm"));
		webview.setWebViewClient(new WebViewClient(){
			// Keeps link navigation inside this WebView instead of handing the URL to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			public void onPageFinished(WebView view, String url) {
				  final String urls=url;
				  pdialog.dismiss();
				  
				  if(istrue){
				  // The index page is neither scraped nor clears istrue, so scraping waits for the
				  // first other page.
				  if(!urls.toString().equals(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/index.htm"))){
				  new Thread(new Runnable(){
					  @Override
					  public void run() {
					    load(urls);
					    // Sent even if load failed, because load catches its own exceptions.
					    myHandle.sendMessage(new Message());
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
				// Back is consumed only when WebView history exists; otherwise returning false
				// lets onKeyDown go to MainActivity.
				if(event.getAction()==KeyEvent.ACTION_DOWN){  
		            if(keyCode==KeyEvent.KEYCODE_BACK){  
		                if(webview.canGoBack()){  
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
	 * Makes a second request to url, separate from the WebView's own load, and joins cell text
	 * with no separators; on failure strhttp keeps its previous value.
	 */
	public synchronized void load(String url){
		 try {
            	//url是这个页面的地址  
              Document doc = Jsoup.connect(url). get();
              Elements   elink=  doc.select("td");
              buffer.setLength(0);
              for (Element element : elink) {
            		  buffer.append(element.text());
            	  }
              	strhttp=buffer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	private class MyHandle extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			istrue=false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent();
				intent.setClass(Layout_Bsrl.this, MainActivity.class);
				startActivity(intent);
				Layout_Bsrl.this.finish();
			}
		return super.onKeyDown(keyCode, event);
		}
}
