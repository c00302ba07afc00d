/*
 * Fetches one entry by the xh extra and shows it as a two-column table of title and value pairs.
 * MyTask parses the response on a worker thread into title_tz and value_tz. In the same pass it
 * appends selected values to buider, which the share button sends as an SMS body. onPostExecute
 * then builds the rows. The other extras are kept only so the back key and button can restart
 * Layout_TZGG_FindResult with the same query.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

public class Layout_TZGG_XiangXi extends Activity {
	private String xh;
	private String nsrdzdah;
	private String sbrq, jsrq, gjz;// 返回结果页时的查询条件
	protected TableLayout linear;
	private StringBuilder buider = new StringBuilder();
	private ProgressDialog pdialog;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_TZGG_XiangXi.this,
					Layout_TZGG_FindResult.class);
			Bundle bundle = new Bundle();
			bundle.putString("xh", xh);
			bundle.putString("nsrdzdah", nsrdzdah);
			bundle.putString("sbrq", sbrq);
			bundle.putString("jsrq", jsrq);
			bundle.putString("gjz", gjz);
			intent.putExtras(bundle);
			startActivity(intent);
			Layout_TZGG_XiangXi.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tzgg_xiangxi);
		linear = (TableLayout) findViewById(R.id.tzgg_xx_table);

		pdialog = new ProgressDialog(Layout_TZGG_XiangXi.this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		Bundle bundle = getIntent().getExtras();
		// The screen must be started with extras; getExtras returns null otherwise, and these
		// reads would throw.
		xh = bundle.getString("xh");
		nsrdzdah = bundle.getString("nsrdzdah");
		sbrq = bundle.getString("sbrq");
		jsrq = bundle.getString("jsrq");
		gjz = bundle.getString("gjz");
		SysApplication.getInstance().addActivity(this);

		// Stretching every column lets the title cell and the value cell split the row width
		// between them.
		linear.setStretchAllColumns(true);

		Button btn_exit = (Button) findViewById(R.id.tzgg_resultlist_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_TZGG_XiangXi.this,
						Layout_TZGG_FindResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("xh", xh);
				bundle.putString("nsrdzdah", nsrdzdah);
				bundle.putString("sbrq", sbrq);
				bundle.putString("jsrq", jsrq);
				bundle.putString("gjz", gjz);
				intent.putExtras(bundle);
				startActivity(intent);
				Layout_TZGG_XiangXi.this.finish();
			}
		});

		Button btn_fx = (Button) findViewById(R.id.tzgg_fxbtn);
		btn_fx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An smsto URI with no number opens a messaging app with the recipient left blank.
				// The body is whatever buider holds at tap time, which is empty until parsing has
				// reached the matching pairs.
				Uri url = Uri.parse("smsto:");
				Intent intents = new Intent(Intent.ACTION_SENDTO, url);
				intents.putExtra("sms_body", buider.toString());
				startActivity(intents);

			}
		});

		MyTask mytask = new MyTask();
		mytask.execute(new String[] { HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getsjxxbyxh?xh=")
				+ xh });

	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		String tishi = "";
		String[] title_tz;
		String[] value_tz;

		protected String doInBackground(String... params) {

			try {
				HttpRequestUtil util = new HttpRequestUtil(
						Layout_TZGG_XiangXi.this);
				String string = util.putGet(params[0]);

				if (string != null && string.startsWith("\ufeff")) {
					string = string.substring(1);
				}

				JSONObject jobj = new JSONObject(string);
				JSONArray jsons = jobj.getJSONArray("data");

				// data is an array of arrays of objects with title and value. Both arrays are
				// replaced for every inner array, so only the pairs of the last one are drawn; for
				// example, inner arrays holding a, b and then c leave just c.
				for (int i = 0; i < jsons.length(); i++) {
					JSONArray jobject = jsons.getJSONArray(i);
					title_tz = new String[jobject.length()];
					value_tz = new String[jobject.length()];

					for (int j = 0; j < jobject.length(); j++) {
						JSONObject js = jobject.getJSONObject(j);

						// Values under the two label strings tested here are appended with no
						// separator, in response order, across every inner array and not just the
						// last.
						if (js.getString("title").toString().equals("标题")) {
							buider.append(js.getString("value").toString());
						} else if (js.getString("title").toString()
								.equals("正文")) {
							buider.append(js.getString("value").toString());
						}
						title_tz[j] = js.getString("title").toString();
						value_tz[j] = js.getString("value").toString();
					}
				}

			} catch (Exception e) {
				// Any failure, including one after some pairs were stored, sets tishi, and
				// onPostExecute checks tishi first, so partial arrays are never drawn.
				tishi = "服务器连接失败,请稍后重试";
			}
			return null;
		}

		protected void onPostExecute(String result) {
			pdialog.dismiss();

			// Errors are checked first. After that, title_tz stays null when data is empty, which
			// gives a single message row instead of pairs.
			if (!tishi.equals("")) {
				Toast.makeText(Layout_TZGG_XiangXi.this, tishi, Toast.LENGTH_SHORT).show();
			} else if (title_tz == null || title_tz.length == 0) {
				TableRow row = new TableRow(Layout_TZGG_XiangXi.this);

				TextView tx = new TextView(Layout_TZGG_XiangXi.this);
				tx.setText("对不起,暂无此项信息");
				tx.setTextAppearance(Layout_TZGG_XiangXi.this,
						R.style.fengxianbiaoti);
				tx.setGravity(Gravity.LEFT);
				row.addView(tx);
				linear.addView(row);
			} else {
				for (int i = 0; i < title_tz.length; i++) {
					TableRow row = new TableRow(Layout_TZGG_XiangXi.this);
					row.setPadding(10, 10, 10, 10);
					TextView tx = new TextView(Layout_TZGG_XiangXi.this);
					tx.setText(title_tz[i].toString());
					tx.setTextAppearance(Layout_TZGG_XiangXi.this,
							R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);

					TextView tx2 = new TextView(Layout_TZGG_XiangXi.this);
					tx2.setText(value_tz[i].toString());
					tx2.setTextAppearance(Layout_TZGG_XiangXi.this,
							R.style.fengxianbiaoti);
					tx2.setGravity(Gravity.LEFT);
					row.addView(tx);
					row.addView(tx2);

					linear.addView(row);
				}
			}

		}

	}

}
