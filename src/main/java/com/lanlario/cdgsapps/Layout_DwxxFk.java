/*
 * Lets the user pick a change item from a server-supplied list, fills in the old value for that
 * item from the "putdh" list in the start extras, and submits the old and new values in one GET
 * request. Tapping the item field shows a progress dialog and runs MyTask, which parses the
 * response's "data" array into maps; its onPostExecute opens the popup through initPopWindow.
 * Choosing a popup row sets ggxmdm and the old-value field. The submit button checks that a new
 * value is present and an item was chosen, then runs MyTask2, which shows the server's statusType
 * in a toast. Both tasks dismiss the shared pdialog when they finish.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_DwxxFk extends Activity {
	protected EditText gglx;
	protected EditText ghqdh;
	protected EditText ghhdh;
	private Button btn_sub;
	/**
	 * Code of the chosen change item. It stays null until a popup row is picked, and submit is
	 * refused while it is null.
	 */
	private String ggxmdm;
	private Bundle bundle;
	private View view;
	protected boolean isupload;
	/**
	 * Each click replaces these with new instances, because an AsyncTask can be executed only
	 * once.
	 */
	private MyTask task = new MyTask();
	private MyTask2 task2 = new MyTask2();
	/**
	 * Shared by both click handlers and both tasks. Each click creates a new dialog, and the
	 * finishing task dismisses whichever dialog is current at that moment.
	 */
	private ProgressDialog pdialog;
	protected ImageView imgload;
	private PopupWindow window = null;
	private String gzqdh;
	protected String nsrsbh;
	protected String nsrdzdah;
	protected String zchm;
	String statusType;

	@Override
	// 点击返回键时准备返回单位信息页面的参数
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only nsrsbh is prepared here. The super call runs for every key, so the default back
		// handling still applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(Layout_DwxxFk.this, Layout_Dwxx.class);
			Bundle bundle = new Bundle();
			bundle.putString("nsrsbh", nsrsbh);
			intent.putExtras(bundle);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dwxxfk);
		SysApplication.getInstance().addActivity(this);
		// Kept for the submit URL and the "putdh" lookup in the item listener, so the activity
		// expects to be started with extras.
		bundle = getIntent().getExtras();
		gglx = (EditText) findViewById(R.id.select_dwxx);
		ghqdh = (EditText) findViewById(R.id.ghqdh);
		ghhdh = (EditText) findViewById(R.id.ghhdh);
		btn_sub = (Button) findViewById(R.id.submit_btn);
		Bundle bundles = getIntent().getExtras();
		// These three values go back to Layout_Dwxx through the return button.
		nsrsbh = bundles.getString("nsrsbh");
		nsrdzdah = bundles.getString("nsrdzdah");
		zchm = bundles.getString("zchm");	
		final Button btn_ezit = (Button) findViewById(R.id.dwxxfk_btn_fanhui);
		btn_ezit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				bundle.putString("nsrsbh", nsrsbh);
				// zchm is passed to Layout_Dwxx under the key "jihuoma".
				bundle.putString("jihuoma", zchm);
				intent.putExtras(bundle);
				intent.setClass(Layout_DwxxFk.this, Layout_Dwxx.class);
				startActivity(intent);
			}
		});
		// Captured once when the activity is created, so the submitted date is the creation date,
		// not the date of the click.
		final Calendar cal = Calendar.getInstance();

		gglx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved so that MyTask.onPostExecute can anchor the popup to the tapped field.
				view = v;
				pdialog = new ProgressDialog(Layout_DwxxFk.this);
				pdialog.setMessage("加载中...");
				pdialog.setIndeterminate(false);
				pdialog.setProgress(0);
				pdialog.show();
				// A list fetch that is still running is cancelled with thread interruption before
				// a fresh one starts.
				if (task.getStatus() == AsyncTask.Status.RUNNING && task != null) {
					task.cancel(true);
				}
				task = new MyTask();
				task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getdwxxlb"));
			}
		});

		btn_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before validation, so each failed check has to dismiss it
				// again.
				pdialog = new ProgressDialog(Layout_DwxxFk.this);
				pdialog.setMessage("加载中...");
				pdialog.setIndeterminate(false);
				pdialog.setProgress(0);
				pdialog.show();
				// Only the new value is required. The old value may be empty, for example when
				// "putdh" has fewer than five entries.
				if(ghhdh.getText().toString().equals("")){
					Toast.makeText(Layout_DwxxFk.this, "更改号码不能为空", Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}else if(ggxmdm == null){
					Toast.makeText(Layout_DwxxFk.this, "请选择更改项目", Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}else{
				if (task2.getStatus() == AsyncTask.Status.RUNNING && task != null) {
					task2.cancel(true);
				}
				String moth;
				// Calendar.MONTH counts from zero. A value of 2 becomes 3 and is padded to "03",
				// while a value of 10 becomes "11" unpadded.
				if ((cal.get(Calendar.MONTH) + 1) > 9) {
					moth = String.valueOf(cal.get(Calendar.MONTH) + 1);
				} else {
					moth = "0" + (cal.get(Calendar.MONTH) + 1);
				}
				// The day is not padded, so day 5 is appended as "5".
				String dqsj = cal.get(Calendar.YEAR) + "-" + moth + "-"
						+ cal.get(Calendar.DAY_OF_MONTH);
				System.out.println("系统时间" + dqsj);
				task2 = new MyTask2();
				// Only the two user-typed values are Uri-encoded. The bundle identifiers and
				// ggxmdm are appended as they are.
				String url = HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/addsjdwxxfk?nsrsbh=")
						+ bundle.getString("nsrsbh")
						+ "&nsrdzdah="
						+ bundle.getString("nsrdzdah")
						+ "&fkxm_dm="
						+ ggxmdm
						+ "&fkxmxgq_z="
						+ Uri.encode(ghqdh.getText().toString())
						+ "&fkxmxgq_h="
						+ Uri.encode(ghhdh.getText().toString())
						+ "&tjr_zch="
						+ bundle.getString("zchm") + "&tjrq=" + dqsj;
				task2.execute(new String[] { url });
		}
			}
		});
	}

	/**
	 * Builds a new list popup from maps keyed "zhushou_list_text" and "zhushou_list_id", binds row
	 * clicks to onitemClcik, and shows it centred over parent. The later setBackgroundDrawable
	 * call replaces the rounded-corner drawable with the translucent colour.
	 */
	@SuppressLint("NewApi")
	public void initPopWindow(View parent,
			ArrayList<HashMap<String, String>> lists) {
		/* 弹出框界面 */
		if (window != null) {
			window.dismiss();
			window = null;
		}
		// This is always true after the block above, so every call builds a fresh popup.
		if (window == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = mLayoutInflater.inflate(R.layout.popwindow_shizhou, null);
			v.setAlpha(100);
			ListView list = (ListView) v.findViewById(R.id.pup_shizhou);

			SimpleAdapter adapter = new SimpleAdapter(Layout_DwxxFk.this,
					lists, R.layout.zhushou_list_xml, new String[] {
							"zhushou_list_text", "zhushou_list_id" },
					new int[] { R.id.zhushou_list_text, R.id.zhushou_list_id });

			list.setAdapter(adapter);
			list.setOnItemClickListener(onitemClcik);
			window = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rounded_corners_pop));
			// A focusable popup receives key events and touch input ahead of the activity.
			window.setFocusable(true);
			// The alpha byte is 0xB0, which is 176 of 255, over black.
			ColorDrawable dw = new ColorDrawable(0xb0000000); // 实例化一个ColorDrawable颜色为半透明
			window.setBackgroundDrawable(dw); // 设置弹出窗体的背景
			window.update(); // 更新popupWindow的状态
			window.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Shows the chosen name, stores its code, and copies the matching old value from "putdh" into
	 * ghqdh. Codes 1000 and 2000 take entries 0 and 1 whole. Entries 2 to 4 hold two parts joined
	 * by a comma, and each code picks one side.
	 */
	AdapterView.OnItemClickListener onitemClcik = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 取得选中项的值
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) parent
					.getItemAtPosition(position);
			gglx.setText(item.get("zhushou_list_text").toString());
			ggxmdm = item.get("zhushou_list_id").toString();
			System.out.println("代码" + ggxmdm);
			// With fewer than five entries, no index can be relied on, so the old value is
			// cleared.
			if (bundle.getStringArrayList("putdh").size() < 5) {// 登记信息没读全时没有原号码
				ghqdh.setText("");
			} else if (ggxmdm.equals("1000")) {
				ghqdh.setText(bundle.getStringArrayList("putdh").get(0)
						.toString());
			} else if (ggxmdm.equals("2000")) {
				ghqdh.setText(bundle.getStringArrayList("putdh").get(1)
						.toString());
			} 
			else if (ggxmdm.equals("3000")) {
				// This takes the text after the first comma, so "abc,123" gives "123". If there is
				// no comma, indexOf returns -1, the start index becomes 0, and the whole string is
				// used.
				ghqdh.setText(bundle
						.getStringArrayList("putdh")
						.get(2)
						.toString()
						.substring(
								bundle.getStringArrayList("putdh").get(2)
										.toString().indexOf(",") + 1,
								bundle.getStringArrayList("putdh").get(2)
										.toString().length()));
			} 
			else if (ggxmdm.equals("4000")) {
				
				// This takes the text before the first comma, so "abc,123" gives "abc". If there
				// is no comma, the end index is -1, and substring throws
				// StringIndexOutOfBoundsException.
				ghqdh.setText(bundle
						.getStringArrayList("putdh")
						.get(2).toString()
						.substring(
								0,
								bundle.getStringArrayList("putdh").get(2)
										.toString().indexOf(",")));
			} else if (ggxmdm.equals("5000")) {
				// Code 5000 takes the after-comma part of entry 3.
				ghqdh.setText(bundle
						.getStringArrayList("putdh")
						.get(3)
						.toString()
						.substring(
								bundle.getStringArrayList("putdh").get(3)
										.toString().indexOf(",") + 1,
								bundle.getStringArrayList("putdh").get(3)
										.toString().length()));
			} else
			if (ggxmdm.equals("6000")) {
				// Code 6000 takes the before-comma part of entry 3.
				ghqdh.setText(bundle
						.getStringArrayList("putdh")
						.get(3).toString()
						.substring(
								0,
								bundle.getStringArrayList("putdh").get(3)
										.toString().indexOf(",")));
			}else if (ggxmdm.equals("7000")) {
				// Code 7000 takes the after-comma part of entry 4.
				ghqdh.setText(bundle
						.getStringArrayList("putdh")
						.get(4)
						.toString()
						.substring(
								bundle.getStringArrayList("putdh").get(4)
										.toString().indexOf(",") + 1,
								bundle.getStringArrayList("putdh").get(4)
										.toString().length()));
			} 
			else{
				// Any other code, known or not, takes the before-comma part of entry 4.
				ghqdh.setText(bundle
						.getStringArrayList("putdh")
						.get(4).toString()
						.substring(
								0,
								bundle.getStringArrayList("putdh").get(4)
										.toString().indexOf(",")));
			}
			window.dismiss();
		}
	};

	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * Each task instance starts with its own empty list, so items never pile up across clicks.
		 */
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(Layout_DwxxFk.this);
				String json = util.putGet(params[0]);
				// A leading byte-order mark is stripped so that the text starts with the JSON
				// object JSONObject expects.
				if (json != null && json.startsWith("\ufeff")) {
					json = json.substring(1);
				}
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsons = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {

					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("zhushou_list_text", jobject.getString("fkxm_mc"));
					map.put("zhushou_list_id", jobject.getString("fkxm_dm"));

					list.add(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs on the UI thread, and it is skipped if the task was cancelled.
			pdialog.dismiss();
			initPopWindow(view, list);
		}
	}

	private class MyTask2 extends AsyncTask<String, Integer, String> {
		/**
		 * This field shadows the activity's own statusType, and only this copy is shown.
		 */
		String statusType = "";

		@Override
		protected String doInBackground(String... params) {
			HttpRequestUtil util = null;
			try {
				util = new HttpRequestUtil(Layout_DwxxFk.this);
				String json = util.putGet(params[0]);

				if (json != null && json.startsWith("\ufeff")) {
					json = json.substring(1);
				}
				JSONObject jsonObject = new JSONObject(json);
				// The server's statusType text is shown word for word in the toast.
				statusType = jsonObject.getString("statusType");
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a non-JSON reply or a missing key, shows this fixed
				// message instead.
				statusType = "保存失败";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			Toast.makeText(Layout_DwxxFk.this, statusType, Toast.LENGTH_SHORT).show();
		}

	}

}
