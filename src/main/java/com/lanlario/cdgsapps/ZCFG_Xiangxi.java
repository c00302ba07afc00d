/*
 * Activity that shows the text of one list item, looked up by its title. onCreate reads the title,
 * id, page and search extras, shows a progress dialog, wires the share and back buttons, and
 * starts MyTask. MyTask fetches entries for the search and id and keeps the one whose title equals
 * the displayed title; its onPostExecute then fills the text field and dismisses the dialog. Both
 * the back key and the back button start Layout_ZCFG and finish this activity.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCFG_Xiangxi extends Activity {
	private EditText textinfo;
	private TextView title;
	private ProgressDialog pdialog ;
	MyTask task;
	private String search;
	private String mid = "";
	
	/**
	 * On back, Layout_ZCFG is started and this activity finished before the default handling runs;
	 * other keys only get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent= new Intent();
			intent.setClass(this, Layout_ZCFG.class);
			startActivity(intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zcfg_xiangxi);
		SysApplication.getInstance().addActivity(this);
		title = (TextView) findViewById(R.id.zcfg_xiangxci_title);
		textinfo = (EditText) findViewById(R.id.zcfg_xiangxi_edtext);
		Bundle bundle = this.getIntent().getExtras();
		// title, search and id must all be in the extras, as ZCFG_ListItemClick supplies them; a
		// missing one makes toString throw.
		title.setText(bundle.getString("title").toString());
		search = bundle.getString("search").toString();
		//接收 id
		mid = bundle.getString("id").toString();
		
		// Converts the row position to a 1-based page of 15 rows, e.g. position 32 gives 32/15+1 =
		// 3; the value is only logged.
		int page = bundle.getInt("page")/15+1;
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		//分享button
		Button btn_fx = (Button) findViewById(R.id.zcfg_fx);
		btn_fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The SMS body is the title, a newline and the loaded text; the smsto: URI carries
				// no number, so the user picks the recipient.
				String body = ""+title.getText()+"\n"+textinfo.getText();
				Uri smsToUri = Uri.parse( "smsto:");  
				Intent intent = new Intent( android.content.Intent.ACTION_SENDTO, smsToUri );  
				intent.putExtra( "sms_body", body); 
				startActivity( intent );
			}
		});
		//返回button
		Button btn_exit = (Button) findViewById(R.id.zcfg_xiangxi_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ZCFG_Xiangxi.this, Layout_ZCFG.class);
				startActivity(intent);
				finish();
			}
		});
		task = new MyTask();
		//Http请求
		Log.d("-das-", page+"id"+mid);
		// With a non-empty search, the encoded search goes in the title parameter; otherwise title
		// is sent empty. Both requests ask for pagecount=1 and pass the encoded mid.
		if (search != null && !search.equals("")) {
			task.execute(HttpRequestUtil.server("http://203.0.113.1:8088/rest2/rest/query/applyPolicys?title=")+encodeParam(search)+"&pagecount=1&mid="+encodeParam(mid));
		} else {
			task.execute(HttpRequestUtil.server("http://203.0.113.1:8088/rest2/rest/query/applyPolicys?title=&pagecount=1&mid=")+encodeParam(mid));
		}
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	
	private class MyTask extends AsyncTask<String, Integer, String> {
		
		private String text;
		
		@Override
	    protected String doInBackground(String... urls) {
			try {
				HttpRequestUtil httpRequestUtil = new HttpRequestUtil(ZCFG_Xiangxi.this);
				String json = httpRequestUtil.putGet(urls[0]);
				if (json != null && json.startsWith("\uFEFF")) {
					json = json.substring(1);
				}
				JSONObject jsonObjectRoot = new JSONObject(json);
				JSONArray jsons = jsonObjectRoot.getJSONArray("data");
				for (int i=0;i<jsons.length();i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					// When several entries share the title, the last one wins; if none match, text
					// stays null.
					if (jobject.get("title").equals(title.getText().toString())) {
						text = jobject.getString("text");
					}
				}
			} catch (Exception e) {
				// Errors are only logged, leaving text null so onPostExecute shows the no-data
				// toast.
				e.printStackTrace();
			}
	        return null;	
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				//填充界面
				textinfo.setText(text);
				pdialog.dismiss();
				if (text == null) {
					Toast.makeText(ZCFG_Xiangxi.this, "没有获取到相关数据", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
