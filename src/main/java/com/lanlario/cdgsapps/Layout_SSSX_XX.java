/*
 * Shows the detail of one record chosen in the list. onCreate reads gdbh and the list's query
 * fields, shows a progress dialog and starts MyTask with gdbh in the URL. MyTask reads only the
 * first group of the data array into aligned title and value arrays. onPostExecute draws them in
 * linear as rows with the title on the left and the value on the right. Back and the exit button
 * reopen Layout_SSSX_List with nsrsbh, ksrq and jsrq, so the list is fetched again for the same
 * range.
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

public class Layout_SSSX_XX extends Activity {
	protected TableLayout linear;
	private ProgressDialog pdialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is redirected; the event still reaches super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_SSSX_XX.this, Layout_SSSX_List.class);
			Bundle bundle = new Bundle();
			bundle.putString("nsrsbh", nsrsbh);
			bundle.putString("ksrq", ksrq);
			bundle.putString("jsrq", jsrq);
			intent.putExtras(bundle);
			this.startActivity(intent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * gdbh drives this screen's request; the other three are only carried so the list can be
	 * rebuilt on return.
	 */
	private String gdbh;
	private String nsrsbh;
	private String ksrq;
	private String jsrq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sssx_xx);
		SysApplication.getInstance().addActivity(this);
		linear = (TableLayout) this.findViewById(R.id.sssxxx_xx_table);
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		 pdialog.show();
		Bundle bundle = this.getIntent().getExtras();
		gdbh = bundle.getString("gdbh");
		nsrsbh = bundle.getString("nsrsbh");
		ksrq = bundle.getString("ksrq");
		jsrq = bundle.getString("jsrq");
		SysApplication.getInstance().addActivity(this);
		// This lets the title and value columns share the full table width.
		linear.setStretchAllColumns(true);
		Button btn_exit = (Button) this
				.findViewById(R.id.sssxxx_resultlist_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_SSSX_XX.this, Layout_SSSX_List.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				bundle.putString("ksrq", ksrq);
				bundle.putString("jsrq", jsrq);
				intent.putExtras(bundle);
				Layout_SSSX_XX.this.startActivity(intent);
				Layout_SSSX_XX.this.finish();
			}
		});
		MyTask mytask = new MyTask();
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getsslzxxbyid?gdbh=") + gdbh);

	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		String[] title_tz;
		String[] value_tz;
		/**
		 * tishi is set only on failure, and onPostExecute toasts it when it is non-empty.
		 */
		String tishi="";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(Layout_SSSX_XX.this);
				String jsonData = util.putGet(params[0]);
				// A leading byte-order mark would make JSONObject reject the text, so it is cut
				// off before parsing.
				if (jsonData != null && jsonData.startsWith("\uFEFF")) {
					jsonData = jsonData.substring(1);
				}
				JSONObject jsonObjects = new JSONObject(jsonData);
				JSONArray jsons = jsonObjects.getJSONArray("data");
				// 只读取第一组数据
				for (int i = 0; i < 1; i++) {

					// An empty data array makes getJSONArray(0) throw, which ends in the catch and
					// the error toast.
					JSONArray jobject = jsons.getJSONArray(i);
					Log.d("-das-", "长度" + jobject.length());
					title_tz = new String[jobject.length()];
					value_tz = new String[jobject.length()];
					for (int j = 0; j < jobject.length(); j++) {
						JSONObject js = jobject.getJSONObject(j);
						title_tz[j] = js.getString("title").toString();
						// Android's getString returns a JSON null as the text null, and that is
						// shown as an empty cell instead.
						if (js.getString("value").toString().equals("null")) {
							value_tz[j] = "";
						} else {
							value_tz[j] = js.getString("value").toString();
						}
					}

				}
			} catch (Exception e) {
				tishi="服务器连接失败,请稍后重试";
				// With title_tz cleared, onPostExecute shows only the toast.
				title_tz = null;// 不画半填的数组
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			if (!tishi.equals("")) {
				Toast.makeText(Layout_SSSX_XX.this, tishi, Toast.LENGTH_SHORT).show();
			}
			// title_tz is null only after a failure. An empty first group gives one no-information
			// row instead.
			if (title_tz != null) {
				if (title_tz.length == 0 || title_tz == null) {
					TableRow row = new TableRow(Layout_SSSX_XX.this);
					TextView tx = new TextView(Layout_SSSX_XX.this);
					tx.setText("对不起,暂无此项信息");
					tx.setTextAppearance(Layout_SSSX_XX.this,
							R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					row.addView(tx);
					linear.addView(row);
				} else {
					// title_tz and value_tz were sized from the same group, so value_tz[i] exists
					// for every i.
					for (int i = 0; i < title_tz.length; i++) {
						TableRow row = new TableRow(Layout_SSSX_XX.this);
						// Rows are separated only by a bottom padding of 10, with no background
						// shapes.
						row.setPadding(0, 0, 0, 10);
						TextView tx = new TextView(Layout_SSSX_XX.this);
						tx.setText(title_tz[i].toString());
						tx.setTextAppearance(Layout_SSSX_XX.this,
								R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);
						TextView tx2 = new TextView(Layout_SSSX_XX.this);
						tx2.setText(value_tz[i].toString());
						tx2.setTextAppearance(Layout_SSSX_XX.this,
								R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);
						row.addView(tx);
						row.addView(tx2);
						linear.addView(row);
					}
				}
			}
		}

	}

}
