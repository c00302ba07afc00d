/*
 * Runs a search built from the sbrq, jsrq, nsrdzdah and gjz extras and lists the hits as tappable
 * cards. onCreate reads the extras and starts MyTask. Its background step downloads the JSON and
 * parses it into maps, and its UI step either shows a toast or adds one card per hit to linear.
 * Tapping a card opens Layout_TZGG_XiangXi with that hit's xh plus all four query values, so the
 * detail screen can rebuild this search on its way back.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Layout_TZGG_FindResult extends Activity {
	protected String sbrq;
	protected String jsrq;
	protected String nsrdzdah;
	protected String gjz;
	private LinearLayout linear;
	protected ProgressDialog pdialog;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("nsrdzdah", nsrdzdah);
			intent.setClass(Layout_TZGG_FindResult.this, Layout_TZGG.class);
			intent.putExtras(bundle);
			startActivity(intent);
			Layout_TZGG_FindResult.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sbqk_findresult);
		SysApplication.getInstance().addActivity(this);

		pdialog = new ProgressDialog(Layout_TZGG_FindResult.this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		// The screen must be started with extras; getExtras returns null otherwise, and the reads
		// below would throw.
		Bundle bundle = getIntent().getExtras();
		sbrq = bundle.getString("sbrq");
		jsrq = bundle.getString("jsrq");
		nsrdzdah = bundle.getString("nsrdzdah");
		gjz = bundle.getString("gjz");

		// 返回button
		Button btn_exit = (Button) findViewById(R.id.sbqkresult_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				intent.setClass(Layout_TZGG_FindResult.this, Layout_TZGG.class);
				intent.putExtras(bundle);
				startActivity(intent);
				Layout_TZGG_FindResult.this.finish();
			}
		});

		linear = (LinearLayout) findViewById(R.id.sbqk_linear);

		MyTask mytask = new MyTask();
		// Only gjz is URL-encoded; the other values are inserted as they are. Each date gets
		// %2000:00:00 appended, which decodes to a space followed by the time 00:00:00.
		mytask.execute(new String[] { HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getsjxxs?nsrdzdah=")
				+ nsrdzdah
				+ "&rqq="
				+ sbrq
				+ "%2000:00:00&rqz="
				+ jsrq
				+ "%2000:00:00&title=" + Uri.encode(gjz) });
	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * Filled on the worker thread and read in onPostExecute, which AsyncTask runs on the UI
		 * thread after doInBackground has returned.
		 */
		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		String tishi = "";

		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(
						Layout_TZGG_FindResult.this);
				String string = util.putGet(params[0]);

				// Drops a leading byte order mark, which JSONObject would otherwise reject as the
				// start of the text.
				if (string != null && string.startsWith("\ufeff")) {
					string = string.substring(1);
				}

				// A null response, malformed JSON or a missing data array throws here, and an
				// entry lacking xh, title or fbrq throws in the loop below; all of these end in
				// the catch block.
				JSONObject jobj = new JSONObject(string);
				JSONArray jsons = jobj.getJSONArray("data");

				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("xh", jobject.getString("xh"));
					map.put("title", jobject.getString("title"));
					map.put("fbrq", jobject.getString("fbrq"));

					arraylist.add(map);
				}

			} catch (Exception e) {
				e.printStackTrace();
				tishi = "服务器连接失败,请稍后重试";
				// Clearing discards entries parsed before the failure, so the screen shows the
				// error message and never a partial list.
				arraylist.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();

			if (arraylist.size() == 0) {
				// An empty list while tishi is still empty means the request worked but found
				// nothing, so the no-data text is shown instead of the error text.
				Toast.makeText(Layout_TZGG_FindResult.this, tishi.equals("") ? "暂无数据" : tishi,
						Toast.LENGTH_SHORT).show();
			} else {
				for (int i = 0; i < arraylist.size(); i++) {
					HashMap<String, String> maps = arraylist.get(i);
					LinearLayout sp_params = new LinearLayout(
							Layout_TZGG_FindResult.this);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Only the card gets the 10 pixel top margin that spaces the cards apart; the
					// text views share the plain param.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					// 外观控制
					params.setMargins(0, 10, 0, 0);
					sp_params.setLayoutParams(params);
					sp_params.setBackgroundResource(R.drawable.layout_zhengfangxing);
					sp_params.setOrientation(LinearLayout.VERTICAL);

					TextView tx = new TextView(Layout_TZGG_FindResult.this);
					tx.setText("日期:" + maps.get("fbrq"));
					tx.setLayoutParams(param);
					tx.setTextAppearance(Layout_TZGG_FindResult.this,
							R.style.fengxiandate);

					// This view is never added to the card, so xh stays hidden; it only carries
					// the value to the click listener below.
					final TextView txyincang = new TextView(
							Layout_TZGG_FindResult.this);
					txyincang.setText("" + maps.get("xh"));
					txyincang.setLayoutParams(param);
					txyincang.setTextAppearance(Layout_TZGG_FindResult.this,
							R.style.fengxiandate);

					TextView txbiaoti = new TextView(
							Layout_TZGG_FindResult.this);
					txbiaoti.setText("标题:" + maps.get("title"));
					txbiaoti.setLayoutParams(param);
					txbiaoti.setTextAppearance(Layout_TZGG_FindResult.this,
							R.style.fengxianbiaoti);

					// The title is added before the date, so it appears above the date in the
					// vertical card.
					sp_params.addView(txbiaoti);
					sp_params.addView(tx);

					sp_params.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Layout_TZGG_FindResult.this,
									Layout_TZGG_XiangXi.class);

							Bundle bundle = new Bundle();
							bundle.putString("xh", txyincang.getText()
									.toString());
							bundle.putString("nsrdzdah", nsrdzdah);
							bundle.putString("sbrq", sbrq);
							bundle.putString("jsrq", jsrq);
							bundle.putString("gjz", gjz);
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
