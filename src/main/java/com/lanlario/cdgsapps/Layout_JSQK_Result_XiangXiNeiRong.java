/*
 * Shows the detail of one record chosen in Layout_JSQK_ResultList. onCreate shows a progress
 * dialog, reads zsxh and the list's three values, and starts MyTask with a URL built from zsxh.
 * doInBackground parses a data array of arrays of title/value objects into parallel string arrays.
 * onPostExecute draws the first group as two-column rows in the linear table and the second group
 * in table2. The back button recreates the list screen, passing the extras under the keys that
 * screen reads.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_JSQK_Result_XiangXiNeiRong extends Activity {

	/**
	 * Each title/value array pair holds parallel arrays of equal length, where index j gives one
	 * row's label and its value. Only the first two groups of data are stored.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		String[] title_tz;
		String[] value_tz;

		String[] title_tz2;
		String[] value_tz2;

		String[] title_tz3;
		String[] value_tz3;
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {

				HttpRequestUtil urlConnect = new HttpRequestUtil(
						Layout_JSQK_Result_XiangXiNeiRong.this);
				// 提交参数是一个URL，放在params[0]
				Log.d("-test-", "socket" + params[0]);
				result = urlConnect.putGet(params[0]);
				// Strips a leading U+FEFF byte-order mark, which the JSON parser would reject.
				if (result != null && result.startsWith("\uFEFF")) {
					result = result.substring(1); // 防止json乱码
				}
				// 将json转成JSONObject
				JSONObject topjsonobject = new JSONObject(result);
				// 得到data的数据
				JSONArray jsons = topjsonobject.getJSONArray("data");

				// 按循环遍历所有的数据
				for (int i = 0; i < jsons.length(); i++) {
					// Each element of data must itself be an array; if it is an object,
					// getJSONArray throws and the whole parse is abandoned.
					JSONArray jobject = jsons.getJSONArray(i);
					Log.d("-das-", "长度" + jobject.length());
					// The group index picks the target arrays: i == 0 fills the first table's pair
					// and i == 1 the second. Any later groups are read but not stored.
					if (i == 0) {
						title_tz = new String[jobject.length()];
						value_tz = new String[jobject.length()];
						for (int j = 0; j < jobject.length(); j++) {
							JSONObject js = jobject.getJSONObject(j);
							title_tz[j] = js.getString("title").toString();
							// A JSON null comes back from getString as the text null, so it
							// becomes an empty cell; for example {"title":"X","value":null} gives
							// title "X" and value "". A literal string "null" is blanked the same
							// way.
							if (js.getString("value").toString().equals("null")) {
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
							if (js.getString("value").toString().equals("null")) {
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
				// Only title_tz is reset, because onPostExecute gates all drawing on it. A failure
				// therefore draws no rows, even when the second group was already parsed.
				title_tz = null;// 不画半填的数组
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// The toast appears only for an error. A successful response with no rows shows
			// nothing here and relies on the placeholder branch below.
			if (!tishi.equals("")) {
				Toast.makeText(Layout_JSQK_Result_XiangXiNeiRong.this, tishi, Toast.LENGTH_SHORT).show();
			}
			// title_tz is still null when data has no groups or when the fetch failed; in both
			// cases nothing is drawn.
			if (title_tz != null) {
				// An empty first group, as in data [[]], produces a single placeholder row saying
				// no information is available.
				if (title_tz.length == 0 || title_tz == null) {

					TableRow row = new TableRow(
							Layout_JSQK_Result_XiangXiNeiRong.this);
					TextView tx = new TextView(
							Layout_JSQK_Result_XiangXiNeiRong.this);
					tx.setText("对不起,暂无此项信息");
					tx.setTextAppearance(
							Layout_JSQK_Result_XiangXiNeiRong.this,
							R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					row.addView(tx);
					linear.addView(row);
				} else {
					// 表格一
					for (int i = 0; i < title_tz.length; i++) {
						// Rows are added in data order. The first row gets a shape with top
						// corners, the last a shape with bottom corners, and the rest a square
						// shape. With a single row only the i == 0 branch runs, so that row gets
						// top corners only.
						TableRow row = new TableRow(
								Layout_JSQK_Result_XiangXiNeiRong.this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 100, 0, 0);
						row.setLayoutParams(lp);
						row.setPadding(10, 10, 10, 10);

						final TextView tx = new TextView(
								Layout_JSQK_Result_XiangXiNeiRong.this);
						tx.setText(title_tz[i].toString());
						tx.setTextAppearance(
								Layout_JSQK_Result_XiangXiNeiRong.this,
								R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);
						tx.setPadding(10, 10, 0, 10);

						final TextView tx2 = new TextView(
								Layout_JSQK_Result_XiangXiNeiRong.this);
						tx2.setText(value_tz[i].toString());
						tx2.setTextAppearance(
								Layout_JSQK_Result_XiangXiNeiRong.this,
								R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);
						tx2.setPadding(10, 10, 0, 10);

						row.addView(tx);
						row.addView(tx2);
						// 设置每行的颜色
						if (i == 0) {
							row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
						} else if (i == title_tz.length - 1) {
							row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
						} else {
							row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
						}
						linear.addView(row);
					}

					// 表格二
					for (int i = 0; title_tz2 != null && i < title_tz2.length; i++) {
						TableRow row = new TableRow(
								Layout_JSQK_Result_XiangXiNeiRong.this);
						row.setPadding(20, 20, 20, 20);

						final TextView tx = new TextView(
								Layout_JSQK_Result_XiangXiNeiRong.this);
						tx.setText(title_tz2[i].toString());
						tx.setTextAppearance(
								Layout_JSQK_Result_XiangXiNeiRong.this,
								R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);
						tx.setPadding(10, 10, 0, 10);

						final TextView tx2 = new TextView(
								Layout_JSQK_Result_XiangXiNeiRong.this);
						tx2.setText(value_tz2[i].toString());
						tx2.setTextAppearance(
								Layout_JSQK_Result_XiangXiNeiRong.this,
								R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);
						tx2.setPadding(10, 10, 0, 10);

						row.addView(tx);
						row.addView(tx2);
						// 设置每行的颜色
						if (i == 0) {
							row.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
						} else if (i == title_tz2.length - 1) {
							row.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
						} else {
							row.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
						}
						table2.addView(row);
					}
					return;
				}
			}
		}
	}

	private ProgressDialog pdialog;
	/**
	 * Despite its name this is the first TableLayout, holding the first group's rows; table2 holds
	 * the second group's.
	 */
	protected TableLayout linear;
	protected TableLayout table2;
	protected TableLayout table3;
	protected String kprq;
	protected String jsrq;
	protected String nsrdzdah;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jsqk_result);
		SysApplication.getInstance().addActivity(
				this);
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		linear = (TableLayout) findViewById(R.id.jsqk_xx_table);
		table2 = (TableLayout) findViewById(R.id.jsqk_xx_table2);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// zsxh is used only to build the request URL. The other three values are kept only to hand
		// back to the list screen.
		String zsxh = bundle.getString("zsxh");
		kprq = bundle.getString("kprq");
		jsrq = bundle.getString("jsrq");
		nsrdzdah = bundle.getString("nsrdzdah");
		Button btn_exit = (Button) findViewById(R.id.jsqk_resultxx_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(
						Layout_JSQK_Result_XiangXiNeiRong.this,
						Layout_JSQK_ResultList.class);
				Bundle bundle = new Bundle();
				// The list screen reads its kprq field from the key ksrq, so the value is sent
				// back under that key.
				bundle.putString("ksrq", kprq);
				bundle.putString("jsrq", jsrq);
				bundle.putString("nsrdzdah", nsrdzdah);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}
		});
		// A missing zsxh becomes the literal text null in the request.
		String strhttp = HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getjkqkbyid?zsxh=")
				+ zsxh;
		MyTask mytask = new MyTask();
		mytask.execute(strhttp);
	}
}
