/*
 * Shows one record as a two-column table of title and value rows, fetched by the yjskxh id passed
 * in the launching intent's extras. onCreate reads the extras, shows a progress dialog and starts
 * MyTask. doInBackground fills the parallel arrays title_tz and value_tz off the UI thread, and
 * onPostExecute dismisses the dialog and turns them into table rows. Both the back key and the
 * exit button return to Layout_YJSK_List, handing back nsrdzdah and the date range so the list can
 * be shown again.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_YJSK_XX extends Activity {
	private String yjskxh;
	private ProgressDialog pdialog;
	/**
	 * Not used by the detail request; kept only so they can be passed back to Layout_YJSK_List on
	 * exit.
	 */
	private String nsrdzdah,ksrq,jsrq;
	protected TableLayout linear;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		 if (keyCode == KeyEvent.KEYCODE_BACK) { 
			 // Uses the same keys that onCreate read ("nsrdzdah", "yjksrq", "yjsjrq"), so the list
			 // screen gets its own extras back.
			 Intent intent = new Intent(); 
		     intent.setClass(Layout_YJSK_XX.this, Layout_YJSK_List.class); 
		     Bundle bundle = new Bundle(); 
		     bundle.putString("nsrdzdah", nsrdzdah);
		     bundle.putString("yjksrq", ksrq);
		     bundle.putString("yjsjrq", jsrq);
		     intent.putExtras(bundle); 
		     startActivity(intent);
		     this.finish();
		  
	     } 
		return super.onKeyDown(keyCode, event);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjsk_xiangxi);
		SysApplication.getInstance().addActivity(this);
		linear=(TableLayout) findViewById(R.id.yjsk_xx_table);
		pdialog=new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		// getExtras() returns null when the intent has no extras, so this activity must be started
		// with a bundle holding all four keys.
		Bundle bundle = getIntent().getExtras();
		yjskxh = bundle.getString("yjskxh"); 
		nsrdzdah = bundle.getString("nsrdzdah");
		ksrq=bundle.getString("yjksrq");
		jsrq=bundle.getString("yjsjrq");
		SysApplication.getInstance().addActivity(this);
		linear.setStretchAllColumns(true);
		Button btn_exit=(Button) findViewById(R.id.yjskxx_resultlist_exit);
		btn_exit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(); 
			     intent.setClass(Layout_YJSK_XX.this, Layout_YJSK_List.class); 
			     Bundle bundle = new Bundle(); 
			     bundle.putString("nsrdzdah", nsrdzdah);
			     bundle.putString("yjksrq", ksrq);
			     bundle.putString("yjsjrq", jsrq);
			     intent.putExtras(bundle); 
			     startActivity(intent);
			     Layout_YJSK_XX.this.finish();
			}});
		MyTask mytask=new MyTask();
	    // The URL is the server-mapped base from HttpRequestUtil.server with yjskxh appended as
	    // the query value.
	    mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getyjxxbyid?yjskxh=")+yjskxh);
	  
	}
	private class MyTask extends AsyncTask<String, Integer, String> {

		/**
		 * tishi holds the error text shown by onPostExecute; index i of title_tz and value_tz
		 * together make row i of the table.
		 */
		String tishi = "";
		String[] title_tz;
		String[] value_tz;

		@Override
		protected String doInBackground(String... params) {
			try{
			HttpRequestUtil util=new HttpRequestUtil(Layout_YJSK_XX.this);
			String result=util.putGet(params[0]);
			 // Drops a leading byte-order mark so that JSON parsing starts at the opening brace.
			 if (result != null  
		                  && result.startsWith("\ufeff")) {  
		              result = result.substring(1);  
		         }
			JSONObject js=new JSONObject(result);
			JSONArray jsons=js.getJSONArray("data");//第一个data
			// Only the first inner array of "data" is read; for example data
			// [[{title:"A",value:"1"},{title:"B",value:"null"}]] gives titles [A,B] and values
			// ["1",""].
			for(int a=0;a<1;a++){
				JSONArray jobject=jsons.getJSONArray(a);
				Log.d("-das-", "长度"+jobject.length());
				title_tz=new String[jobject.length()];
				value_tz=new String[jobject.length()];
				for(int b=0;b<jobject.length();b++){
					JSONObject jsjj=jobject.getJSONObject(b);
					title_tz[b]=jsjj.getString("title").toString();
					// A value whose text is "null" is shown as an empty cell rather than the word.
					if(jsjj.getString("value").toString().equals("null")){
						value_tz[b]="";
					}else{
						value_tz[b]=jsjj.getString("value").toString();
					}
				}
			  
			}
			
			return null;
			}catch(Exception e){
				tishi = "服务器连接失败,请稍后重试";
				// An exception can arrive after the arrays were allocated, so title_tz is cleared
				// to make onPostExecute show the toast instead of a half-filled table.
				title_tz = null;// 不画半填的数组
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// null means the request or parsing failed; a zero-length array means the first inner
			// array was empty, which gets the single no-data row.
			if (title_tz == null) {
				Toast.makeText(Layout_YJSK_XX.this, tishi, Toast.LENGTH_SHORT).show();
			} else {
				if (title_tz.length == 0 || title_tz == null) {

					TableRow tr=new TableRow(Layout_YJSK_XX.this);
					TextView tx=new TextView(Layout_YJSK_XX.this);
					tx.setText("对不起,暂无此项信息");
					tx.setTextAppearance(Layout_YJSK_XX.this, R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					tr.addView(tx);
					linear.addView(tr);
				}
				else{
					
					// Each row puts the title on the left and the value on the right, with 10 px
					// padding below it.
					for(int i=0;i<title_tz.length;i++){
						TableRow tr=new TableRow(Layout_YJSK_XX.this);
						tr.setPadding(0, 0, 0, 10);
						TextView tx=new TextView(Layout_YJSK_XX.this);
						tx.setText(title_tz[i].toString());
						tx.setTextAppearance(Layout_YJSK_XX.this, R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);
						TextView tx2=new TextView(Layout_YJSK_XX.this);
						tx2.setText(value_tz[i].toString());
						tx2.setTextAppearance(Layout_YJSK_XX.this, R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);
						tr.addView(tx);
						tr.addView(tx2);
						linear.addView(tr);
						
					}
				}
			}
		}
	}	
}
