/*
 * Lists the records for nsrsbh over a date range. onCreate reads nsrsbh, ksrq and jsrq from the
 * extras and starts MyTask with them in the query string. MyTask collects gdbh and gdmc from each
 * object of the data array into a list of maps. onPostExecute turns each map into a clickable card
 * in linear, or toasts when there is nothing to show. Tapping a card opens Layout_SSSX_XX for that
 * gdbh, while back and the exit button return to Layout_Ssshixiang with nsrsbh only.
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

public class Layout_SSSX_List extends Activity {
	protected LinearLayout linear;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is redirected; the event still reaches super.onKeyDown after this
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("nsrsbh", nsrsbh);
			intent.setClass(Layout_SSSX_List.this, Layout_Ssshixiang.class);
			intent.putExtras(bundle);
			this.startActivity(intent);
			this.finish();

		}
		return super.onKeyDown(keyCode, event);

	}

	protected String sbrq;
	protected String jsrq;
	protected String nsrsbh;
	protected ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sssx_list);
		SysApplication.getInstance().addActivity(this);
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		Bundle bundle = this.getIntent().getExtras();
		// sbrq holds the extra named ksrq and is sent out again under ksrq, the key that
		// Layout_SSSX_XX reads and sends back.
		sbrq = bundle.getString("ksrq");
		jsrq = bundle.getString("jsrq");
		nsrsbh = bundle.getString("nsrsbh");
		Button btn_exit = (Button) this.findViewById(R.id.sssxresult_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				intent.setClass(Layout_SSSX_List.this, Layout_Ssshixiang.class);
				intent.putExtras(bundle);
				Layout_SSSX_List.this.startActivity(intent);
				Layout_SSSX_List.this.finish();
			}
		});
		linear = (LinearLayout) this.findViewById(R.id.sssx_linear);
		MyTask mytask = new MyTask();
		// sbrq and jsrq are sent as cjrqq and cjrqz, in that order.
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getsslzxxs?nsrsbh=") + nsrsbh
				+ "&cjrqq=" + sbrq + "&cjrqz=" + jsrq);
	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * The list holds one map per data entry. It is built on the worker thread and read on the
		 * UI thread in onPostExecute.
		 */
		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(
						Layout_SSSX_List.this);
				String jsonData = util.putGet(params[0]);
				// A leading byte-order mark would make JSONObject reject the text, so it is cut
				// off before parsing.
				if (jsonData != null && jsonData.startsWith("\uFEFF")) {
					jsonData = jsonData.substring(1);
				}
				JSONObject jsonObjects = new JSONObject(jsonData);
				JSONArray jsons = jsonObjects.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {
					// Each entry must carry both gdbh and gdmc. getString throws if either is
					// missing, which sends the whole load to the catch.
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String,String> map=new HashMap<String, String>();
					map.put("gdbh", jobject.getString("gdbh"));
					map.put("gdmc", jobject.getString("gdmc"));
					arraylist.add(map);
				}

			} catch (Exception e) {
				e.printStackTrace();
				tishi = "服务器连接失败,请稍后重试";
				// Dropping the entries added before the failure keeps a partial list from being
				// drawn, so the toast shows the error text instead.
				arraylist.clear();

			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			pdialog.dismiss();
			// An empty list means either no data or a failure, and tishi tells them apart: an
			// empty but successful reply shows the no-data message.
			if (arraylist == null || arraylist.size() == 0) {
				Toast.makeText(Layout_SSSX_List.this, tishi.equals("") ? "没有相关数据" : tishi, Toast.LENGTH_SHORT)
						.show();
			} else {
				for (int i = 0; i < arraylist.size(); i++) {
					final HashMap<String, String> maps = arraylist.get(i);
					// 一个装工单编号等数据的容器
					LinearLayout sp_params = new LinearLayout(
							Layout_SSSX_List.this);
					// param sizes the text lines, while params adds a 10-pixel top gap between
					// cards.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 10, 0, 0);
					sp_params.setLayoutParams(params);
					sp_params
							.setBackgroundResource(R.drawable.layout_zhengfangxing);
					
					sp_params.setOrientation(LinearLayout.VERTICAL);
					// 工单编号
					TextView tx = new TextView(Layout_SSSX_List.this);
					tx.setText("工单编号:" + maps.get("gdbh"));
					tx.setLayoutParams(param);
					tx.setTextAppearance(Layout_SSSX_List.this,
							R.style.fengxiandate);
					// 工单编号(不显示，供点击时读取)
					final TextView txyincang = new TextView(
							Layout_SSSX_List.this);
					// txyincang is never added to the card, so it is not drawn. It only carries
					// the raw gdbh for the click handler, while tx shows the value with a label
					// prefix.
					txyincang.setText(maps.get("gdbh") + "");
					txyincang.setLayoutParams(param);
					txyincang.setTextAppearance(Layout_SSSX_List.this,
							R.style.fengxiandate);
					// 工单名称
					TextView txbiaoti = new TextView(Layout_SSSX_List.this);
					txbiaoti.setText("工单名称:" + maps.get("gdmc"));
					txbiaoti.setLayoutParams(param);
					txbiaoti.setTextAppearance(Layout_SSSX_List.this,
							R.style.fengxianbiaoti);
					// 说明
					TextView txbiaoti2 = new TextView(Layout_SSSX_List.this);
					txbiaoti2.setText("详情请点击>>>>");
					txbiaoti2.setLayoutParams(param);
					txbiaoti2.setTextAppearance(Layout_SSSX_List.this,
							R.style.fengxianbiaoti);
					// 将数据全部配置到视图上面
					sp_params.addView(tx);
					sp_params.addView(txbiaoti);
					sp_params.addView(txbiaoti2);
					// The detail screen gets the same range and nsrsbh, so its back action can
					// rebuild this list.
					sp_params.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Layout_SSSX_List.this,
									Layout_SSSX_XX.class);
							Bundle bundle = new Bundle();
							bundle.putString("ksrq", sbrq);
							bundle.putString("jsrq", jsrq);
							bundle.putString("nsrsbh", nsrsbh);
							bundle.putString("gdbh", txyincang.getText()
									.toString());
							intent.putExtras(bundle);
							// Unlike the back paths, this does not finish the list activity.
							startActivity(intent);
						}
					});
					linear.addView(sp_params);
				}

			}
		}
	}
}
