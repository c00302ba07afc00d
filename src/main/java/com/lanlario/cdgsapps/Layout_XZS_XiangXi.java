/*
 * Shows the details of one office, identified by the swjgdm and swjgmc extras, as a table fetched
 * from a JSON service. onCreate shows a progress dialog and wires the buttons, then starts MyTask,
 * whose onPostExecute builds the rows and dismisses the dialog. While building rows it copies
 * selected values into fields: jwd for the location screen, and address, phone and hours for the
 * feedback screen. Those buttons read the fields, so they see null or empty values until MyTask
 * has finished. The photo button runs MyTask2, which downloads one image and shows it or a toast.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_XZS_XiangXi extends Activity implements View.OnClickListener {
	protected TableLayout linear;
	protected Button btn_take, btn_upload;
	private ProgressDialog pdialog;
	protected String swjgdm, swjgmc, jwd, address, lxdh, sbsj, xbsj;
	protected ImageView imgload;
	protected boolean isupload = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to Layout_Zhushou and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, Layout_Zhushou.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		// Shown before the layout is set; MyTask's onPostExecute is what dismisses it.
		pdialog.show();
		setContentView(R.layout.layout_xzs_xiangxi);
		SysApplication.getInstance().addActivity(this);
		// The caller must pass extras; without a bundle the getString calls below throw.
		Bundle bundle = getIntent().getExtras();
		swjgdm = bundle.getString("swjgdm");
		swjgmc = bundle.getString("swjgmc");
		linear = (TableLayout) findViewById(R.id.xzs_linear);
		Button btn_exit = (Button) findViewById(R.id.xzsresult_btn_fanhui);
		btn_exit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_XZS_XiangXi.this, Layout_Zhushou.class);
				startActivity(intent);
				finish();
			}
		});
		Button btn_location = (Button) findViewById(R.id.btn_xzs_location);
		btn_location.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// jwd is set only when MyTask finds a latitude/longitude row, so before that or
				// without such a row this shows a toast instead.
				if (jwd == null || jwd.equals("")) {
					Toast.makeText(Layout_XZS_XiangXi.this, "没有信息不能获取位置", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("jwd", jwd);
					intent.putExtras(bundle);
					intent.setClass(Layout_XZS_XiangXi.this, Layout_XZS_Laction.class);
					startActivity(intent);
				}
			}
		});
		btn_take = (Button) findViewById(R.id.btn_xzsfk_img);
		btn_upload = (Button) findViewById(R.id.xzs_fk_tj);
		btn_take.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
		imgload = (ImageView) findViewById(R.id.xzs_img);
		linear.setStretchAllColumns(true);
		Layout_XZS_XiangXi.MyTask mytask = new Layout_XZS_XiangXi.MyTask();
		// swjgdm is appended as is, while swjgmc and id are sent empty.
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getswfwdxx?swjgdm=") + swjgdm + "&swjgmc=" + "&id=");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查看图片
		case R.id.btn_xzsfk_img:
			Layout_XZS_XiangXi.MyTask2 takemytask = new Layout_XZS_XiangXi.MyTask2();
			// Reuses the shared dialog; MyTask2's onPostExecute dismisses it.
			pdialog.show();
			takemytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/ImgDowLoad?tablename=swjg_img&swjgdm=") + swjgdm);
			break;
		// 打开反馈页面
		case R.id.xzs_fk_tj:
			// Passes whatever MyTask has captured so far; any field it has not set is passed as
			// null.
			Intent intent2 = new Intent();
			intent2.setClass(this, Layout_Xzs_FK.class);
			Bundle bundle = new Bundle();
			bundle.putString("swjgdm", swjgdm);
			bundle.putString("swjgmc", swjgmc);
			bundle.putString("address", address);
			bundle.putString("lxdh", lxdh);
			bundle.putString("sbsj", sbsj);
			bundle.putString("xbsj", xbsj);
			intent2.putExtras(bundle);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Runs the query off the UI thread and keeps the title/value pairs in arraylist for
	 * onPostExecute.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil hu = new HttpRequestUtil(Layout_XZS_XiangXi.this);
				String resultstr = hu.putGet(params[0]);
				// Drops a leading byte-order mark, which JSONObject would otherwise reject as
				// invalid JSON.
				if (resultstr != null && resultstr.startsWith("\ufeff")) {
					resultstr = resultstr.substring(1);
				}
				JSONObject obj = new JSONObject(resultstr);
				JSONArray jarray = obj.getJSONArray("data");
				// Reads only the first inner array of data; each element must have both title and
				// value, or getString throws.
				for (int i = 0; i < 1; i++) {
					JSONArray job = jarray.getJSONArray(i);
					for (int j = 0; j < job.length(); j++) {
						JSONObject job_data = job.getJSONObject(j);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("title", job_data.getString("title"));
						map.put("value", job_data.getString("value"));
						arraylist.add(map);
					}
				}


			} catch (Exception e) {
				// Any failure, including an empty data array or a missing key, clears partial
				// results so the table shows the no-data message.
				tishi = "对不起，暂无该条信息";
				arraylist.clear();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// With no rows, the table shows one message, the feedback button is relabelled to
			// offer new information, and the photo controls are hidden.
			if (arraylist.size() == 0) {
				TableRow tr_result = new TableRow(Layout_XZS_XiangXi.this);
					TextView tx = new TextView(Layout_XZS_XiangXi.this);
					tx.setText("对不起,暂无此项信息");
					tx.setTextAppearance(Layout_XZS_XiangXi.this, R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					tr_result.addView(tx);
				    linear.addView(tr_result);
					btn_upload.setText("提供当前信息");
					btn_take.setVisibility(View.GONE);
					imgload.setVisibility(View.GONE);
			} else {
				for (int i = 0; i < arraylist.size(); i++) {
					HashMap<String, String> maps = arraylist.get(i);
					TableRow tr = new TableRow(Layout_XZS_XiangXi.this);
					tr.setPadding(10, 10, 10, 10);
					// The latitude/longitude entry is stored in jwd and gets no text; its empty
					// row is still added below.
					if(maps.get("title").equals("经纬度")==true){
						jwd=maps.get("value");
					}else{
						if(maps.get("title").equals("税务机关名称")==true){
							swjgmc=maps.get("value");
						}
						if (maps.get("title").equals("地址")) {
							address=maps.get("value");
						}
						if(maps.get("title").equals("联系电话")){
							lxdh=maps.get("value");
						}
						if(maps.get("title").equals("上午上班时间")){
							sbsj=maps.get("value");
						}
						if(maps.get("title").equals("下午上班时间")){
							xbsj=maps.get("value");
						}

						// Background is chosen by position: the first row gets top corners, the
						// last gets bottom corners, and the others get neither. For three rows
						// that gives top, middle and bottom.
						if (i == 0) {
							tr.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
						} else if (i == arraylist.size() - 1) {
							tr.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
						} else {
							tr.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
						}
						TextView tx = new TextView(Layout_XZS_XiangXi.this);
						tx.setText(maps.get("title") + ":");
						tx.setTextAppearance(Layout_XZS_XiangXi.this, R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);
						tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
						TextView tx2 = new TextView(Layout_XZS_XiangXi.this);
						tx2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
						// Values longer than 10 characters are split after the tenth. A
						// 15-character value shows as 10 characters, a line break, then 5.
						if (maps.get("value").length() > 10) {
							tx2.setText(maps.get("value").substring(0, 10) + "\n" + maps.get("value").substring(10, maps.get("value").length()) + "");
						} else {
							tx2.setText(maps.get("value") + "");
						}
						tx2.setTextAppearance(Layout_XZS_XiangXi.this, R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);
						tr.addView(tx);
						tr.addView(tx2);
					}
					// Added for every entry, including the empty latitude/longitude row.
					linear.addView(tr);
				}
			}
		}
	}

	private class MyTask2 extends AsyncTask<String, Integer, String> {
		Bitmap bitmap;
		URL myFileUrl;

		@Override
		protected String doInBackground(String... params) {
			try {
				myFileUrl = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				// Bounds only the connect phase at 5 seconds; reading the stream has no timeout
				// set here.
				conn.setConnectTimeout(5000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			pdialog.dismiss();
			// bitmap stays null when the request throws or the stream cannot be decoded, and both
			// cases show the same toast.
			if (bitmap == null) {
				Toast.makeText(Layout_XZS_XiangXi.this, "暂无相片信息", Toast.LENGTH_SHORT).show();
			} else {
				imgload.setImageBitmap(bitmap);
			}
		}
	}
}
