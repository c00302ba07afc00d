/*
 * Logs a taxpayer in. Once the id, activation code and password are all filled in, it shows a
 * dialog and runs MyTask, which sends the id and code to the server and keeps the last record in
 * the reply's data array. onPostExecute then takes exactly one branch: connection error, no match,
 * expired record or success. Only success calls saveLogin, which writes the login state, stores
 * the startup password and seeds the push tables, after which the screen finishes.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 纳税人登录界面：纳税人识别号、激活码和启动密码
 */
public class LoginActivity extends Activity {

	private EditText nsrsbh; // 纳税人识别号
	private EditText jihuoma; // 激活码
	private EditText password; // 启动密码
	private ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this); // 将活动加入集合，进行统一管理

		setContentView(R.layout.layout_login);

		nsrsbh = (EditText) findViewById(R.id.login_nsrsbh);
		jihuoma = (EditText) findViewById(R.id.login_jihuoma);
		password = (EditText) findViewById(R.id.login_password);
		Button btn_login = (Button) findViewById(R.id.login_btn);
		Button btn_exit = (Button) findViewById(R.id.login_btn_fanhui);

		// 登录事件
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three fields are required even though only the first two go to the server;
				// the password is saved locally in saveLogin.
				if (nsrsbh.getText().toString().isEmpty()
						|| jihuoma.getText().toString().isEmpty()
						|| password.getText().toString().isEmpty()) {
					Toast.makeText(LoginActivity.this, "输入项都不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// A new dialog is made for each attempt and dismissed in onPostExecute.
					pdialog = new ProgressDialog(LoginActivity.this);
					pdialog.setMessage("请稍后...");
					pdialog.setIndeterminate(false);
					pdialog.show();
					// 按纳税人识别号和激活码查询纳税人信息
					new MyTask().execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getnsrdlxx?nsrsbh=")
							+ Uri.encode(nsrsbh.getText().toString()) + "&jihuoma="
							+ Uri.encode(jihuoma.getText().toString()));
				}
			}
		});

		// 返回，销毁当前的activity
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 保存登录状态、启动密码，并为四张推送表各加一条开启的记录
	 */
	private void saveLogin(HashMap<String, String> user) {
		new CreateAndReadXml(this).createLoginState(user.get("nsrdzdah"),
				user.get("jihuoma"), user.get("nsrsbh"), user.get("nsrmc"));

		SharedPreferences settings = getSharedPreferences("kqmm", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The password goes into the kqmm preferences, a separate file from the mmkg preferences
		// that hold the home screen's password switch.
		editor.putString("password", password.getText().toString());
		editor.commit();

		// These four tables hold the per-taxpayer push switches; the home settings panel reads
		// three of them by nsrsbh.
		String[] tables = { "usertzgg", "userswtz", "userfxts", "usergzts" };
		for (String table : tables) {
			SqlliteCRUD sqllite = new SqlliteCRUD(this);
			Cursor cursor = sqllite.searchSql("select * from " + table
					+ " where nsrsbh=?", new String[] { user.get("nsrsbh") });
			// The query connection is closed before a separate SqlliteCRUD performs the insert.
			int count = cursor.getCount();
			cursor.close();
			sqllite.closeDb();
			// 已有记录的保留原来的开关状态
			if (count == 0) {
				// A row with status "true" is added only when none exists, so a repeat login
				// neither duplicates rows nor resets switches the user turned off.
				ContentValues cv = new ContentValues();
				cv.put("nsrsbh", user.get("nsrsbh"));
				cv.put("status", "true");
				new SqlliteCRUD(this).insertData(table, cv);
			}
		}
	}

	// 异步查询纳税人信息
	private class MyTask extends AsyncTask<String, Integer, String> {

		/**
		 * Stays null when the data array is empty; with several records each loop pass replaces
		 * it, so the last record is used.
		 */
		HashMap<String, String> user = null;
		/**
		 * Non-empty only after an exception, which lets onPostExecute tell a failure apart from a
		 * no-match result.
		 */
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(LoginActivity.this);
				String json = util.putGet(params[0]);
				if (json != null && json.startsWith("\ufeff")) {
					json = json.substring(1);
				}
				JSONObject jobj = new JSONObject(json);
				JSONArray jsons = jobj.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					user = new HashMap<String, String>();
					user.put("nsrdzdah", jobject.getString("nsrdzdah"));
					user.put("nsrsbh", jobject.getString("nsrsbh"));
					user.put("nsrmc", jobject.getString("nsrmc"));
					user.put("jihuoma", jobject.getString("jihuoma"));
					user.put("kybz", jobject.getString("kybz"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A half-filled record from a failed pass is discarded, so a failure never counts
				// as a match.
				user = null;
				tishi = "服务器连接失败,请稍后重试";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			if (!tishi.isEmpty()) {
				Toast.makeText(LoginActivity.this, tishi, Toast.LENGTH_SHORT).show();
			} else if (user == null) {
				Toast.makeText(LoginActivity.this, "纳税人识别号或激活码错误",
						Toast.LENGTH_SHORT).show();
			} else if (!user.get("kybz").equals("Y")) {
				// Any kybz value other than exactly "Y" is treated as expired.
				Toast.makeText(LoginActivity.this, "身份已过期", Toast.LENGTH_SHORT).show();
			} else {
				saveLogin(user);
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
