/*
 * Shows a tax filing calendar for one month and lets the user switch months. On start it fetches
 * the current month's entries from a REST query and lists them. The user can pick another month
 * from a popup list or type one into the edit field. Picking writes text such as 五月(05) into the
 * field, and the field's text watcher extracts the digits inside the parentheses, cancels a
 * running fetch and starts a new MyTask. Each task parses the JSON response in the background and
 * binds its rows to the list view on the UI thread, while the progress dialog field is replaced on
 * every query and the popup is dismissed once a query starts.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_BanShuiDate extends Activity {
	/**
	 * Month picker currently shown; kept so it can be dismissed before a new one opens and after a
	 * query starts.
	 */
	private PopupWindow window = null;
	private ProgressDialog pdialog;
	/**
	 * Latest fetch; replaced on every query so only one task is referenced at a time, and a
	 * RUNNING one is cancelled first.
	 */
	private MyTask task;
	protected ListView listview;
	protected ListView listview_ds;
	/**
	 * Two-digit id of the last month picked from the popup, such as 05; only the item listener
	 * sets it.
	 */
	protected String bsriId="";
	private EditText Edtext;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_BanShuiDate.this, MainActivity.class);
			startActivity(intent);
			Layout_BanShuiDate.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_banshuirili);
		Button btn_exit = (Button) findViewById(R.id.bsrili_btn_fanhui);
		SysApplication.getInstance().addActivity(this);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_BanShuiDate.this,
						Layout_Zhushou.class);
				startActivity(intent);
				Layout_BanShuiDate.this.finish();
			}
		});

		listview = (ListView) Layout_BanShuiDate.this
				.findViewById(R.id.rili_list);
		Edtext = (EditText) Layout_BanShuiDate.this
				.findViewById(R.id.bsrl_editext);
		// 获取时间
		Calendar calendar = Calendar.getInstance();
		task = new MyTask();
		// Calendar.MONTH is zero-based, so May gives 4 and the query uses 5, without the leading
		// zero the popup ids carry.
		String month=calendar.get(Calendar.MONTH) + 1 + "";
		pdialog = new ProgressDialog(Layout_BanShuiDate.this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		// The dialog is dismissed by MyTask.onPostExecute once the list is bound.
		pdialog.show();
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getsbqxxxs?yf=")
				+ month);
		// Tapping the field opens the twelve-month picker anchored to it.
		Edtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopWindow(v,initMonth());
			}
		});
		Edtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// Fires for typed edits and for the setText done by the popup's item listener, so each
			// keystroke also starts a query.
			@Override
			public void afterTextChanged(Editable s) {
				if (!Edtext.getText().equals("") && !Edtext.getText()
						.toString().equals("")) {
					pdialog.dismiss();// 上一次查询被取消时，它的加载框不再留着
					pdialog = new ProgressDialog(Layout_BanShuiDate.this);
					pdialog.setMessage("加载中...");
					pdialog.setIndeterminate(false);
					pdialog.setProgress(0);
					pdialog.show();
					// Cancelling keeps an older response from replacing the list; an AsyncTask can
					// execute only once, hence the new instance.
					if(task.getStatus()==AsyncTask.Status.RUNNING){
						task.cancel(true);
					}
					task = new MyTask();
					// 列表选择为"五月(05)"，手工输入时直接用输入的月份
					String yf = Edtext.getText().toString();
					// Example: 十一月(11) gives 11; text without a well-ordered pair of parentheses
					// is sent as typed.
					if (yf.indexOf("(") >= 0 && yf.indexOf(")") > yf.indexOf("(")) {
						yf = yf.substring(yf.indexOf("(")+1, yf.indexOf(")"));
					}
					task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getsbqxxxs?yf=")
							+ yf);
					if (window != null) {
						window.dismiss();
					}
				} else {
					// Reached when the field becomes empty, for example after every character is
					// deleted.
					Toast.makeText(Layout_BanShuiDate.this, "您还未输入查询条件", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	@SuppressLint("NewApi")
	public void initPopWindow(View parent,ArrayList<HashMap<String, String>> data) {
		// Any open picker is closed and dropped, so the null check below always passes and a fresh
		// popup is built on each call.
		if (window != null) {
			window.dismiss();
			window = null;
		}
		if (window == null) {
			LayoutInflater layoutInflater = (LayoutInflater) Layout_BanShuiDate.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View v=layoutInflater.inflate(R.layout.popwindow_shizhou, null);
			v.setAlpha(100.0f);
			
			ListView list=(ListView)v.findViewById(R.id.pup_shizhou);
			// Each row shows a map's zhushou_list_text and zhushou_list_id values in the matching
			// views of zhushou_list_xml.
			SimpleAdapter adapter=new SimpleAdapter(Layout_BanShuiDate.this, data, R.layout.zhushou_list_xml, new String[]{"zhushou_list_text","zhushou_list_id"}, new int[]{R.id.zhushou_list_text,R.id.zhushou_list_id});
			list.setAdapter(adapter);
			list.setOnItemClickListener(onitemClcik);
			
			// Fixed 450 by 450 pixel size; focusable with a background set, so the list takes
			// input and touches outside dismiss it.
			window = new PopupWindow(v, 450, 450);
			window.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));
			window.setFocusable(true);
			window.update();		
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
	
    /**
     * Writes the picked month back as name(id), which fires the text watcher and thus a new query;
     * bsriId is updated only after that query has started.
     */
    AdapterView.OnItemClickListener onitemClcik=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			@SuppressWarnings("unchecked")
			HashMap<String, String>map=(HashMap<String, String>) parent.getItemAtPosition(position);
			Edtext.setText(map.get("zhushou_list_text")+"("+map.get("zhushou_list_id")+")");
			bsriId=map.get("zhushou_list_id");
			Log.d("-das-s", bsriId);
		}
    	
    };
	 /**
	  * Builds the twelve picker rows in calendar order, each with a zero-padded id from 01 to 12
	  * and the month's Chinese name as text.
	  */
	 public ArrayList<HashMap<String, String>> initMonth(){
		 ArrayList<HashMap<String, String>> info_other_data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("zhushou_list_id","01");
		data.put("zhushou_list_text","一月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","02");
		data.put("zhushou_list_text","二月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","03");
		data.put("zhushou_list_text","三月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","04");
		data.put("zhushou_list_text","四月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","05");
		data.put("zhushou_list_text","五月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","06");
		data.put("zhushou_list_text","六月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","07");
		data.put("zhushou_list_text","七月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","08");
		data.put("zhushou_list_text","八月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","09");
		data.put("zhushou_list_text","九月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","10");
		data.put("zhushou_list_text","十月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","11");
		data.put("zhushou_list_text","十一月");
		info_other_data.add(data);
		 data = new HashMap<String, String>();
		data.put("zhushou_list_id","12");
		data.put("zhushou_list_text","十二月");
		info_other_data.add(data);
		return info_other_data;  
	 }

	/**
	 * Fetches one month's entries on a worker thread, collecting rows in its own arraylist field,
	 * and shows them from onPostExecute; the String result is always null.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {

		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> arraylist_ds = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil hru = new HttpRequestUtil(
						Layout_BanShuiDate.this);

				// Fetches the full URL passed to execute, built from HttpRequestUtil.server plus
				// the month.
				String json = hru.putGet(params[0]);
				// A leading U+FEFF character would make JSONObject reject the text.
				if (json != null && json.startsWith("\uFEFF")) {
					json = json.substring(1); // Strip the byte order mark
				}
				// 转换成json数据,再获取key值
				JSONObject jso = new JSONObject(json);

				JSONArray jsons = jso.getJSONArray("data");
				// Expected shape: data is an array whose objects each hold a gs array; every gs
				// object yields one list row from sbzlmc, sbqx and jkqx.
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);

					// This loop body runs exactly once per data element.
					for (int j = 0; j < 1; j++) {
						JSONArray ayy = jobject.getJSONArray("gs");
						for (int k = 0; k < ayy.length(); k++) {
							JSONObject jb = ayy.getJSONObject(k);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("banshuilist_text",
									"" + jb.getString("sbzlmc"));
							map.put("banshuilist_sbdate",
									"申报期限:"+jb.getString("sbqx"));
							map.put("banshuilist_jkdate",
									"缴款期限:"+jb.getString("jkqx"));
							arraylist.add(map);
						}
					}

				}

			} catch (Exception e) {
				// Any network, parse or missing-key error ends parsing here; rows added before it
				// stay in arraylist, so the list may show a partial month or nothing.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread only if the task was not cancelled; the adapter is replaced
			// entirely, so an empty arraylist clears the list.
			pdialog.dismiss();
			SimpleAdapter adapter = new SimpleAdapter(
					Layout_BanShuiDate.this, arraylist,
					R.layout.banshuirili_xml, new String[] {
							"banshuilist_text", "banshuilist_sbdate",
							"banshuilist_jkdate" }, new int[] {
							R.id.banshuilist_text, R.id.banshuilist_sbdate,
							R.id.banshuilist_jkdate });
			listview.setAdapter(adapter);
		}
	}
}
