/*
 * Shows two title/value sections for one record, identified by the zsxh and nsrdzdah extras.
 * onCreate shows a progress dialog and starts MyTask with a query URL ending in zsxh. The
 * response's "data" is an array of groups, each an array of objects with "title" and "value".
 * MyTask reads group 0 into title_tz/value_tz and, when present, group 1 into title_tz2/value_tz2.
 * onPostExecute adds one two-column row per entry. Both the back key and the exit button reopen
 * Layout_QSQK with nsrdzdah, because that screen needs it to rebuild its list.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class Layout_QSQK_XX extends Activity {
	protected TableLayout linear;
	/**
	 * The record's zsxh, received from the list screen's card click.
	 */
	private String xh;
	private ProgressDialog pdialog;
	private String nsrdzdah;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reopens the list with nsrdzdah, since Layout_QSQK reads it from its extras in
		// onCreate.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setClass(this,
					Layout_QSQK.class);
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
		setContentView(R.layout.layout_qsqk_xiangxi);
		SysApplication.getInstance().addActivity(this);

		linear =(TableLayout)findViewById(R.id.qsqkxx_xx_table);

		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);      //setProgress() 为此对话框中的进度条可以在后台线程来更新
		pdialog.show();

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras with both keys. A missing zsxh would be appended to the URL
		// as the text "null".
		xh = bundle.getString("zsxh");
		nsrdzdah = bundle.getString("nsrdzdah");
		SysApplication.getInstance().addActivity(this);

		// With all columns stretched, the title and value cells share the row width, so left and
		// right gravity push them to opposite edges.
		linear.setStretchAllColumns(true);
		Button btn_exit = (Button)findViewById(R.id.qsqkxx_resultlist_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_QSQK_XX.this,
						Layout_QSQK.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrdzdah", nsrdzdah);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});										

		Log.d("=-=","征收序号"+xh);
		MyTask mytask = new MyTask();
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getjkqkbyid?zsxh=")+xh );
	}
	private class MyTask extends AsyncTask<String , Integer, String>{
		/**
		 * A null title array means that section is skipped. It stays null for an absent second
		 * group, and it is reset to null after any exception.
		 */
		String[] title_tz;
		String[] value_tz;
		String[] title_tz2;
		String[] value_tz2;
		String tishi = "";
		@Override
		protected String doInBackground(String... params) {
			try{
				HttpRequestUtil util = new HttpRequestUtil(Layout_QSQK_XX.this);
				String json = util.putGet(params[0]);
				// Removes a leading byte-order mark so JSONObject can parse the body.
				if(null != json && json.startsWith("\uFEFF")){
					json = json.substring(1);
				}

				JSONObject jsonbj = new JSONObject(json);
				JSONArray jsons = jsonbj.getJSONArray("data");
				// Group 0 is read with no length check, so an empty "data" array throws here and
				// ends in the error toast.
				for (int i = 0; i < 1; i++) {
					JSONArray jobject = jsons.getJSONArray(i);
					Log.d("-das-", "长度"+jobject.length());

					title_tz = new String[jobject.length()];
					value_tz = new String[jobject.length()];
					for (int j = 0; j < jobject.length(); j++) {
						JSONObject js = jobject.getJSONObject(j);

						title_tz[j] = js.getString("title").toString();

						// A JSON null comes back from getString as the text "null", and so does a
						// literal "null" string. Both are shown as an empty value, e.g.
						// {"title":"A","value":null} gives the row "A" | "".
						if(js.getString("value").toString().equals("null")){
							value_tz[j] = "";
						}else{
							value_tz[j] = js.getString("value").toString();
						}
					}
				}
				// The length check makes the second group optional. With a single group, title_tz2
				// stays null and only one section is drawn.
				for (int i = 1; i < 2 && i < jsons.length(); i++) {
					JSONArray jobject = jsons.getJSONArray(i);
					Log.d("-das-", "长度"+jobject.length());

					title_tz2 = new String[jobject.length()];
					value_tz2 = new String[jobject.length()];
					for (int j = 0; j < jobject.length(); j++) {
						JSONObject js = jobject.getJSONObject(j);

						title_tz2[j] = js.getString("title").toString();

						if(js.getString("value").toString().equals("null")){
							value_tz2[j] = "";
						}else{
							value_tz2[j] = js.getString("value").toString();
						}
					}
				}
			}catch(Exception e){
				tishi = "服务器连接失败,请稍后重试";
				title_tz = null;// 不画半填的数组
				title_tz2 = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			if(!tishi.equals("")){
				Toast.makeText(Layout_QSQK_XX.this, tishi, Toast.LENGTH_SHORT).show();
			}
			// A section is drawn only when its title array exists. A title at index i is paired
			// with the value at the same index.
			if(null != title_tz){
				if(title_tz.length != 0 && title_tz != null){

					for (int i = 0; i < title_tz.length; i++) {
						TableRow row = new TableRow(Layout_QSQK_XX.this);
						row.setPadding(0, 0, 0, 10);

						TextView tx = new TextView(Layout_QSQK_XX.this); 					//填写标题
						tx.setText(title_tz[i].toString());
						tx.setTextAppearance(Layout_QSQK_XX.this, R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);

						TextView tx2 = new TextView(Layout_QSQK_XX.this); 					//填写参数
						tx2.setText(value_tz[i].toString());
						tx2.setTextAppearance(Layout_QSQK_XX.this, R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);

						row.addView(tx);
						row.addView(tx2);
						linear.addView(row);
					}

				}else{
					TableRow row = new TableRow(Layout_QSQK_XX.this);
					TextView tx = new TextView(Layout_QSQK_XX.this); 					//填写标题
					tx.setText("对不起,暂无此项信息");
					tx.setTextAppearance(Layout_QSQK_XX.this, R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					row.addView(tx);
					linear.addView(row);
				}
			}

			// Same drawing as the first section, appended below it in the same table.
			if(null != title_tz2){
				if(title_tz2.length != 0 && title_tz2 != null){
					for (int i = 0; i < title_tz2.length; i++) {
						TableRow row = new TableRow(Layout_QSQK_XX.this);
						row.setPadding(0, 0, 0, 10);

						TextView tx = new TextView(Layout_QSQK_XX.this); 					//填写标题
						tx.setText(title_tz2[i].toString());
						tx.setTextAppearance(Layout_QSQK_XX.this, R.style.fengxianbiaoti);
						tx.setGravity(Gravity.LEFT);

						TextView tx2 = new TextView(Layout_QSQK_XX.this); 					//填写参数
						tx2.setText(value_tz2[i].toString());
						tx2.setTextAppearance(Layout_QSQK_XX.this, R.style.fengxianbiaoti);
						tx2.setGravity(Gravity.RIGHT);

						row.addView(tx);
						row.addView(tx2);
						linear.addView(row);
					}
				}else{
					TableRow row = new TableRow(Layout_QSQK_XX.this);
					TextView tx = new TextView(Layout_QSQK_XX.this); 					//填写标题
					tx.setText("对不起,暂无此项信息");
					tx.setTextAppearance(Layout_QSQK_XX.this, R.style.fengxianbiaoti);
					tx.setGravity(Gravity.LEFT);
					row.addView(tx);
					linear.addView(row);
				}
			}


		}

	}
}
