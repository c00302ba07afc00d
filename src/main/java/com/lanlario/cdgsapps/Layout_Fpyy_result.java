/*
 * Shows the details of one appointment whose yyid and taxpayer id arrive as Intent extras.
 * onCreate wires the buttons and starts MyTask, which fetches the details. The response's data
 * array holds groups of title/value objects; the first group is drawn as rows into fpyy_xx_table
 * and the second into fpyy_xx_table2. The delete button is handed to YYSX_Delete with the yyid.
 * The exit button and Back both reopen Layout_FpYy with the taxpayer id it reads on start, and
 * both finish this screen.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_Fpyy_result extends Activity {
	/**
	 * Receives the first group's rows and the failure message; table receives the second group.
	 */
	protected TableLayout linear;
	protected TableLayout table;
	protected String nsrsbh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fpyy_result_list);
		SysApplication.getInstance().addActivity(this);
		linear = (TableLayout) findViewById(R.id.fpyy_xx_table);
		table = (TableLayout) findViewById(R.id.fpyy_xx_table2);
		Bundle bundle = this.getIntent().getExtras();
		String yyid = bundle.getString("yyid");
		// Kept in a field because the exit button and Back pass it back to Layout_FpYy.
		nsrsbh=bundle.getString("nsrsbh");
		Button btn_delete =(Button) findViewById(R.id.fyxx_deldete);
		
		
		Button btn_exit = (Button) findViewById(R.id.xx_fpyy_fh);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				intent.setClass(Layout_Fpyy_result.this, Layout_FpYy.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		
        // The listener is built with the yyid read above, so it acts on the same appointment this
        // screen shows.
        btn_delete.setOnClickListener(new YYSX_Delete(Layout_Fpyy_result.this,yyid));

		MyTask task = new MyTask();
		// The yyid is appended as the query value; rows appear only after the task finishes.
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getyymx?yyid=")+yyid);
		
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("nsrsbh", nsrsbh);
			intent.setClass(this, Layout_FpYy.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * title_tz and value_tz come from data[0], title_tz2 and value_tz2 from data[1]; each pair
		 * has one entry per object, in the same order.
		 */
		String[] title_tz,title_tz2,value_tz,value_tz2;
		@Override
		protected String doInBackground(String... params) {
			JSONArray jarray = null;
			JSONArray jobject = null;
			try {
				HttpRequestUtil util = new HttpRequestUtil(Layout_Fpyy_result.this);
				String json = util.putGet(params[0]);
				if (json != null) {// 过滤bom头
					if (json.startsWith("\ufeff")) {
						json = json.substring(1);
					}
				}
				JSONObject jsonall = new JSONObject(json);
				
				jarray=jsonall.getJSONArray("data");//获取data 数据
				
				for(int i=0; i<jarray.length(); i++){
					jobject=jarray.getJSONArray(i);	
					Log.d("-das-", "长度"+jobject.length());
					// Only the first two groups are read; any later groups in data are skipped.
					if(i==0){
						title_tz = new String[jobject.length()];
						value_tz = new String[jobject.length()];
						for(int j=0; j<jobject.length(); j++){
							JSONObject js= jobject.getJSONObject(j);
							title_tz[j]=js.getString("title").toString();
							// org.json returns a JSON null as the text "null", so it is shown as
							// an empty value instead.
							if(js.getString("value").toString().equals("null")){
								value_tz[j]="";
							}else{
								value_tz[j]=js.getString("value").toString();
							}
						}
					}else if (i==1) {
						title_tz2 = new String[jobject.length()];
						value_tz2 = new String[jobject.length()];
						for(int j=0; j<jobject.length(); j++){
							JSONObject js= jobject.getJSONObject(j);
							title_tz2[j]=js.getString("title").toString();
							if(js.getString("value").toString().equals("null")){
								value_tz2[j]="";
							}else{
								value_tz2[j]=js.getString("value").toString();
							}
						}
					}	
				}	
			} catch (Exception e) {
				// 网络或解析异常:不画半填的数组,显示获取失败
				e.printStackTrace();
				// An empty title array is the marker onPostExecute uses to draw the failure row.
				title_tz = new String[0];
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result){
			 // title_tz is still null when data was empty, and then nothing is drawn, not even the
			 // failure message.
			 if(title_tz!=null)
			 {
				if(title_tz.length==0||title_tz==null)
				{	
				 TableRow row=new TableRow(Layout_Fpyy_result.this);
				  TextView tx = new TextView(Layout_Fpyy_result.this);
				  tx.setText("对不起,信息获取失败");
				  tx.setTextAppearance(Layout_Fpyy_result.this, R.style.fengxianbiaoti);
				  tx.setGravity(Gravity.LEFT);
				  row.addView(tx);
				  linear.addView(row);
				}
				else
				{
					TableRow row ;
					for(int i=0;i<title_tz.length;i++){
						 row=new TableRow(Layout_Fpyy_result.this);
						 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				                    LinearLayout.LayoutParams.WRAP_CONTENT,
				                    LinearLayout.LayoutParams.WRAP_CONTENT);
					  lp.setMargins(0, 100, 0, 0);
					  row.setLayoutParams(lp);
					  row.setPadding(10,10, 10,10);
					  //标题
					  TextView tx = new TextView(Layout_Fpyy_result.this);
					  tx.setText(title_tz[i].toString());
					  tx.setTextAppearance(Layout_Fpyy_result.this, R.style.fengxianbiaoti);
					  tx.setGravity(Gravity.LEFT);
					  tx.setPadding(10,10,0,10);
					  //值
					  TextView tx2 = new TextView(Layout_Fpyy_result.this);
					  tx2.setText(value_tz[i].toString());
					  tx2.setTextAppearance(Layout_Fpyy_result.this, R.style.fengxianbiaoti);
					  tx2.setGravity(Gravity.RIGHT);
					  tx2.setPadding(10,10,0,10);
					  
	
					  row.addView(tx);
					  row.addView(tx2);
					  //判断列表首部和尾部
	 				 if (i == 0) {		 				
	 					row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
	 				} else if (i == title_tz.length -1) {	 				
	 					row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
	 				} else {
	 					row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);//其他三角不设置线
	 				} 
	 				 linear.addView(row);
					}
					// The null check in the loop condition covers a response with only one group,
					// in which case table stays empty.
					for(int i=0;title_tz2!=null&&i<title_tz2.length;i++){
						 row=new TableRow(Layout_Fpyy_result.this);
						 row.setPadding(20, 20, 20, 20);		  
						  TextView tx = new TextView(Layout_Fpyy_result.this);
						  tx.setText(title_tz2[i].toString());
						  tx.setTextAppearance(Layout_Fpyy_result.this, R.style.fengxianbiaoti);
						  tx.setGravity(Gravity.LEFT);
						  tx.setPadding(10,10,0,10);
						  TextView tx2 = new TextView(Layout_Fpyy_result.this);
						  tx2.setText(value_tz2[i].toString());
						  tx2.setTextAppearance(Layout_Fpyy_result.this, R.style.fengxianbiaoti);
						  tx2.setGravity(Gravity.RIGHT);
						  tx2.setPadding(10,10,0,10);
						  row.addView(tx);
						  row.addView(tx2);
						//判断列表首部和尾部
		 				 if (i == 0) {
		 					row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
		 				} else if (i == title_tz2.length -1) {
		 					row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
		 				} else {
		 					row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);//其他三角不设置线
		 				} 
		 				table.addView(row);
					} 
				}
			 }
			 
		}
	}
}
