/*
 * Collects feedback through a form with contact name, phone and message, and posts it as
 * URL-encoded fields to a server. A submit tap checks that no field is empty, shows a progress
 * dialog and runs upload on a new thread. When upload returns, an empty message goes to MyHander
 * on the main thread, which closes the dialog, shows success or failure from the isupload flag and
 * disables the submit button. The return button and the back key both start MainActivity and
 * finish this activity.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 界面-关于-反馈界面
 * 
 */
public class Layout_AppFk extends Activity {

	private Button btn_tj; // 提交事件
	private EditText lxr; // 联系人
	private EditText lxdh; // 联系电话
	private EditText yjfk; // 意见反馈

	private ProgressDialog pdialog;
	protected Handler myHandler;
	/**
	 * Set from the server reply and only logged.
	 */
	String statusType;

	/**
	 * Written by upload on the worker thread and read by MyHander after the message arrives.
	 */
	protected boolean isupload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this); // 将活动加入集合，进行统一管理

		setContentView(R.layout.layout_appfk); // 绑定布局文件

		lxr = (EditText) findViewById(R.id.appgk_lxr);
		lxdh = (EditText) findViewById(R.id.appfk_lxdh);
		yjfk = (EditText) findViewById(R.id.appfk_fkxx);
		btn_tj = (Button) findViewById(R.id.appfk_btn);

		// The handler is created on the main thread in onCreate, so handleMessage runs where
		// toasts and views can be touched.
		myHandler = new MyHander();

		Button btn_exit = (Button) findViewById(R.id.appfk_btn_fanhui); // 返回界面

		// 提交事件
		btn_tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is not trimmed, so fields that hold only spaces pass this check.
				if (lxr.getText().toString().isEmpty()
						|| lxdh.getText().toString().isEmpty()
						|| yjfk.getText().toString().isEmpty()) {

					Toast.makeText(Layout_AppFk.this, "输入项都不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// 网络访问，状态选择框
					pdialog = new ProgressDialog(Layout_AppFk.this);
					pdialog.setMessage("加载中...");
					pdialog.setIndeterminate(false);
					pdialog.setProgress(0);
					pdialog.show();
					// The network call runs off the main thread. The message is sent whether or
					// not upload succeeds, because upload catches every exception.
					new Thread(new Runnable() {

						@Override
						public void run() {
							upload();
							myHandler.sendMessage(new Message());
						}
					}).start();
				}
			}
		});

		// 退出，返回和销毁当前的activity
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(Layout_AppFk.this, MainActivity.class);
				startActivity(intent);
				Layout_AppFk.this.finish();
			}
		});

	}

	// 按back返回主界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		// After finishing, the key event is still passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	
	//通过网络，将反馈信息上传
	public void upload() {
		//发送参数
		HttpClient client = new DefaultHttpClient();
		// Besides the three user fields, the form always sends tablename ydyy_rjfk and bz "0".
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("tablename", "ydyy_rjfk"));
		formparams.add(new BasicNameValuePair("lxr", lxr.getText().toString()));
		formparams.add(new BasicNameValuePair("yjfk", yjfk.getText().toString()));
		formparams.add(new BasicNameValuePair("lxdh", lxdh.getText().toString()));
		formparams.add(new BasicNameValuePair("bz", "0"));
		
		//服务器路径
		HttpPost post=new HttpPost(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/FileUpload"));
		try {
			
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					"utf-8");
			post.addHeader("Accept",
					"text/javascript, text/html, application/xml, text/xml");
			post.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
			post.addHeader("Accept-Encoding", "identity");// 不解压，只收未压缩的回复
			post.addHeader("Connection", "Keep-Alive");
			post.addHeader("Cache-Control", "no-cache");
			post.addHeader("Content-Type",
					"application/x-www-form-urlencoded");
			post.setEntity(entity);

			HttpResponse response = client.execute(post);

			// The body is parsed as JSON only for HTTP 200, and any other code counts as failure.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

				JSONObject jsonObject = new JSONObject(
						EntityUtils.toString(response.getEntity()));
				statusType = jsonObject.getString("statusType");
				Log.d("=888=", "消息" + statusType);

				// A status of "1" sets isupload false, and any other status sets it true.
				if (jsonObject.getString("status").equals("1")) {
					isupload = false;
					pdialog.dismiss();
				} else {
					isupload = true;
					pdialog.dismiss();
				}
			} else {
				isupload = false;
			}
			// Shutdown is reached only when no exception was thrown above.
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			// On an exception isupload keeps its earlier value, which is false on the first
			// attempt.
			e.printStackTrace();
		}

	}

	private class MyHander extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 上传失败或出错时也关闭加载框
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
			}
			if (isupload) {
				Toast.makeText(Layout_AppFk.this, "反馈成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(Layout_AppFk.this, "反馈失败", Toast.LENGTH_SHORT)
						.show();
			}
			// The submit button is disabled after either outcome, so each activity instance sends
			// feedback once.
			btn_tj.setEnabled(false);
		}

	}
}
