/*
 * Shows the result of a query over a date range for one nsrdzdah. onCreate reads ksrq, jsrq and
 * nsrdzdah from the intent extras, shows a progress dialog and starts MyTask with a GET request
 * built from them. MyTask parses the JSON reply off the main thread into a list of maps. Back on
 * the main thread it adds one clickable card per row to linear, or shows a toast when there are no
 * rows. The back key and the back button both reopen Layout_WfWz with nsrdzdah; a card click opens
 * Layout_WFWZ_XX.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lyaout_WfWz_Result extends Activity {
	protected LinearLayout linear;
	protected String ksrq;
	protected String jsrq;
	protected String nsrdzdah;
	/**
	 * Shown in onCreate and dismissed only in MyTask.onPostExecute, so it stays up for the whole
	 * request, whether it succeeds or fails.
	 */
	private ProgressDialog pdialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts Layout_WfWz again with nsrdzdah and then finishes this screen. The event
		// still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Lyaout_WfWz_Result.this, Layout_WfWz.class);
			Bundle bundle = new Bundle();
			bundle.putString("nsrdzdah", nsrdzdah);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wfwz_result);
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		SysApplication.getInstance().addActivity(Lyaout_WfWz_Result.this);
		linear = (LinearLayout) findViewById(R.id.wfwz_result_linear);
		// The caller must put ksrq, jsrq and nsrdzdah in the extras. A missing key reads as null,
		// and string concatenation puts the text "null" into the URL.
		Bundle bundle = this.getIntent().getExtras();
		ksrq = bundle.getString("ksrq");
		jsrq = bundle.getString("jsrq");
		nsrdzdah = bundle.getString("nsrdzdah");
		Button btn_exit = (Button) findViewById(R.id.wfwzresult_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Lyaout_WfWz_Result.this, Layout_WfWz.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		MyTask task = new MyTask();
		// The three values are appended without encoding, in the order nsrdzdah, djrqq taken from
		// ksrq, then djrqz taken from jsrq.
		String url = HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getwfwzxxs?") + "nsrdzdah=" + nsrdzdah + "&djrqq="
				+ ksrq + "&djrqz=" + jsrq;
		task.execute(url);
	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * doInBackground fills arraylist and tishi, and onPostExecute reads them after the task
		 * finishes. tishi stays empty unless the catch block runs.
		 */
		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(Lyaout_WfWz_Result.this);
				String json = util.putGet(params[0]);

				// A leading U+FEFF byte-order mark is dropped so the text handed to JSONObject
				// starts with the object itself.
				if (json != null && json.startsWith("\uFEFF")) {
					json = json.substring(1);
				}
				// A null or non-object reply throws here and lands in the catch below as a failed
				// request.
				JSONObject jsonobject = new JSONObject(json);
				// Every entry needs wfwzxh, djrq and wfwzsdmc. If one is missing, getString
				// throws and the request counts as failed.
				JSONArray jsons = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("wfwzxh", jobject.getString("wfwzxh"));
					map.put("djrq", jobject.getString("djrq"));
					map.put("wfwzsdmc", jobject.getString("wfwzsdmc"));
					arraylist.add(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
				tishi = "服务器连接失败,请稍后重试";
				// Drops any rows parsed before the exception, so a partial list is never drawn
				// next to the failure toast.
				arraylist.clear();
			}
			// The result is always null. The outcome is carried in arraylist and tishi.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// An empty list shows a toast: that there are no rows, or that the request failed.
			if (arraylist.size() != 0 && arraylist != null) {
				for (int i = 0; i < arraylist.size(); i++) {
					HashMap<String, String> maps = arraylist.get(i);
					LinearLayout sp_params = new LinearLayout(Lyaout_WfWz_Result.this);
					// param has no margin and is shared by every TextView. params gives each card
					// a 10-pixel top margin, so stacked cards are spaced apart.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 10, 0, 0);
					sp_params.setLayoutParams(params);
					sp_params.setBackgroundResource(R.drawable.layout_zhengfangxing);
					sp_params.setOrientation(LinearLayout.VERTICAL);
					TextView txbiaoti = new TextView(Lyaout_WfWz_Result.this);
					txbiaoti.setText("登记日期:" + maps.get("djrq"));
					txbiaoti.setLayoutParams(param);
					txbiaoti.setTextAppearance(Lyaout_WfWz_Result.this, R.style.fengxianbiaoti);
					// txyincang is never added to the card. It only holds wfwzxh for the click
					// handler below.
					final TextView txyincang = new TextView(Lyaout_WfWz_Result.this);
					txyincang.setText("" + maps.get("wfwzxh"));
					txyincang.setLayoutParams(param);
					txyincang.setTextAppearance(Lyaout_WfWz_Result.this, R.style.fengxianbiaoti);
					TextView txbiaoti2 = new TextView(Lyaout_WfWz_Result.this);
					txbiaoti2.setText("违章类型:" + maps.get("wfwzsdmc"));
					txbiaoti2.setLayoutParams(param);
					txbiaoti2.setTextAppearance(Lyaout_WfWz_Result.this, R.style.fengxianbiaoti);
					TextView txbiaoti3 = new TextView(Lyaout_WfWz_Result.this);
					txbiaoti3.setText("详情请点击>>>>");
					txbiaoti3.setLayoutParams(param);
					txbiaoti3.setTextAppearance(Lyaout_WfWz_Result.this, R.style.fengxianbiaoti);
					// Children are added in the order type, date, hint. That differs from the
					// order they were created in.
					sp_params.addView(txbiaoti2);
					sp_params.addView(txbiaoti);
					sp_params.addView(txbiaoti3);
					// Each listener captures its own row's txyincang. For example, the third card
					// sends the wfwzxh of arraylist.get(2).
					sp_params.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Lyaout_WfWz_Result.this, Layout_WFWZ_XX.class);
							Bundle bundle = new Bundle();
							bundle.putString("wfwzxh", txyincang.getText().toString());
							// nsrdzdah, ksrq and jsrq are forwarded unchanged next to wfwzxh. This
							// screen then finishes, so it is not left on the back stack.
							bundle.putString("nsrdzdah", nsrdzdah);
							bundle.putString("ksrq", ksrq);
							bundle.putString("jsrq", jsrq);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					});
					linear.addView(sp_params);
				}
			} else {
				// An empty tishi means the request succeeded with no rows, which gives the no-data
				// text. Otherwise tishi holds the connection-failure text set in the catch.
				Toast.makeText(Lyaout_WfWz_Result.this, tishi.equals("") ? "当前没有数据" : tishi, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
