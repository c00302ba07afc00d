/*
 * Shows a detail screen built from a server JSON query keyed by the nsrsbh extra, plus a photo
 * download on demand. onCreate reads three extras, shows the progress dialog and starts MyTask. In
 * the background MyTask parses the "data" array into up to three title/value array pairs and a
 * list of phone-type values; on the UI thread it fills linear, table2 and table3 with rows and
 * stores that list in putdh. The photo button runs MyTask2, which decodes a bitmap into imgload,
 * and the feedback button forwards the extras and putdh to Layout_DwxxFk.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_Dwxx extends Activity {
	/**
	 * Filled from the launching intent in onCreate: nsrsbh keys the data query, nsrdzdah keys the
	 * photo download, and zchm comes from the "jihuoma" extra.
	 */
	private String nsrsbh;
	private String nsrdzdah;
	private String zchm;
	/**
	 * Shared by both tasks: shown before each one starts and dismissed in each onPostExecute.
	 */
	private ProgressDialog pdialog;
	/**
	 * Targets for the first, second and third JSON groups respectively.
	 */
	protected TableLayout linear,table2,table3;
	private ImageView imgload;
	/**
	 * Keeps the latest photo task so a running one can be cancelled before a new click starts
	 * another; an AsyncTask instance can be executed only once, so each click creates a new one.
	 */
	private MyTask2 task2;
	/**
	 * Empty until MyTask's onPostExecute replaces it with the collected phone-type values.
	 */
	private ArrayList<String> putdh=new ArrayList<String>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dwxx);
		SysApplication.getInstance().addActivity(this);
		linear = (TableLayout) this.findViewById(R.id.dwxx_xx_table);
		table2 = (TableLayout) this.findViewById(R.id.dwxx_xx_table2);
		table3 = (TableLayout) this.findViewById(R.id.dwxx_xx_table3);
		pdialog = new ProgressDialog(Layout_Dwxx.this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		// The launching intent must carry nsrsbh, nsrdzdah and jihuoma extras.
		Bundle bundle = this.getIntent().getExtras();
		nsrsbh = bundle.getString("nsrsbh");
		nsrdzdah = bundle.getString("nsrdzdah");
		zchm = bundle.getString("jihuoma");

		// This instance is only there so the first click's getStatus check has something to test;
		// the click replaces it before executing.
		task2 = new MyTask2();
		Button btn_exit = (Button) findViewById(R.id.dwxx_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Layout_Dwxx.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		imgload = (ImageView) findViewById(R.id.dwxx_imgload);
		Button btn_hqzp = (Button) findViewById(R.id.dwxx_hqzp);
		btn_hqzp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (task2.getStatus() == AsyncTask.Status.RUNNING) {// 如果是上次的点击事件正在执行
					task2.cancel(true);// 停掉上次的事件进程；
				}
				task2 = new MyTask2();// 重新new一个点击事件对象；
				// When nsrdzdah is empty, only a toast is shown and the new task is left
				// unexecuted.
				if (nsrdzdah.equals("") || nsrdzdah.equals("")) {
					Toast.makeText(Layout_Dwxx.this, "纳税人电子档案号不能为空",Toast.LENGTH_SHORT).show();
				} else {
					pdialog.show();
					task2.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/ImgDowLoad?tablename=ydyy_nsrxx_img&nsrdzdah=")
							+ nsrdzdah);
				}
			}
		});
		Button btn_dwxxfk = (Button) findViewById(R.id.btn_dwxxfk);
		btn_dwxxfk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				bundle.putString("nsrsbh", nsrsbh);
				bundle.putString("zchm", zchm);
				// Sends whatever list putdh holds now, which is the empty initial list if MyTask
				// has not finished yet.
				bundle.putStringArrayList("putdh", putdh);
				intent.putExtras(bundle);
				intent.setClass(Layout_Dwxx.this, Layout_DwxxFk.class);
				startActivity(intent);

			}
		});
		MyTask task = new MyTask();
		
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/applydwxx?nsrsbh=")
				+ nsrsbh);
	}

	/**
	 * The back key returns to MainActivity and finishes this screen, then still hands the event to
	 * the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setClass(Layout_Dwxx.this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches and parses the detail JSON on a worker thread, passing results to onPostExecute
	 * through its own fields rather than the return value.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... str) {
			try {

				HttpRequestUtil util = new HttpRequestUtil(Layout_Dwxx.this);
				String json_str = util.putGet(str[0]);
				// Drops a leading U+FEFF byte-order mark so the text handed to JSONObject begins
				// at the JSON itself.
				if (json_str != null && json_str.startsWith("\ufeff")) {
					json_str = json_str.substring(1);
				}
				// Expected shape: {"data":[[{key,title,value},...],...]}. Group 0 fills
				// title_tz/value_tz and group 1 the *2 arrays. Every later group overwrites the *3
				// arrays, so with four groups only the fourth is kept.
				JSONObject initJsonObject = new JSONObject(json_str);
				JSONArray jsons = initJsonObject.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {
					JSONArray jobject = jsons.getJSONArray(i);
					Log.d("-das-", "长度" + jobject.length());
					if(i==0){
						title_tz=new String[jobject.length()];
						value_tz=new String[jobject.length()];
					for (int j = 0; j < jobject.length(); j++) {
						JSONObject js = jobject.getJSONObject(j);
						// Group 0 appends values under zcd_dhhm and dhhm to templist in array
						// order; group 1 adds fr_yddhhm, cwfzr_yddhhm and bsr_yddhhm the same way.
						if(js.getString("key").equals("zcd_dhhm")){
							templist.add(js.getString("value").toString()==null?"":js.getString("value").toString());
						}
						if(js.getString("key").equals("dhhm")){
							templist.add(js.getString("value").toString()==null?"":js.getString("value").toString());
						}
						title_tz[j]=js.getString("title").toString();
						// getString turns a JSON null into the text "null", which is replaced by
						// an empty string so the row shows a blank value.
						if(js.getString("value").toString().equals("null")){
							value_tz[j]="";
						}else{
							value_tz[j]=js.getString("value").toString();
						}
					}
					}else if(i==1){
						title_tz2=new String[jobject.length()];
						value_tz2=new String[jobject.length()];
						for (int j = 0; j < jobject.length(); j++) {
							JSONObject js = jobject.getJSONObject(j);
							if(js.getString("key").equals("fr_yddhhm")){
								templist.add(js.getString("value").toString()==null?"":js.getString("value").toString());
							}
							if(js.getString("key").equals("cwfzr_yddhhm")){
								templist.add(js.getString("value").toString()==null?"":js.getString("value").toString());
							}
							if(js.getString("key").equals("bsr_yddhhm")){
								templist.add(js.getString("value").toString()==null?"":js.getString("value").toString());
							}
							title_tz2[j]=js.getString("title").toString();
							if(js.getString("value").toString().equals("null")){
								value_tz2[j]="";
							}else{
								value_tz2[j]=js.getString("value").toString();
							}
					}
					}else{
						title_tz3=new String[jobject.length()];
						value_tz3=new String[jobject.length()];
						for (int j = 0; j < jobject.length(); j++) {
							JSONObject js = jobject.getJSONObject(j);
							title_tz3[j]=js.getString("title").toString();
							if(js.getString("value").toString().equals("null")){
								value_tz3[j]="";
							}else{
								value_tz3[j]=js.getString("value").toString();
							}
							
							
					}
					}
				}
			} catch (Exception e) {
				// Any failure, including one partway through a group, sets the message and nulls
				// title_tz, so onPostExecute draws no rows even though the other arrays may be
				// partly filled.
				e.printStackTrace();
				tishi = "服务器连接失败,请稍后重试";
				title_tz = null;// 不画半填的数组
			}
			return null;
		}

		String tishi = "";
		String[] title_tz;
		String[] value_tz;
		String[] title_tz2;
		String[] value_tz2;
		String[]title_tz3;
		String[]value_tz3;
		ArrayList<String> templist=new ArrayList<String>();
		

		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// putdh now refers to templist itself, so the feedback button sends exactly the values
			// collected here.
			putdh=templist;
			if (!tishi.equals("")) {
				Toast.makeText(Layout_Dwxx.this, tishi, Toast.LENGTH_SHORT).show();
			}
			if (title_tz == null) {
				return;
			}
			// An empty first group produces one placeholder row in linear instead of data rows.
			if (title_tz.length == 0 || title_tz == null) {
				TableRow row = new TableRow(Layout_Dwxx.this);

				TextView tx = new TextView(Layout_Dwxx.this);
				tx.setText("对不起,暂无此项信息");
				tx.setTextAppearance(Layout_Dwxx.this,R.style.fengxianbiaoti);
				tx.setGravity(Gravity.LEFT);
				row.addView(tx);
				linear.addView(row);
			} else {
				// Each index becomes a row with the title on the left and the value on the right.
				// The first row gets the top-corner shape, the last the bottom-corner shape and
				// the rest the plain shape; with a single entry the i==0 case wins, so it gets
				// only the top shape.
				for (int i = 0; i < title_tz.length; i++) {
					TableRow row = new TableRow(Layout_Dwxx.this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 100, 0, 0);
					row.setLayoutParams(lp);
					row.setPadding(10, 10, 10, 10);
					TextView tx = new TextView(Layout_Dwxx.this);
					tx.setText(title_tz[i].toString());
					tx.setTextAppearance(Layout_Dwxx.this,R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					tx.setPadding(10, 10, 0, 10);
					TextView tx2 = new TextView(Layout_Dwxx.this);
					tx2.setText(value_tz[i].toString());
					tx2.setTextAppearance(Layout_Dwxx.this,R.style.fengxianbiaoti);
					tx2.setGravity(Gravity.RIGHT);
					tx2.setPadding(10, 10, 0, 10);
					row.addView(tx);
					row.addView(tx2);
					if(i==0){
					row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);	
					}else if(i==title_tz.length-1){
					row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);	
					}else{
					row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);	
					}
					linear.addView(row);
				}
				// The null check skips table2 entirely when the response had fewer than two
				// groups.
				for (int i = 0; title_tz2 != null && i < title_tz2.length; i++) {
					TableRow row = new TableRow(Layout_Dwxx.this);
					row.setPadding(20, 20, 20, 20);
					TextView tx = new TextView(Layout_Dwxx.this);
					tx.setText(title_tz2[i].toString());
					tx.setTextAppearance(Layout_Dwxx.this,R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					tx.setPadding(10, 10, 0, 10);
					TextView tx2 = new TextView(Layout_Dwxx.this);
					tx2.setText(value_tz2[i].toString());
					tx2.setTextAppearance(Layout_Dwxx.this,R.style.fengxianbiaoti);
					tx2.setGravity(Gravity.RIGHT);
					tx2.setPadding(10, 10, 0, 10);
					row.addView(tx);
					row.addView(tx2);
					if(i==0){
					row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);	
					}else if(i==title_tz2.length-1){
					row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);	
					}else{
					row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);	
					}
					table2.addView(row);
				}
				for (int i = 0; title_tz3 != null && i < title_tz3.length; i++) {
					System.out.println();
					// Only entries titled 税种鉴定 or 说明 are shown from this group, but the shape is
					// still chosen by the index in the full array. For example, a match at index 2
					// of 5 gets the plain shape even when it is the only row shown.
					if(title_tz3[i].equals("税种鉴定")||title_tz3[i].equals("说明")){
					TableRow row = new TableRow(Layout_Dwxx.this);
					row.setPadding(10, 10, 10, 10);
					TextView tx = new TextView(Layout_Dwxx.this);
					tx.setText(title_tz3[i].toString());
					tx.setTextAppearance(Layout_Dwxx.this,R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					tx.setPadding(10, 10, 0, 10);
					TextView tx2 = new TextView(Layout_Dwxx.this);
					tx2.setText(value_tz3[i].toString());
					tx2.setTextAppearance(Layout_Dwxx.this,R.style.fengxianbiaoti);
					tx2.setGravity(Gravity.RIGHT);
					tx2.setPadding(10, 10, 0, 10);
					row.addView(tx);
					row.addView(tx2);
					if(i==0){
					row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);	
					}else if(i==title_tz3.length-1){
					row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);	
					}else{
					row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);	
					}
					table3.addView(row);
					}
				}
			}
		}
	}

	/**
	 * Downloads one image on a worker thread and shows it in imgload, or a toast when nothing was
	 * decoded.
	 */
	private class MyTask2 extends AsyncTask<String, Integer, String> {
		Bitmap bitmap;
		URL url;

		@Override
		protected String doInBackground(String... strurl) {
			try {
				url = new URL(strurl[0]);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				// Connect timeout of 5000 ms.
				con.setConnectTimeout(50 * 100);
				con.setDoInput(true); // 设置输入会话，即从服务器获取数据
				con.setUseCaches(false);
				InputStream input = con.getInputStream();
				// decodeStream yields null for data it cannot decode, and any exception also
				// leaves bitmap null; both cases end in the "no photo" toast.
				bitmap = BitmapFactory.decodeStream(input);
				input.close(); // 关闭数据流
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			pdialog.dismiss();
			if (bitmap == null) {
				Toast.makeText(Layout_Dwxx.this, "暂无相片信息",
						Toast.LENGTH_SHORT).show();
			} else {
				imgload.setImageBitmap(bitmap);
			}
		}
	}

}
