/*
 * Lists work tips for the taxpayer id passed in the nsrsbh extra. onCreate shows a progress dialog
 * and starts MyTask, which downloads JSON off the main thread and collects the title and xh of
 * each entry in its data array. On the main thread, MyTask then dismisses the dialog and either
 * shows a no-data toast or binds the rows, with Head2_ListviewCLick handling taps. The back key
 * and the back button both start MainActivity and finish this screen.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作提示列表，点击行由Head2_ListviewCLick跳转到详细页面
 */
public class Layout_GZTS extends Activity {
	protected ListView listViewaccount;
	protected String nsrsbh;
	protected ProgressDialog pdialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back explicitly starts MainActivity and finishes this screen, and the super call still
		// runs afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			intent.setClass(Layout_GZTS.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gzts);

		pdialog=new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		SysApplication.getInstance().addActivity(this);

		listViewaccount=(ListView) findViewById(R.id.gzts_list);

		// The launching intent must carry extras that include nsrsbh.
		nsrsbh=this.getIntent().getExtras().getString("nsrsbh");

		Button btn_exit=(Button) findViewById(R.id.gzts_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(Layout_GZTS.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		MyTask task=new MyTask();
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getgztss?nsrsbh=")+nsrsbh);
	}

	private class MyTask extends AsyncTask<String, Integer, String> {

		/**
		 * The list is filled only in doInBackground and read in onPostExecute, which runs after
		 * doInBackground returns.
		 */
		private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil hr = new HttpRequestUtil(Layout_GZTS.this);
				String result = hr.putGet(params[0]);
				// A leading byte order mark is dropped because JSONObject would not accept it
				// before the opening brace.
				if (result!=null&&result.startsWith("\ufeff")){
					result=result.substring(1);
				}
				JSONObject jobject = new JSONObject(result);
				JSONArray jsons = jobject.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject job = jsons.getJSONObject(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("gzts_list_text", job.getString("title"));
					item.put("gzts_list_yinchang",job.getString("xh"));
					list.add(item);
				}
			}catch (Exception e) {
				// Any network or parse error is only logged; rows parsed before the failure stay
				// in list and are still shown.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// An empty list covers both a genuinely empty result and a failure before the first
			// row.
			if(list.size()==0){
				Toast.makeText(Layout_GZTS.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}else{
				SimpleAdapter adpter=new SimpleAdapter(Layout_GZTS.this, list, R.layout.gzts_xml,
						new String[]{"gzts_list_text","gzts_list_yinchang"},
						new int[]{R.id.gzts_list_text,R.id.gzts_list_yinchang});
				listViewaccount.setAdapter(adpter);
				listViewaccount.setOnItemClickListener(new Head2_ListviewCLick(Layout_GZTS.this));
			}
		}
	}

}
