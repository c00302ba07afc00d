/*
 * Lists the appointments of one taxpayer, whose id arrives in the launching Intent's extras under
 * nsrsbh. onCreate shows a progress dialog and starts MyTask. MyTask fetches the list in the
 * background and turns each entry of the response's data array into a map of strings. Back on the
 * UI thread it adds one clickable card per map to the fpyy_linear layout. Tapping a card opens
 * Layout_Fpyy_result with the taxpayer id and that entry's yyid, both buttons open Layout_YYSX
 * with the taxpayer id, and Back returns to MainActivity.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class Layout_FpYy extends Activity {
	protected LinearLayout linear;
	protected ProgressDialog pdialog;
	protected String nsrdzdah;
	protected String nsrsbh;
	protected String nsrmc;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts MainActivity and finishes this screen, then still passes the key on to the
		// superclass; no taxpayer id is sent along.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fpyy);
		SysApplication.getInstance().addActivity(this);
		// The dialog is shown before the request starts and is dismissed only in
		// MyTask.onPostExecute, which runs after both success and failure.
		pdialog = new ProgressDialog(Layout_FpYy.this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		Bundle bundle = this.getIntent().getExtras();
		// nsrsbh is read once here and later copied into the extras for Layout_YYSX and
		// Layout_Fpyy_result, so those screens get the same taxpayer id.
		nsrsbh = bundle.getString("nsrsbh");
		Log.d("dsa","纳税人"+nsrsbh);		
		//取得要添加列表项的linearlayout
		linear = (LinearLayout) findViewById(R.id.fpyy_linear);
		

		
		MyTask task = new MyTask();
		// The taxpayer id is appended after the address returned by HttpRequestUtil.server, so it
		// becomes the nsrsbh query value; execute returns at once and the cards appear only when
		// the task finishes.
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getyyysxs?nsrsbh=")+nsrsbh);
		
		
		
		//定义btn事件
		Button btn_fanhui =  (Button) findViewById(R.id.btn_fpyy);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_FpYy.this, Layout_YYSX.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		Button btn_sqyy=(Button) findViewById(R.id.fpyy_sqyy);
		// Does the same as the button above: opens Layout_YYSX with the taxpayer id and leaves
		// this screen on the back stack.
		btn_sqyy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_FpYy.this, Layout_YYSX.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
	}
	/**
	 * Fetch and parse happen in doInBackground, off the UI thread; the parsed rows and any error
	 * text are kept in the fields below and read by onPostExecute, which runs on the UI thread
	 * after doInBackground returns.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * One map per appointment, keyed by the JSON field names, in the order the server sent the
		 * entries.
		 */
		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		/**
		 * Stays empty on success; a non-empty value makes onPostExecute show it as a toast.
		 */
		String tishi = "";
		@Override
		protected String doInBackground(String... params) {
			JSONObject jobject = null;
			
				try {
					HttpRequestUtil util = new HttpRequestUtil(Layout_FpYy.this);
					String json = util.putGet(params[0]);
					if (json != null) {// 过滤bom头
						// Drops a leading byte order mark so the parser starts at the opening
						// brace.
						if (json.startsWith("\ufeff")) {
							json = json.substring(1);
						}
					}
					JSONObject jsonall = new JSONObject(json);
					JSONArray jsons = jsonall.getJSONArray("data");// 获取data 数据
					for(int i=0;i<jsons.length();i++){
						jobject = jsons.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						// getString throws when a key is missing, which sends the whole response
						// to the catch below; a JSON null is stored as the text "null", which the
						// card code tests for.
						map.put("yyid", jobject.getString("yyid"));
						map.put("nsrsbh", jobject.getString("nsrsbh"));
						map.put("nsrmc", jobject.getString("nsrmc"));
						map.put("lxr", jobject.getString("lxr"));
						map.put("lxdh", jobject.getString("lxdh"));
						map.put("yysj", jobject.getString("yysj"));
						map.put("gljgdf", jobject.getString("gljgdf"));
						map.put("gljgsfcl", jobject.getString("gljgsfcl"));
						map.put("yysxdm", jobject.getString("yysxdm"));
						map.put("yysxmc", jobject.getString("yysxmc"));
						
						arraylist.add(map);
					}
					
				} catch (Exception e) {
					// 网络或解析异常
					e.printStackTrace();
					tishi = "服务器连接失败,请稍后重试";
					// Maps added before the failure are dropped, so a bad response shows the toast
					// and no cards rather than a partial list.
					arraylist.clear();
				}
			// The return value is not used; results travel through arraylist and tishi.
			return null;
		}
		@Override
		protected void onPostExecute(String result){
			pdialog.dismiss();
			if(!tishi.equals("")){
				Toast.makeText(Layout_FpYy.this, tishi, Toast.LENGTH_SHORT).show();
			}
			// An empty data array draws no cards and shows no toast.
			for(int i=0;i<arraylist.size();i++){
				HashMap<String, String> maps = arraylist.get(i);	
				
				LinearLayout sp_params = new LinearLayout(Layout_FpYy.this);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				//linlayout的大小
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Leaves a 10-pixel gap above each card so stacked cards stay apart.
				params.setMargins(0, 10, 0, 0);
				sp_params.setLayoutParams(params);				
				sp_params.setBackgroundResource(R.drawable.layout_zhengfangxing);
				sp_params.setOrientation(LinearLayout.VERTICAL);
				
				
				// Both branches build the same card and differ only in text style: appointments
				// whose gljgdf is JSON null use fengxiandate, answered ones use fengxianbiaoti.
				if(maps.get("gljgdf").equals("null")){
					//时间
					TextView tx = new TextView(Layout_FpYy.this);
					tx.setText("预约时间:" + maps.get("yysj"));
					tx.setTextSize(16);
					tx.setLayoutParams(param);
					tx.setTextAppearance(Layout_FpYy.this, R.style.fengxiandate);
					
					// Holds the appointment's yyid but is never added to the card; it exists so
					// the click listener below can read the id through a final reference.
					final TextView txyincang = new TextView(Layout_FpYy.this);
					txyincang.setText(""+maps.get("yyid"));
					txyincang.setLayoutParams(param);
					txyincang.setTextAppearance(Layout_FpYy.this, R.style.fengxiandate);
					//公司名称
					TextView txbiaoti = new TextView(Layout_FpYy.this);
					txbiaoti.setText("公司名称:" + maps.get("nsrmc"));
					txbiaoti.setTextSize(16);
					txbiaoti.setLayoutParams(param);
					txbiaoti.setTextAppearance(Layout_FpYy.this, R.style.fengxiandate);
					
					//状态
					TextView txbiaoti2 = new TextView(Layout_FpYy.this);
					if(maps.get("gljgdf").equals("null")){
						txbiaoti2.setText("状态:"  + "还未回复");
					}else{
						txbiaoti2.setText("状态:"  + maps.get("gljgdf"));
					}
					txbiaoti2.setLayoutParams(param);
					txbiaoti2.setTextSize(16);
					txbiaoti2.setTextAppearance(Layout_FpYy.this, R.style.fengxiandate);
					
					//预约事项名称
					TextView txbiaoti3 = new TextView(Layout_FpYy.this);
					txbiaoti3.setText("事项名称:"  + maps.get("yysxmc"));
					txbiaoti3.setTextSize(16);
					txbiaoti3.setLayoutParams(param);
					txbiaoti3.setTextAppearance(Layout_FpYy.this, R.style.fengxiandate);
					//详情
					TextView txbiaoti4 = new TextView(Layout_FpYy.this);
					txbiaoti4.setText("详情请点击>>>");
					txbiaoti4.setTextSize(16);
					txbiaoti4.setLayoutParams(param);
					txbiaoti4.setTextAppearance(Layout_FpYy.this, R.style.fengxiandate);
					
					// From top to bottom the card shows the item name, the time, the status and
					// the tap hint.
					sp_params.addView(txbiaoti3);
					sp_params.addView(tx);
					
					sp_params.addView(txbiaoti2);
					sp_params.addView(txbiaoti4);
					
					sp_params.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Layout_FpYy.this, Layout_Fpyy_result.class);
							Bundle bundle = new Bundle();
							bundle.putString("nsrsbh", nsrsbh);
							// Each card's listener captures that card's own hidden TextView, so
							// every card opens its own appointment.
							bundle.putString("yyid", txyincang.getText().toString());
							intent.putExtras(bundle);
							startActivity(intent);
							
						}
					});
					linear.addView(sp_params);
					
				}
				else
				{
					//时间
					TextView tx = new TextView(Layout_FpYy.this);
					tx.setText("预约时间:" + maps.get("yysj"));
					tx.setTextSize(16);
					tx.setLayoutParams(param);
					tx.setTextAppearance(Layout_FpYy.this, R.style.fengxianbiaoti);
					
					final TextView txyincang = new TextView(Layout_FpYy.this);
					txyincang.setText(""+maps.get("yyid"));
					txyincang.setLayoutParams(param);
					txyincang.setTextAppearance(Layout_FpYy.this, R.style.fengxianbiaoti);
					//公司名称
					TextView txbiaoti = new TextView(Layout_FpYy.this);
					txbiaoti.setText("公司名称:" + maps.get("nsrmc"));
					txbiaoti.setTextSize(16);
					txbiaoti.setLayoutParams(param);
					txbiaoti.setTextAppearance(Layout_FpYy.this, R.style.fengxianbiaoti);
					
					//状态
					TextView txbiaoti2 = new TextView(Layout_FpYy.this);
					if(maps.get("gljgdf").equals("null")){
						txbiaoti2.setText("状态:"  + "还未回复");
					}else{
						txbiaoti2.setText("状态:"  + maps.get("gljgdf"));
					}
					txbiaoti2.setLayoutParams(param);
					txbiaoti2.setTextSize(16);
					txbiaoti2.setTextAppearance(Layout_FpYy.this, R.style.fengxianbiaoti);
					
					//预约事项名称
					TextView txbiaoti3 = new TextView(Layout_FpYy.this);
					txbiaoti3.setText("事项名称:"  + maps.get("yysxmc"));
					txbiaoti3.setTextSize(16);
					txbiaoti3.setLayoutParams(param);
					txbiaoti3.setTextAppearance(Layout_FpYy.this, R.style.fengxianbiaoti);
					//详情
					TextView txbiaoti4 = new TextView(Layout_FpYy.this);
					txbiaoti4.setText("详情请点击>>>");
					txbiaoti4.setTextSize(16);
					txbiaoti4.setLayoutParams(param);
					txbiaoti4.setTextAppearance(Layout_FpYy.this, R.style.fengxianbiaoti);
					
					sp_params.addView(txbiaoti3);
					sp_params.addView(tx);
					
					sp_params.addView(txbiaoti2);
					sp_params.addView(txbiaoti4);
					
					sp_params.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Layout_FpYy.this, Layout_Fpyy_result.class);
							Bundle bundle = new Bundle();
							bundle.putString("nsrsbh", nsrsbh);
							bundle.putString("yyid", txyincang.getText().toString());
							intent.putExtras(bundle);
							startActivity(intent);
							
						}
					});
					linear.addView(sp_params);
				}
			}
		}
	}
}
