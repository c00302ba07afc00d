/*
 * Collects a feedback text from the user and posts it, together with the taxpayer identifiers
 * taken from the launching intent's extras, to a server endpoint in a background task, then shows
 * the server's answer as a toast. onCreate copies the extras into fields once. Each button press
 * rebuilds the shared param list on the UI thread and starts a new MyTask, which reads that list
 * on the background thread.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提交意见反馈
 * 
 */
public class Layout_GZTS_YJFK extends Activity {
	protected EditText yjfk;// 意见反馈信息
	protected RadioGroup yjzj;
	protected CheckBox checkjx, checkbzts;
	/**
	 * Form fields for the POST body. The click handler fills this list and doInBackground reads
	 * it, and it is cleared before every submit.
	 */
	List<NameValuePair> param = new ArrayList<NameValuePair>();
	/** 点击选择或选中的纳税人识别号 **/
	protected String nsrsbh;
	protected String nsrdzdah;// 纳税人电子档案号
	protected String zchm;
	protected String sfxs = "1";
	protected String title;// 反馈标题
	protected String nsrmc;
	protected String tsxhdm;
	protected String xmzj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gzts_gzfk);
		SysApplication.getInstance().addActivity(this);
		yjfk = (EditText) findViewById(R.id.gzts_yjfk);
		Button btn_tj = (Button) findViewById(R.id.gzfk_qrbtn);
		// The launching intent must carry extras, or getExtras returns null here. Any missing key
		// leaves its field null, and that null is still added to the request.
		Bundle bundle = this.getIntent().getExtras();
		this.nsrsbh = bundle.getString("nsrsbh");
		this.nsrdzdah = bundle.getString("nsrdzdah");
		this.zchm = bundle.getString("jihuoma");
		this.title = bundle.getString("title");
		this.nsrmc = bundle.getString("nsrmc");
		this.tsxhdm = bundle.getString("tsxm_dm");
		this.xmzj = bundle.getString("xmzj");
		btn_tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty text is rejected; whitespace-only feedback is sent.
				if (yjfk.getText().toString().equals("")) {
					Toast.makeText(Layout_GZTS_YJFK.this, "意见和总结不能为空", Toast.LENGTH_SHORT).show();
				} else {
					param.clear();// 再次提交时不重复上次的字段
					param.add(new BasicNameValuePair("nsrsbh", nsrsbh));
					param.add(new BasicNameValuePair("nsrdzdah", nsrdzdah));
					param.add(new BasicNameValuePair("zchm", zchm));
					param.add(new BasicNameValuePair("title", title));
					param.add(new BasicNameValuePair("nsrmc", nsrmc));
					param.add(new BasicNameValuePair("tsxhdm", tsxhdm));
					param.add(new BasicNameValuePair("xmzj", xmzj));
					param.add(new BasicNameValuePair("yjfk", yjfk.getText().toString()));
					// A new task is created per click because an AsyncTask instance can be
					// executed only once.
					MyTask task = new MyTask();
					task.execute(HttpRequestUtil.server("http://192.168.1.109:8080/rest2/rest/query/addgztsfk"));
				}
			}
		});

	}

	private class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(Layout_GZTS_YJFK.this);
				String data = util.putPost(params[0], param);
				// 解析查询结果集中的json数据
				if (data != null && data.startsWith("\ufeff"))
					data = data.substring(1);
				Log.d("dsa", "c" + data);
				// The leading byte-order mark is stripped first because JSONObject would fail to
				// parse text starting with U+FEFF.
				JSONObject json = new JSONObject(data);// 把查询的json数据转换成jsonobjects
				// The array itself is not used, but the call throws if "data" is missing or not an
				// array, which sends control to the catch and the failure text.
				json.getJSONArray("data");
				return json.getString("statusType");

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached on any exception (network, empty reply, parse or missing key), so
			// onPostExecute shows this text.
			return "反馈失败";
		}

		@Override
		protected void onPostExecute(String result) {
			// 服务器答复"反馈成功"才算提交,否则显示答复或失败
			Toast.makeText(Layout_GZTS_YJFK.this, "反馈成功".equals(result) ? "反馈已提交" : result, Toast.LENGTH_SHORT).show();
		}

	}

}
