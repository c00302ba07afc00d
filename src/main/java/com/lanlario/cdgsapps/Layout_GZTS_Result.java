/*
 * Shows the title and message of one risk notice fetched by xh, and lets the user send feedback on
 * it. MyTask also stores nsrdzdah, nsrmc, tsxm_dm, title, xmzj and xh from the response.
 * submitMessage sends these, so feedback sent before MyTask finishes goes out with those values
 * still unset. The button handler runs submitMessage on a worker thread and then messages
 * MyHander, which toasts statusType on the UI thread. The two checkboxes set sfxs to "1" or "0".
 * The follow-up button opens Layout_GztsYlfk with nsrsbh, xh and xmzj, passing xmzj as fxtsid.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 风险提示详细信息查看和查看风险提示的反馈意见类
 */
public class Layout_GZTS_Result extends Activity {
	// 风险提示主键
	protected String xh;
	// 企业识别号
	protected String nsrsbh;
	// 查询返回的企业识别号
	protected String nsrshb;
	// 企业名称
	protected String nsrmc;
	// 风险提示详情的标题
	protected String title;
	// 风险提示详情的内容
	protected TextView message;
	// 异常信息，固定内容
	protected TextView xxyc;
	// 外层布局
	protected LinearLayout ycxx_one;
	// 异常信息内容
	protected LinearLayout ycxx;
	// 现有的风险提示主题
	protected TextView gzts_result_title;
	// 提示项目代码
	protected String tsxm_dm;
	// 项目主键
	protected String xmzj;
	protected EditText xxfk;
	protected Handler myHandler;
	protected ProgressDialog pdialog;
	protected String nsrdzdah;

	/**
	 * Starts at "1", the value that checking check_jx sets.
	 */
	protected String sfxs = "1";
	protected CheckBox check_jx;
	protected CheckBox check_bzts;
	protected Button btn_fk;

	/**
	 * Stays empty until onCreate reads it from the stored user status.
	 */
	String jihuoma = "";
	// 反馈的结果:服务器答复的statusType,没有答复时为"反馈失败"
	String statusType;

	// 点击手机返回按钮时的操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("nsrsbh", nsrsbh);
			intent.setClass(Layout_GZTS_Result.this, Layout_GZTS.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gzts_result);

		SysApplication.getInstance().addActivity(this);

		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		myHandler = new MyHander();
		message = (TextView) findViewById(R.id.gzts_message);
		ycxx_one = (LinearLayout) findViewById(R.id.ycxx_one);
		gzts_result_title = (TextView) findViewById(R.id.gzts_title);
		xxfk = (EditText) findViewById(R.id.gzts_yjfk_s);
		// 对风险提示异常信息的控制
		xxyc = (TextView) findViewById(R.id.xxyc);
		ycxx = (LinearLayout) findViewById(R.id.ycxx);
		xxyc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each layout's visibility is flipped on its own, so two layouts that start in
				// opposite states stay opposite after every click.
				if (ycxx.getVisibility() == View.VISIBLE) {
					ycxx.setVisibility(View.GONE);
				} else {
					ycxx.setVisibility(View.VISIBLE);
				}

				if (ycxx_one.getVisibility() == View.VISIBLE) {
					ycxx_one.setVisibility(View.GONE);
				} else {
					ycxx_one.setVisibility(View.VISIBLE);
				}

			}
		});
		// 用户反馈业务处理
		check_jx = (CheckBox) findViewById(R.id.radio_lx);
		check_bzts = (CheckBox) findViewById(R.id.radio_fx);
		check_jx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only checking acts; unchecking leaves sfxs as it was. For example, check
				// check_bzts (sfxs "0"), then uncheck it: both boxes are clear and "0" is still
				// sent.
				if (isChecked) {
					sfxs = "1";
					check_bzts.setChecked(false);
				}
			}
		});

		// 返回到查看风险提示界面
		Button btn_exit = (Button) findViewById(R.id.gztsresult_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				intent.setClass(Layout_GZTS_Result.this, Layout_GZTS.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

		check_bzts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					check_jx.setChecked(false);
					sfxs = "0";
				}
			}
		});

		// 接受传递过来的参数
		Bundle bundle = this.getIntent().getExtras();
		// This local xh is only used to build the query URL and by the follow-up button; the field
		// xh that submitMessage sends is set by MyTask from the response.
		final String xh = bundle.getString("xh");
		nsrsbh = bundle.getString("nsrsbh");

		// 查看风险提示详情信息的反馈意见，页面跳转,和传递相关的参数
		Button btn_ylfk = (Button) findViewById(R.id.ylfkxx);
		btn_ylfk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Layout_GZTS_Result.this,
						Layout_GztsYlfk.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				// Still null if MyTask has not finished or found no entry.
				bundle.putString("fxtsid", xmzj);
				bundle.putString("xh", xh);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

		// 激活码
		CreateAndReadXml xml = new CreateAndReadXml(this);
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap = xml.readUserStatus();
		jihuoma = hashmap.get("jihuoma");

		// 查看风险提示详情的内容展示
		MyTask task = new MyTask();
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getgztsbyid?xh=")
				+ xh);

		btn_fk = (Button) findViewById(R.id.gzts_gzfkbtn);
		btn_fk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The POST runs off the UI thread; the message makes MyHander show the result on
				// the main thread afterwards.
				new Thread(new Runnable() {
					@Override
					public void run() {
						submitMessage();
						myHandler.sendMessage(new Message());
					}
				}).start();
			}
		});
	}

	/*
	 * 反馈信息传送处理
	 */
	public void submitMessage() {
		// Preset so that any failure below leaves the failure text for the toast.
		statusType = "反馈失败";
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("nsrsbh", nsrsbh));
			param.add(new BasicNameValuePair("nsrdzdah", nsrdzdah));
			param.add(new BasicNameValuePair("zchm", jihuoma));
			param.add(new BasicNameValuePair("title", title));
			param.add(new BasicNameValuePair("nsrmc", nsrmc));
			param.add(new BasicNameValuePair("tsxhdm", tsxm_dm));
			param.add(new BasicNameValuePair("xmzj", xmzj));
			param.add(new BasicNameValuePair("yjfk", xxfk.getText().toString()));
			param.add(new BasicNameValuePair("yfjl", sfxs));
			param.add(new BasicNameValuePair("bz", "0"));
			param.add(new BasicNameValuePair("gztsid", xh));
			HttpRequestUtil httpRequest = new HttpRequestUtil(
					Layout_GZTS_Result.this);
			String strbuffer = httpRequest
					.putPost(
							HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/addgztsfk"),
							param);
			if (strbuffer != null && strbuffer.startsWith("\uFEFF")) {
				strbuffer = strbuffer.substring(1);
			}
			// Throws if the response is null or has no statusType, which keeps the preset failure
			// text.
			statusType = new JSONObject(strbuffer).getString("statusType");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(Layout_GZTS_Result.this, statusType, Toast.LENGTH_SHORT).show();
			// The button is disabled only on this exact reply; any other reply leaves it enabled
			// for another try.
			if ("反馈成功".equals(statusType)) {
				btn_fk.setEnabled(false);
			}
		}
	}

	/*
	 * 查询风险提示详细信息
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil httpRequest = new HttpRequestUtil(
						Layout_GZTS_Result.this);
				String strbuffer = httpRequest.putGet(params[0]);
				if (strbuffer != null && strbuffer.startsWith("\uFEFF")) {
					strbuffer = strbuffer.substring(1);
				}
				JSONObject object = new JSONObject(strbuffer);
				JSONArray jsons = object.getJSONArray("data");

				// With several entries, the fields and the displayed text all end up holding the
				// last entry.
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("xh", jobject.getString("xh"));
					xh = jobject.getString("xh");
					hashmap.put("nsrdzdah", jobject.getString("nsrdzdah"));
					nsrdzdah = jobject.getString("nsrdzdah");
					hashmap.put("nsrsbh", jobject.getString("nsrsbh"));
					// Stored in nsrshb, so the nsrsbh received from the intent and used for
					// navigation is not replaced.
					nsrshb = jobject.getString("nsrsbh");
					hashmap.put("nsrmc", jobject.getString("nsrmc"));
					nsrmc = jobject.getString("nsrmc");
					hashmap.put("tsxm_dm", jobject.getString("tsxm_dm"));
					tsxm_dm = jobject.getString("tsxm_dm");
					hashmap.put("title", jobject.getString("title"));
					title = jobject.getString("title");
					hashmap.put("message", jobject.getString("message"));
					hashmap.put("xmzj", jobject.getString("xmzj"));
					xmzj = jobject.getString("xmzj");
					arraylist.add(hashmap);
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed even when the request failed; an empty arraylist leaves both text views
			// unchanged.
			pdialog.dismiss();
			for (int i = 0; i < arraylist.size(); i++) {
				HashMap<String, String> hashmap = arraylist.get(i);
				message.setText(hashmap.get("message").toString());
				gzts_result_title.setText(hashmap.get("title").toString());
			}
		}
	}
}
