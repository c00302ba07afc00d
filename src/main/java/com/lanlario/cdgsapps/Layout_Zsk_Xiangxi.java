/*
 * Shows one knowledge-base answer. The title and id come from the launching extras, and the title
 * is shown at once. MyTask fetches entries by that id off the main thread, then on the main thread
 * dismisses the progress dialog and shows the text of the entry whose id equals the requested one.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 知识库问题的详细解答
 */
public class Layout_Zsk_Xiangxi extends Activity {
	private TextView textinfo;
	private TextView title;
	private ProgressDialog pdialog;
	/**
	 * Empty until onCreate reads the id extra; the background task compares each entry's id
	 * against it.
	 */
	private String mid = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zsk_xiangxi);
		SysApplication.getInstance().addActivity(this);
		title = (TextView) findViewById(R.id.zsk_xiangxi_title);
		textinfo = (TextView) findViewById(R.id.zsk_xiangxi_text);
		Bundle bundle = this.getIntent().getExtras();
		title.setText(bundle.getString("title"));
		//接收 id
		mid = bundle.getString("id");
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		//返回button，列表页面仍在
		Button btn_exit = (Button) findViewById(R.id.zsk_xiangxi_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyTask task = new MyTask();
		// The id is URL-encoded before it is appended, so characters such as & or spaces cannot
		// split the query.
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/applyFaqs?title=&pagecount=1&mid=")+Uri.encode(mid));
	}

	private class MyTask extends AsyncTask<String, Integer, String> {

		private String text;

		@Override
		protected String doInBackground(String... urls) {
			try {
				HttpRequestUtil httpRequestUtil = new HttpRequestUtil(Layout_Zsk_Xiangxi.this);
				String json = httpRequestUtil.putGet(urls[0]);
				if (json != null && json.startsWith("\uFEFF")) {
					json = json.substring(1);
				}
				JSONObject jsonObjectRoot = new JSONObject(json);
				JSONArray jsons = jsonObjectRoot.getJSONArray("data");
				for (int i=0;i<jsons.length();i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					// 取id相同的那一条
					if (jobject.getString("id").equals(mid)) {
						// When several entries match, the last one wins; when none match or the
						// request fails, text stays null and the view shows nothing.
						text = jobject.getString("text");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			//填充界面
			textinfo.setText(text);
		}
	}
}
