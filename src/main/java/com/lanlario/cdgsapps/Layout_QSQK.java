/*
 * Lists records for the nsrdzdah passed in the starting intent. onCreate shows a progress dialog
 * and starts MyTask with a query URL ending in that value. In the background, MyTask turns each
 * element of the response's "data" array into a map. onPostExecute then adds one bordered card per
 * map to the layout. Tapping a card opens Layout_QSQK_XX with nsrdzdah and that record's zsxh, and
 * finishes this screen. A toast appears when nothing was parsed.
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

public class Layout_QSQK extends Activity {
	protected LinearLayout linear;
	protected ProgressDialog prodiag;
	/**
	 * Kept as a field so that each card's click handler can forward it to the detail screen.
	 */
	protected String nsrdzdah;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to MainActivity and finishes this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setClass(this,
					MainActivity.class);
			startActivity(intent);

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qsqk);

		SysApplication.getInstance().addActivity(this);

		linear = (LinearLayout)findViewById(R.id.qsqk_linear);

		Button btn_exit = (Button)findViewById(R.id.qsqkresult_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_QSQK.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		//加载数据条
		prodiag = new ProgressDialog(Layout_QSQK.this);
		prodiag.setTitle("加载中...");
		prodiag.setMessage("请稍候...");
		prodiag.setIcon(R.drawable.ic_launcher);
		prodiag.setIndeterminate(false);
		prodiag.setProgress(0);
		prodiag.show();
		//开始请求数据
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras. The value is appended to the query URL as given.
		nsrdzdah = bundle.getString("nsrdzdah");
		MyTask mytask = new MyTask();
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getqsqks?nsrdzdah=")+nsrdzdah );
	}

	/**
	 * doInBackground fills arraylist and tishi and returns null. onPostExecute reads those fields
	 * on the UI thread after the background step has finished.
	 */
	private class MyTask extends AsyncTask<String , Integer, String>{

		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String,String>>();
		String tishi = "";
		@Override
		protected String doInBackground(String... params) {
			try{
				HttpRequestUtil util = new HttpRequestUtil(Layout_QSQK.this);
				String json = util.putGet(params[0]);
				// A leading byte-order mark is removed because JSONObject would fail to parse it.
				if(null != json &&json.startsWith("\uFEFF")){
					json = json.substring(1);
				}
				// A null or unparsable body, a missing "data" array, or a record without one of
				// the four keys throws, and the exception is handled by the catch below.
				JSONObject jsonbj = new JSONObject(json);
				JSONArray jsons = jsonbj.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, String> maps = new HashMap<String, String>();

					maps.put("zsxh", jobject.getString("zsxh"));
					// The server field pzzlmc is stored under the key pzzl, which the card code
					// reads.
					maps.put("pzzl", jobject.getString("pzzlmc"));
					maps.put("se", jobject.getString("se"));
					maps.put("zspmmc", jobject.getString("zspmmc"));
					arraylist.add(maps);
				}
			}catch(Exception e){
				e.printStackTrace();
				tishi = "服务器连接失败,请稍后重试";
				arraylist.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			prodiag.dismiss();
			// A card is built only when at least one record was parsed. Otherwise the toast shows
			// tishi, or the no-data text when tishi is empty.
			if(arraylist.size() != 0 && arraylist != null){
				for (int i = 0; i < arraylist.size(); i++) {
					final HashMap<String, String> maps = arraylist.get(i);

					LinearLayout sp_params = new LinearLayout(Layout_QSQK.this);  				//线性布局
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);			//线性布局参数对象
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
					// The 10-pixel top margin goes only on the card. The text views use param,
					// which has no margin.
					params.setMargins(0, 10, 0, 0);
					sp_params.setLayoutParams(params);
					sp_params.setBackgroundResource(R.drawable.layout_zhengfangxing);	//加线框
					sp_params.setOrientation(LinearLayout.VERTICAL);					//垂直布局

					TextView tx = new TextView(Layout_QSQK.this);
					tx.setText("凭证种类:"+maps.get("pzzl"));
					tx.setLayoutParams(param);
					tx.setTextAppearance(Layout_QSQK.this, R.style.fengxiandate);

					// 征收序号，不显示，仅供点击时传递
					final TextView txyincang = new TextView(Layout_QSQK.this);
					// Never added to the card, so it stays invisible. Its text is read when the
					// card is clicked, to pass this record's zsxh.
					txyincang.setText(""+maps.get("zsxh"));
					txyincang.setLayoutParams(param);
					txyincang.setTextAppearance(Layout_QSQK.this, R.style.fengxiandate);

					TextView txbiaoti = new TextView(Layout_QSQK.this);						//表题;
					txbiaoti.setText("税额:"+maps.get("se"));
					txbiaoti.setLayoutParams(param);
					txbiaoti.setTextAppearance(Layout_QSQK.this, R.style.fengxianbiaoti);

					TextView txbiaoti3 = new TextView(Layout_QSQK.this);						//表题;
					txbiaoti3.setText("税种:"+maps.get("zspmmc"));
					txbiaoti3.setLayoutParams(param);
					txbiaoti3.setTextAppearance(Layout_QSQK.this, R.style.fengxianbiaoti);

					TextView txbiaoti4 = new TextView(Layout_QSQK.this);						//表题;
					txbiaoti4.setText("详情请点击>>>>");
					txbiaoti4.setLayoutParams(param);
					txbiaoti4.setTextAppearance(Layout_QSQK.this, R.style.fengxianbiaoti);

					sp_params.addView(tx);
					sp_params.addView(txbiaoti);
					sp_params.addView(txbiaoti3);
					sp_params.addView(txbiaoti4);

					// Each card gets its own listener that captures its own txyincang, so tapping
					// card 2 sends the second record's zsxh.
					sp_params.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Layout_QSQK.this,
									Layout_QSQK_XX.class);
							Bundle bundle = new Bundle();
							bundle.putString("nsrdzdah", nsrdzdah);
							bundle.putString("zsxh", txyincang.getText().toString());
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					});
					linear.addView(sp_params);
				}
			}else{
				// tishi is non-empty only after an exception, so an empty but valid response shows
				// the no-data text.
				Toast.makeText(Layout_QSQK.this, tishi.equals("") ? "没有相关数据" : tishi, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
