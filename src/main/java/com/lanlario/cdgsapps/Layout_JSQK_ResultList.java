/*
 * Loads and shows a list of records for the nsrdzdah, kprq and jsrq values passed in by the
 * calling screen. onCreate reads the extras, shows a progress dialog and starts MyTask with the
 * built URL. doInBackground fetches and parses the JSON off the main thread into a list of string
 * maps. onPostExecute then dismisses the dialog and adds one tappable card per record to the
 * linear container. Tapping a card opens the detail screen with that record's zsxh plus the same
 * three values, while the back button and the back key return to Layout_JSQK carrying only
 * nsrdzdah.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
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

public class Layout_JSQK_ResultList extends Activity {

	/**
	 * Results travel through the task's fields rather than its String result: doInBackground fills
	 * arraylist and tishi, and onPostExecute, which runs on the UI thread afterwards, reads them.
	 * The return value is always null.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * One map per element of the response's data array, keyed by the six JSON field names,
		 * with every value copied as a string.
		 */
		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		/**
		 * Stays empty on success; onPostExecute treats an empty tishi as "no error" and shows 暂无数据
		 * instead.
		 */
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {

				HttpRequestUtil urlConnect = new HttpRequestUtil(
						Layout_JSQK_ResultList.this);
				// 提交参数是一个URL，放在params[0]

				result = urlConnect.putGet(params[0]);
				// A leading byte-order mark U+FEFF would make the JSONObject constructor fail, so
				// it is stripped. A null result is left to the parser, whose failure is caught
				// below.
				if (result != null && result.startsWith("\uFEFF")) {
					result = result.substring(1); // 防止json乱码
				}
				// 将json转成JSONObject
				JSONObject jsonobject = new JSONObject(result);
				// 得到data的数据
				JSONArray jsons = jsonobject.getJSONArray("data");

				// 按循环遍历所有的数据
				for (int i = 0; i < jsons.length(); i++) {
					// 第i位
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					// getString throws when a key is missing, so one incomplete record aborts the
					// whole parse, and the catch discards every record collected so far.
					map.put("zsxh", jobject.getString("zsxh"));
					map.put("pzzlmc", jobject.getString("pzzlmc"));
					map.put("zsxmmc", jobject.getString("zsxmmc"));
					map.put("zspmmc", jobject.getString("zspmmc"));
					map.put("kprq", jobject.getString("kprq"));
					map.put("se", jobject.getString("se"));
					arraylist.add(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
				tishi = "服务器连接失败,请稍后重试";
				// Clearing keeps a partly built list from being drawn: any network or parsing
				// failure ends as an empty list plus the error text.
				arraylist.clear();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// An empty list covers both a valid response with an empty data array, where tishi is
			// still empty and 暂无数据 is shown, and a failure, where the error text is shown.
			if (arraylist.size() == 0) {
				Toast.makeText(
						Layout_JSQK_ResultList.this, tishi.equals("") ? "暂无数据" : tishi,
						Toast.LENGTH_SHORT).show();
			} else {
				final int size = arraylist.size();
				for (int j = 0; j < size; j++) {
					HashMap<String, String> maps = arraylist.get(j);
					LinearLayout.LayoutParams param = null;
					LinearLayout sp_params = new LinearLayout(
							Layout_JSQK_ResultList.this);
					param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// The text views share param (match-parent width, wrap-content height), while
					// the card gets its own params with a 10-pixel top margin so that cards are
					// spaced apart.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 10, 0, 0);
					sp_params.setLayoutParams(params);
					sp_params.setBackgroundResource(R.drawable.layout_yuanjiao);
					sp_params
							.setOrientation(LinearLayout.VERTICAL);
					TextView tx = new TextView(
							Layout_JSQK_ResultList.this);
					tx.setText("凭证种类名称:" + maps.get("pzzlmc"));
					tx.setLayoutParams(param);
					tx.setTextAppearance(
							Layout_JSQK_ResultList.this,
							R.style.fengxiandate);
					// Holds the record's zsxh and is final so that the click listener below can
					// read it back. It is never added to the card, so it is not shown.
					final TextView txyincang = new TextView(
							Layout_JSQK_ResultList.this);
					txyincang.setText("" + maps.get("zsxh"));
					txyincang.setLayoutParams(param);
					txyincang.setTextAppearance(
							Layout_JSQK_ResultList.this,
							R.style.fengxiandate);

					TextView txbiaoti = new TextView(
							Layout_JSQK_ResultList.this);
					txbiaoti.setText("税种:" + maps.get("zsxmmc"));
					txbiaoti.setLayoutParams(param);
					txbiaoti.setTextAppearance(
							Layout_JSQK_ResultList.this,
							R.style.fengxianbiaoti);

					TextView txbiaoti2 = new TextView(
							Layout_JSQK_ResultList.this);
					txbiaoti2.setText("税目:" + maps.get("zspmmc"));
					txbiaoti2.setLayoutParams(param);
					txbiaoti2.setTextAppearance(
							Layout_JSQK_ResultList.this,
							R.style.fengxianbiaoti);

					TextView txbiaoti3 = new TextView(
							Layout_JSQK_ResultList.this);
					txbiaoti3.setText("税额:" + maps.get("se"));
					txbiaoti3.setLayoutParams(param);
					txbiaoti3.setTextAppearance(
							Layout_JSQK_ResultList.this,
							R.style.fengxianbiaoti);

					TextView tx2 = new TextView(
							Layout_JSQK_ResultList.this);
					tx2.setText("产生日期:" + maps.get("kprq"));
					tx2.setLayoutParams(param);
					tx2.setTextAppearance(
							Layout_JSQK_ResultList.this,
							R.style.fengxianbiaoti);

					TextView txbiaoti4 = new TextView(
							Layout_JSQK_ResultList.this);
					txbiaoti4.setText("详情请点击>>>");
					txbiaoti4.setLayoutParams(param);
					txbiaoti4.setTextAppearance(
							Layout_JSQK_ResultList.this,
							R.style.fengxianbiaoti);

					// The order of these addView calls sets the top-to-bottom order of the lines
					// in the card.
					sp_params.addView(tx);
					sp_params.addView(txbiaoti);
					sp_params.addView(txbiaoti2);
					sp_params.addView(txbiaoti3);
					sp_params.addView(tx2);
					sp_params.addView(txbiaoti4);

					// The whole card is the click target, and each card's listener is bound to
					// that card's own hidden zsxh view.
					sp_params.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(
									Layout_JSQK_ResultList.this,
									Layout_JSQK_Result_XiangXiNeiRong.class);
							Bundle bundle = new Bundle();
							// 证书序号
							bundle.putString("zsxh", txyincang.getText()
									.toString());
							// kprq and jsrq go out under the key names the detail screen reads, so
							// it can rebuild this screen's extras when going back.
							bundle.putString("nsrdzdah", nsrdzdah);
							bundle.putString("kprq", kprq);
							bundle.putString("jsrq", jsrq);
							intent.putExtras(bundle);
							startActivity(intent);
							// Finishing removes this list from the back stack. The detail screen's
							// back button starts a new list, which fetches the data again.
							finish();
						}
					});

					linear.addView(sp_params);
				}
			}
		}
	}

	protected LinearLayout linear;
	protected ProgressDialog pdialog;
	/**
	 * Filled from the extra named ksrq, not kprq; the detail screen's back button sends it under
	 * ksrq for that reason.
	 */
	protected String kprq;
	protected String jsrq;
	protected String nsrdzdah;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key starts Layout_JSQK with only nsrdzdah and finishes this screen, instead of
		// simply returning to whatever was below it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("nsrdzdah", nsrdzdah);
			intent.setClass(this, Layout_JSQK.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jsqk_findresult);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = this.getIntent()
				.getExtras();
		// Callers must supply this value under the key ksrq.
		kprq = bundle.getString("ksrq");
		jsrq = bundle.getString("jsrq");
		nsrdzdah = bundle.getString("nsrdzdah");

		Button btn_exit = (Button) findViewById(R.id.jsqkresult_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				intent.setClass(
						Layout_JSQK_ResultList.this,
						Layout_JSQK.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

		linear = (LinearLayout) findViewById(R.id.jsqk_linear);
		// The dialog is shown before the task starts and is dismissed only in onPostExecute.
		// doInBackground catches every exception, so the dialog closes on failure too.
		pdialog = new ProgressDialog(this);
		pdialog.setTitle("加载中...");
		pdialog.setMessage("请稍后...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		// The three values are joined into the query string as they are, so a missing extra shows
		// up as the literal text null in the request.
		String strhttp = HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getjkqks?nsrdzdah=")
				+ nsrdzdah + "&yzfsrqq=" + kprq + "&yzfsrqz=" + jsrq;
		MyTask mytask = new MyTask();
		// execute runs doInBackground on a background thread, then runs onPostExecute on the UI
		// thread with its return value.
		mytask.execute(strhttp);
	}
}
