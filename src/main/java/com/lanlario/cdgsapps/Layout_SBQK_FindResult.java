/*
 * Queries the server for the filings of one nsrdzdah between sbrq and jsrq and lists each filing
 * as a tappable card. onCreate reads the three values from the Intent, shows a progress dialog and
 * starts MyTask. doInBackground parses the JSON into maps off the UI thread. onPostExecute
 * dismisses the dialog, shows any error text and builds one card per row. Tapping a card opens
 * Layout_SBQK_Result, and leaving restarts Layout_SBQK with nsrdzdah, which that screen reads in
 * onCreate.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_SBQK_FindResult extends Activity{
	protected ProgressDialog pdialog;
	protected String sbrq,jsrq,nsrdzdah;
	private LinearLayout linear;
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {    
		 // Layout_SBQK reads nsrdzdah from its extras in onCreate, so the value is passed back in
		 // a new bundle.
		 if (keyCode == KeyEvent.KEYCODE_BACK) { 
				 Intent intent=new Intent();
				 Bundle bundle=new Bundle();
				 bundle.putString("nsrdzdah", nsrdzdah);
				 intent.setClass(Layout_SBQK_FindResult.this, Layout_SBQK.class);
				 intent.putExtras(bundle);
				 startActivity(intent);
				  Layout_SBQK_FindResult.this.finish();
		 }  
		 return super.onKeyDown(keyCode, event);  
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sbqk_findresult);
		SysApplication.getInstance().addActivity(this); 
		
		//进度条弹出框
		pdialog=new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		
		Bundle bundle=getIntent().getExtras();
		sbrq=bundle.getString("sbrq");
		jsrq=bundle.getString("jsrq");
		nsrdzdah=bundle.getString("nsrdzdah");
		
		Button btn_exit=(Button) findViewById(R.id.sbqkresult_btn_fanhui);
		btn_exit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				intent.setClass(Layout_SBQK_FindResult.this, Layout_SBQK.class);
				intent.putExtras(bundle);
				startActivity(intent);
				Layout_SBQK_FindResult.this.finish();
			}
		});
		
		 linear=(LinearLayout)findViewById(R.id.sbqk_linear);
		MyTask mytask =new MyTask();
		// The values go into the query string as received, for example sbrqq=Y-2-1 for a start
		// date built by Layout_SBQK.
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getsbxxs?nsrdzdah=")+nsrdzdah+"&sbrqq="+sbrq+"&sbrqz="+jsrq);
	}
	
	private class MyTask extends AsyncTask<String,Integer,String>{
		/**
		 * Filled on the background thread and read only in onPostExecute, which runs after
		 * doInBackground returns.
		 */
		ArrayList<HashMap<String, String>> arraylist=new ArrayList<HashMap<String,String>>();
		/**
		 * Empty means success; any non-empty text is shown as a toast.
		 */
		String tishi="";
		@Override
		protected String doInBackground(String... params) {
			try {		
				HttpRequestUtil hrutil=new HttpRequestUtil(Layout_SBQK_FindResult.this);
				String json=hrutil.putGet(params[0]);
				
				//去掉开头的BOM
				if(json!=null&&json.startsWith("\uFEFF")){
					json=json.substring(1);
				}
				
				JSONObject jsonobj=new JSONObject(json);
				// Expects an object whose data array holds objects with the fields pzxh, sbrq,
				// ybtse and zsxmmc. A missing key throws and sends control to the catch.
				JSONArray jsons=jsonobj.getJSONArray("data");
				for(int i=0;i<jsons.length();i++){
					JSONObject jobject=jsons.getJSONObject(i);
					HashMap<String, String> hashmap=new HashMap<String, String>();
					hashmap.put("pzxh",jobject.getString("pzxh"));
					hashmap.put("sbrq",jobject.getString("sbrq"));
					hashmap.put("ybtse",jobject.getString("ybtse"));
					hashmap.put("zsxmmc",jobject.getString("zsxmmc"));
					arraylist.add(hashmap);	
				}
			
			} catch (Exception e) {
				e.printStackTrace();
				tishi="服务器连接失败,请稍后重试";
				// Clearing drops any rows added before the failure, so an error shows a toast and
				// no cards rather than a partial list.
				arraylist.clear();
			}
			
			// The result is unused; onPostExecute works from arraylist and tishi.
			return null;
			
		}
		@Override
		protected void onPostExecute(String result){
			pdialog.dismiss();
			if(!tishi.equals("")){
				Toast.makeText(Layout_SBQK_FindResult.this, tishi, Toast.LENGTH_SHORT).show();
			}
			// An empty data array with no error shows neither cards nor a message.
			for(int i=0;i<arraylist.size();i++){
				HashMap<String, String> maps=arraylist.get(i);
				
				//要设置的空间结构
				LinearLayout sp_params=new LinearLayout(Layout_SBQK_FindResult.this);
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only the card gets the 10-pixel top margin, which spaces the cards apart; the
				// text views share the margin-free param.
				params.setMargins(0, 10, 0, 0);
				sp_params.setLayoutParams(params);
				sp_params.setBackgroundResource(R.drawable.layout_yuanjiao);
				sp_params.setOrientation(LinearLayout.VERTICAL);
				
				TextView tx=new TextView(Layout_SBQK_FindResult.this);
				tx.setText("日期:"+maps.get("sbrq"));
				tx.setLayoutParams(param);
				tx.setTextAppearance(Layout_SBQK_FindResult.this, R.style.fengxiandate);
				
				// Never added to the card, so it stays hidden and only carries pzxh for the click
				// listener below.
				final TextView txyincang=new TextView(Layout_SBQK_FindResult.this);
				txyincang.setText(""+maps.get("pzxh"));
				txyincang.setLayoutParams(param);
				txyincang.setTextAppearance(Layout_SBQK_FindResult.this, R.style.fengxiandate);
				
				TextView txbiaoti=new TextView(Layout_SBQK_FindResult.this);
				txbiaoti.setText("申报表名称:"+maps.get("zsxmmc"));
				txbiaoti.setLayoutParams(param);
				txbiaoti.setTextAppearance(Layout_SBQK_FindResult.this, R.style.fengxianbiaoti);
				
				TextView txbiaoti3=new TextView(Layout_SBQK_FindResult.this);
				txbiaoti3.setText("税额:"+maps.get("ybtse"));
				txbiaoti3.setLayoutParams(param);
				txbiaoti3.setTextAppearance(Layout_SBQK_FindResult.this, R.style.fengxianbiaoti);
				
				TextView txbiaoti4=new TextView(Layout_SBQK_FindResult.this);
				txbiaoti4.setText("详情请点击>>>");
				txbiaoti4.setLayoutParams(param);
				txbiaoti4.setTextAppearance(Layout_SBQK_FindResult.this, R.style.fengxianbiaoti);
				
				//在父布局中加控件
				sp_params.addView(tx);
				sp_params.addView(txbiaoti);
				sp_params.addView(txbiaoti3);
				sp_params.addView(txbiaoti4);
				
				//子布局绑定点击事件
				sp_params.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(Layout_SBQK_FindResult.this, Layout_SBQK_Result.class);
						Bundle bundle=new Bundle();
						bundle.putString("pzxh", txyincang.getText().toString());
						bundle.putString("nsrdzdah", nsrdzdah);
						// The query values travel along, so the next screen receives the same
						// criteria as this one.
						bundle.putString("sbrq", sbrq);
						bundle.putString("jsrq", jsrq);
						intent.putExtras(bundle);
						startActivity(intent);
						
					}
					
				});
				//在主布局加父控件
				linear.addView(sp_params);
			}
			
		}
	}
}
