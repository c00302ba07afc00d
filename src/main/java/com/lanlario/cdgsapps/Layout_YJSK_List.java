/*
 * Fetches records for nsrdzdah within a date range on an AsyncTask and adds one clickable card per
 * record to linear. Tapping a card opens Layout_YJSK_XX with that record's yjskxh plus the search
 * values. Return and back both reopen Layout_YJSK with nsrdzdah and finish this screen.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_YJSK_List extends Activity {

	protected String nsrdzdah;// 个人代征的维一标示
	protected String sbrq;// 申报日期
	protected String jsrq;// 结束日期
	/**
	 * Shown in onCreate before the task starts and dismissed in onPostExecute.
	 */
	protected ProgressDialog pdialog;
	protected LinearLayout linear;//包裹组件

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("nsrdzdah", nsrdzdah);
			intent.setClass(Layout_YJSK_List.this, Layout_YJSK.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjsk_list);
		// 将Activity最短添加到list中
		SysApplication.getInstance().addActivity(this);
		
		this.pdialog = new ProgressDialog(this);// 建立ProgressDialog对象
		this.pdialog.setMessage("加载中...");// 设置进度条的提示信息
		this.pdialog.setIndeterminate(false);// 设置进度条是否是不明确的
		this.pdialog.setProgress(0);// 进度清零
		this.pdialog.show();
		Bundle bundle = this.getIntent().getExtras();
		this.sbrq = bundle.getString("yjksrq");
		this.jsrq = bundle.getString("yjsjrq");
		this.nsrdzdah = bundle.getString("nsrdzdah");
		this.linear=(LinearLayout) findViewById(R.id.yjsk_linear);//包裹组件
		MyTask mytask=new MyTask();
		// nsrdzdah, the start date as lrrqq and the end date as lrrqz are URI-encoded and appended
		// to the server-resolved base URL.
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getyjxxs?nsrdzdah=")+Uri.encode(nsrdzdah)+"&lrrqq="+Uri.encode(this.sbrq)+"&lrrqz="+Uri.encode(this.jsrq));
		// 退回操作 start
		Button btn_exit = (Button) findViewById(R.id.yjskresult_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				intent.setClass(Layout_YJSK_List.this, Layout_YJSK.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		// 退回操作 end

	}
	
	
	  /**
	   * doInBackground fills arraylist and tishi off the UI thread, and onPostExecute reads them
	   * on the UI thread once the background work returns; the String result is always null and
	   * unused.
	   */
	  private class MyTask extends AsyncTask<String,Integer,String>{
		ArrayList<HashMap<String,String>> arraylist=new ArrayList<HashMap<String,String>>();
		String tishi="";
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil httprequest=new HttpRequestUtil(Layout_YJSK_List.this);
				String result=httprequest.putGet(params[0]);
				// Drops a leading byte-order mark, which JSONObject would otherwise reject.
				if(result!=null&&result.startsWith("\uFEFF")){
				result = result.substring(1);}
				JSONObject jsonobject=new JSONObject(result);
				// The reply must have a "data" array whose items each carry all four keys; a
				// missing key makes getString throw and the catch handles it.
				JSONArray jsons=jsonobject.getJSONArray("data");
				for(int i=0;i<jsons.length();i++){
					JSONObject jobject=jsons.getJSONObject(i);
					HashMap<String,String> maps=new HashMap<String,String>();
					maps.put("yjskxh",jobject.getString("yjskxh"));
					maps.put("sssq_q",jobject.getString("sssq_q"));
					maps.put("ye", jobject.getString("ye"));
					maps.put("sksxmc", jobject.getString("sksxmc"));
					arraylist.add(maps);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure (network, null reply, bad JSON, missing key) sets the message and
				// clears the list, so no partial rows are drawn.
				tishi="服务器连接失败,请稍后重试";
				arraylist.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Layout_YJSK_List.this.pdialog.dismiss();
			// An empty tishi means success; an empty data array shows no cards and no toast.
			if(!tishi.equals("")){
				Toast.makeText(Layout_YJSK_List.this, tishi, Toast.LENGTH_SHORT).show();
			}
			for(int i=0;i<arraylist.size();i++){
				final HashMap<String,String> maps=arraylist.get(i);
				
				final LinearLayout sp_params=new LinearLayout(Layout_YJSK_List.this);
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// param is used for each text line; params adds a 10-pixel top margin that spaces
				// the cards.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 0);
				sp_params.setLayoutParams(params);
				sp_params.setBackgroundResource(R.drawable.layout_yuanjiao);//设置背景
				sp_params.setOrientation(LinearLayout.VERTICAL);
				final TextView tx=new TextView(Layout_YJSK_List.this);
				tx.setText("税款事项名称:"+maps.get("sksxmc"));
				tx.setLayoutParams(param);
				tx.setTextAppearance(Layout_YJSK_List.this, R.style.fengxiandate);
				// Holds yjskxh without being added to the card; the click listener reads it back
				// to identify the record.
				final TextView txyincang=new TextView(Layout_YJSK_List.this);
				txyincang.setText(""+maps.get("yjskxh"));
				txyincang.setLayoutParams(param);
				txyincang.setTextAppearance(Layout_YJSK_List.this, R.style.fengxiandate);
				final TextView txbiaoti=new TextView(Layout_YJSK_List.this);
				txbiaoti.setText("所属日期:"+maps.get("sssq_q"));
				txbiaoti.setLayoutParams(param);
				txbiaoti.setTextAppearance(Layout_YJSK_List.this, R.style.fengxianbiaoti);
				final TextView txbiaoti3=new TextView(Layout_YJSK_List.this);
				txbiaoti3.setText("余额:"+maps.get("ye"));
				txbiaoti3.setLayoutParams(param);
				txbiaoti3.setTextAppearance(Layout_YJSK_List.this, R.style.fengxianbiaoti);
				final TextView txbiaoti4=new TextView(Layout_YJSK_List.this);
				txbiaoti4.setText("详情请点击>>>>");
				txbiaoti4.setLayoutParams(param);
				txbiaoti4.setTextAppearance(Layout_YJSK_List.this, R.style.fengxianbiaoti);
				//加载组件
				sp_params.addView(tx);
				sp_params.addView(txbiaoti);
				sp_params.addView(txbiaoti3);
				sp_params.addView(txbiaoti4);
				
				// Passes the record's yjskxh together with the dates and nsrdzdah, then finishes
				// the list screen.
				sp_params.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//跳转到详情页面
						Intent intent=new Intent();
						intent.setClass(Layout_YJSK_List.this, Layout_YJSK_XX.class);
						Bundle bundle=new Bundle();
						bundle.putString("yjsjrq", jsrq);
						bundle.putString("yjksrq", sbrq);
						bundle.putString("nsrdzdah", nsrdzdah);
						bundle.putString("yjskxh", txyincang.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
						finish();	
					}
				});
				// Cards are appended in the order the server returned them.
				linear.addView(sp_params);
			}
		}
		  
	  }
	   
}
