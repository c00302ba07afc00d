/*
 * Shows one record's details as a two-column table of titles and values. onCreate reads wfwzxh,
 * nsrdzdah, ksrq and jsrq from the launching intent, shows a progress dialog and starts MyTask
 * with a query URL built from wfwzxh. doInBackground fetches JSON through HttpRequestUtil and
 * reads only the first inner array of "data" into the parallel arrays title_tz and value_tz.
 * onPostExecute then runs on the main thread: it dismisses the dialog, shows a toast on failure
 * and adds one TableRow per title. Leaving by the back key or the button reopens
 * Lyaout_WfWz_Result with nsrdzdah, ksrq and jsrq.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * 违法违章详细信息查询类
 * 
 * 
 */
public class Layout_WFWZ_XX extends Activity {
	protected TableLayout linear;// 表格布局
	private String wfwzxh;// 违法违章序号
	private String nsrdzdah;
	private String ksrq;// 开始日期和结束日期
	private String jsrq;
	private ProgressDialog pdialog;// 进度加载

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hands the list's query values back to the result screen; the super call still runs after
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_WFWZ_XX.this, Lyaout_WfWz_Result.class);
			Bundle bundle = new Bundle();
			bundle.putString("nsrdzdah", nsrdzdah);
			bundle.putString("ksrq", ksrq);
			bundle.putString("jsrq", jsrq);
			intent.putExtras(bundle);
			startActivity(intent);
			Layout_WFWZ_XX.this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wfwz_xx);
		SysApplication.getInstance().addActivity(this);
		linear = (TableLayout) findViewById(R.id.wfwzxx_xx_table);
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		// 获取上一个界面传过来的值
		Bundle bundle = this.getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, and then this line throws.
		wfwzxh = bundle.getString("wfwzxh");
		nsrdzdah = bundle.getString("nsrdzdah");
		ksrq = bundle.getString("ksrq");
		jsrq = bundle.getString("jsrq");

		// 添加Activity到容器中
		SysApplication.getInstance().addActivity(this);

		// Stretching every column lets titles sit at the left and values at the right across the
		// full width.
		linear.setStretchAllColumns(true);

		Button btn_exit = (Button) findViewById(R.id.wfwzxx_resultlist_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_WFWZ_XX.this, Lyaout_WfWz_Result.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				bundle.putString("ksrq", ksrq);
				bundle.putString("jsrq", jsrq);
				intent.putExtras(bundle);
				startActivity(intent);
				Layout_WFWZ_XX.this.finish();

			}
		});

		MyTask mytask = new MyTask();
		// wfwzxh is appended to the query string exactly as received.
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/")
				+ "rest/query/getwfwzxxbyid?wfwzxh=" + wfwzxh);

	}

	// 异步加载类
	private class MyTask extends AsyncTask<String, Integer, String> {

		/**
		 * Stays empty on success; onPostExecute shows any non-empty text as a toast.
		 */
		String tishi = "";
		String[] title_tz;
		String[] value_tz;

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil ht = new HttpRequestUtil(Layout_WFWZ_XX.this);
				String json = ht.putGet(params[0]);
				// 去掉UTF-8的BOM头
				if (json != null && json.startsWith("\ufeff")) {
					json = json.substring(1);
				}
				JSONObject js_tz = new JSONObject(json);
				JSONArray const_array = js_tz.getJSONArray("data");
				// Only index 0 of data is read; if data is empty, getJSONArray throws and the
				// error branch below runs.
				for (int i = 0; i < 1; i++) {
					JSONArray temp = const_array.getJSONArray(i);
					title_tz = new String[temp.length()];
					value_tz = new String[temp.length()];
					for (int j = 0; j < temp.length(); j++) {
						JSONObject temp_obj = temp.getJSONObject(j);
						title_tz[j] = temp_obj.getString("title").toString();
						// getString turns a JSON null into the text "null", which is shown as an
						// empty cell.
						if (temp_obj.getString("value").toString()
								.equals("null")) {
							value_tz[j] = "";
						} else {
							value_tz[j] = temp_obj.getString("value")
									.toString();
						}
					}
				}

			} catch (Exception e) {
				tishi = "服务器连接失败,请稍后重试";
				// Clearing title_tz makes onPostExecute add no rows, because an exception partway
				// through would leave the arrays half filled.
				title_tz = null;// 不画半填的数组
			}
			// The return value is unused; the results travel through the task's fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			if (!tishi.equals("")) {
				Toast.makeText(Layout_WFWZ_XX.this, tishi, Toast.LENGTH_SHORT).show();
			}
			if (title_tz != null) {

				// An empty inner array gives length 0, so the "no such information" row is drawn
				// instead.
				if (title_tz.length != 0 && title_tz != null) {
					for (int i = 0; i < title_tz.length; i++) {

						TableRow tableRow = new TableRow(Layout_WFWZ_XX.this);
						// A bottom padding of 10 pixels separates the rows.
						tableRow.setPadding(0, 0, 0, 10);
						TextView tx_tab = new TextView(Layout_WFWZ_XX.this);
						tx_tab.setText(title_tz[i].toString());
						tx_tab.setTextAppearance(Layout_WFWZ_XX.this,
								R.style.fengxianbiaoti);
						tx_tab.setGravity(Gravity.LEFT);

						TextView tx_va = new TextView(Layout_WFWZ_XX.this);
						tx_va.setText(value_tz[i].toString());
						tx_va.setTextAppearance(Layout_WFWZ_XX.this,
								R.style.fengxianbiaoti);
						tx_va.setGravity(Gravity.RIGHT);

						tableRow.addView(tx_tab);
						tableRow.addView(tx_va);
						linear.addView(tableRow);
					}
				} else {
					TableRow tableRow = new TableRow(Layout_WFWZ_XX.this);
					TextView tx = new TextView(Layout_WFWZ_XX.this);
					tx.setText("对不起,暂无此项信息");
					tx.setTextAppearance(Layout_WFWZ_XX.this,
							R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					tableRow.addView(tx);
					linear.addView(tableRow);
				}
			}

		}
	}
}
