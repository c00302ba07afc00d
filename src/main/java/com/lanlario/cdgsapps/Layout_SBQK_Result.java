/*
 * Shows the detail of one record picked on the find screen. onCreate reads pzxh and the query
 * fields from the intent extras, shows a progress dialog and starts MyTask with pzxh appended to
 * the request URL. MyTask fetches the JSON off the UI thread and splits the first two groups of
 * the data array into title and value arrays. onPostExecute then draws group one into linear and
 * group two into table2 as two-column rows. The back key and the exit button both reopen
 * Layout_SBQK_FindResult with nsrdzdah, sbrq and jsrq so that screen can rebuild its query, then
 * finish this one.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_SBQK_Result extends Activity {
	protected TableLayout linear;
	protected TableLayout table2;
	protected TableLayout table3;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is redirected. After the redirect the event still reaches
		// super.onKeyDown, and every other key goes straight there.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_SBQK_Result.this,
					Layout_SBQK_FindResult.class);
			Bundle bundle = new Bundle();
			bundle.putString("nsrdzdah", nsrdzdah);
			bundle.putString("sbrq", sbrq);
			bundle.putString("jsrq", jsrq);
			intent.putExtras(bundle);
			this.startActivity(intent);
			this.finish();

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * These are copied from the incoming extras in onCreate and only sent back out on return; this
	 * screen's own request uses pzxh alone.
	 */
	protected String sbrq;
	protected String jsrq;
	protected String nsrdzdah;
	private ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sbqk_result);
		SysApplication.getInstance().addActivity(this);
		// The dialog is shown before the request starts and dismissed in onPostExecute on both
		// success and failure, so it covers the whole load.
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		linear = (TableLayout) this.findViewById(R.id.sbqk_xx_table);
		table2 = (TableLayout) this.findViewById(R.id.sbqk_xx_table2);
		Bundle bundle = this.getIntent().getExtras();
		String pzxh = bundle.getString("pzxh");
		sbrq = bundle.getString("sbrq");
		jsrq = bundle.getString("jsrq");
		nsrdzdah = bundle.getString("nsrdzdah");
		Button btn_exit = (Button) this.findViewById(R.id.sbqk_resultlist_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(Layout_SBQK_Result.this,
						Layout_SBQK_FindResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				bundle.putString("sbrq", sbrq);
				bundle.putString("jsrq", jsrq);
				intent.putExtras(bundle);
				Layout_SBQK_Result.this.startActivity(intent);
				Layout_SBQK_Result.this.finish();
			}
		});
		MyTask mytask = new MyTask();
		// The task takes the URL as its single parameter, which doInBackground reads as params[0].
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getsbxxbyid?pzxh=") + pzxh);
	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * These are filled on the worker thread and read in onPostExecute. The first pair holds
		 * data group 0 and the second pair holds group 1, and each pair is index-aligned so
		 * title_tz[j] labels value_tz[j].
		 */
		String[] title_tz;
		String[] value_tz;
		String[] title_tz2;
		String[] value_tz2;
		String[] title_tz3;
		String[] value_tz3;
		/**
		 * tishi stays empty on success; a non-empty value is the error text that onPostExecute
		 * toasts.
		 */
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(
						Layout_SBQK_Result.this);
				Log.d("-test-", "socket" + params[0]);
				String jsonData = util.putGet(params[0]);

				// A leading byte-order mark would make JSONObject reject the text, so it is cut
				// off before parsing.
				if (jsonData != null && jsonData.startsWith("\uFEFF")) {
					jsonData = jsonData.substring(1);
				}
				JSONObject jsonObjects = new JSONObject(jsonData);
				// data is read as an array of arrays of objects with title and value. Groups past
				// index 1 are fetched but never stored.
				JSONArray jsons = jsonObjects.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {

					JSONArray jobject = jsons.getJSONArray(i);
					Log.d("-das-", "长度" + jobject.length());
					if (i == 0) {
						title_tz = new String[jobject.length()];
						value_tz = new String[jobject.length()];
						for (int j = 0; j < jobject.length(); j++) {
							JSONObject js = jobject.getJSONObject(j);
							title_tz[j] = js.getString("title").toString();
							// Android's getString returns a JSON null as the text null, and that
							// is shown as an empty cell instead.
							if (js.getString("value").toString()
									.equals("null")) {
								value_tz[j] = "";
							} else {
								value_tz[j] = js.getString("value").toString();
							}
						}
					} else if (i == 1) {
						title_tz2 = new String[jobject.length()];
						value_tz2 = new String[jobject.length()];
						for (int j = 0; j < jobject.length(); j++) {
							JSONObject js = jobject.getJSONObject(j);
							title_tz2[j] = js.getString("title").toString();
							if (js.getString("value").toString()
									.equals("null")) {
								value_tz2[j] = "";
							} else {
								value_tz2[j] = js.getString("value").toString();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				tishi = "服务器连接失败,请稍后重试";
				// The failure may come after group 0 is filled, for example while reading group 1.
				// Clearing title_tz makes onPostExecute skip both tables, because group 1 is only
				// drawn inside the title_tz branch.
				title_tz = null;// 不画半填的数组
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			if (!tishi.equals("")) {
				Toast.makeText(Layout_SBQK_Result.this, tishi, Toast.LENGTH_SHORT).show();
			}
			// title_tz is null only after a failure, and then only the toast is shown. An empty
			// group 0 draws a single no-information row instead.
			if (title_tz != null) {
				if (title_tz.length == 0 || title_tz == null) {
					TableRow row = new TableRow(Layout_SBQK_Result.this);
					TextView tx = new TextView(Layout_SBQK_Result.this);
					tx.setText("对不起,暂无此项信息");
					tx.setTextAppearance(Layout_SBQK_Result.this,
							R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					row.addView(tx);
					linear.addView(row);
				} else {
					for (int i = 0; i < title_tz.length; i++) {
						TableRow row = new TableRow(Layout_SBQK_Result.this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 100, 0, 0);
						row.setLayoutParams(lp);
						row.setPadding(10, 10, 10, 10);
						TextView tx = new TextView(Layout_SBQK_Result.this);
						tx.setText(title_tz[i].toString());
						tx.setTextAppearance(Layout_SBQK_Result.this,
								R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);
						tx.setPadding(10, 10, 0, 10);
						TextView tx2 = new TextView(Layout_SBQK_Result.this);
						tx2.setText(value_tz[i].toString());
						tx2.setTextAppearance(Layout_SBQK_Result.this,
								R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);
						tx2.setPadding(10, 10, 0, 10);
						row.addView(tx);
						row.addView(tx2);
						// Backgrounds are chosen so the rows read as one box. With 3 items, i=0
						// gets the top shape, 1 the plain one and 2 the bottom shape. A single
						// item gets only the top shape, because i==0 is tested first.
						if (i == 0) {
							row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
						} else if (i == title_tz.length - 1) {
							row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
						} else {
							row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
						}

						linear.addView(row);
					}
					// The null check covers a data array with only one group, where title_tz2 was
					// never set. These rows use the same background scheme but go into table2.
					for (int i = 0; title_tz2 != null && i < title_tz2.length; i++) {
						TableRow row = new TableRow(Layout_SBQK_Result.this);
						row.setPadding(20, 20, 20, 20);
						TextView tx = new TextView(Layout_SBQK_Result.this);
						tx.setText(title_tz2[i].toString());
						tx.setTextAppearance(Layout_SBQK_Result.this,
								R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);
						tx.setPadding(10, 10, 0, 10);
						TextView tx2 = new TextView(Layout_SBQK_Result.this);
						tx2.setText(value_tz2[i].toString());
						tx2.setTextAppearance(Layout_SBQK_Result.this,
								R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);
						tx2.setPadding(10, 10, 0, 10);
						row.addView(tx);
						row.addView(tx2);
						if (i == 0) {
							row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
						} else if (i == title_tz2.length - 1) {
							row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
						} else {
							row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
						}

						table2.addView(row);
					}

				}
			}
		}

	}
}
