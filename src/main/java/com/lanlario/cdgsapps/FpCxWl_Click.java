/*
 * Handles the tap on the six-field query button. When fpdm, fphm, fkdw, kpje and fwm are all
 * non-empty, it shows a progress dialog, builds a GET address from all six encoded values and runs
 * MyTask. MyTask parses statusType and the nested data arrays into two nine-slot arrays.
 * onPostExecute dismisses pdialog and starts WlFpCX_Result with them. Invalid input only shows a
 * toast.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class FpCxWl_Click implements View.OnClickListener {
	private EditText sbh, fpdm, fphm, fkdw, kpje, fwm;
	private Activity app;
	protected ProgressDialog pdialog;

	public Activity getApp() {
		return app;
	}

	public void setApp(Activity app) {
		this.app = app;
	}

	public FpCxWl_Click(Activity app, EditText sbh, EditText fpdm,
			EditText fphm, EditText fkdw, EditText kpje, EditText fwm) {
		this.app = app;
		this.sbh = sbh;
		this.fpdm = fpdm;
		this.fphm = fphm;
		this.fkdw = fkdw;
		this.kpje = kpje;
		this.fwm = fwm;
	}

	@Override
	public void onClick(View v) {
		// sbh is left out of this check, so an empty sbh is still sent as sbh= with no value.
		if (!(fpdm.getText().toString()).equals("")
				&& !(fphm.getText().toString()).equals("")
				&& !(fkdw.getText().toString()).equals("")
				&& !(kpje.getText().toString()).equals("")
				&& !(fwm.getText().toString()).equals("")) {
			pdialog = new ProgressDialog(app);
			pdialog.setTitle("加载中...");
			pdialog.setMessage("请稍候...");
			pdialog.setIndeterminate(false);
			pdialog.setProgress(0);
			pdialog.show();
			// Parameters are appended in the order sbh, fphm, fpdm, fkdw, kpje, fwm. Each value is
			// passed through Uri.encode so user text cannot add or split parameters.
			String fpurl = HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getfpcxjk?")
					+ "sbh="
					+ Uri.encode(sbh.getText().toString())
					+ "&fphm="
					+ Uri.encode(fphm.getText().toString())
					+ "&fpdm="
					+ Uri.encode(fpdm.getText().toString())
					+ "&fkdw="
					+ Uri.encode(fkdw.getText().toString())
					+ "&kpje="
					+ Uri.encode(kpje.getText().toString())
					+ "&fwm=" + Uri.encode(fwm.getText().toString());
			// Logs the whole request address, including every value the user typed.
			Log.d("=dwqe=", "发票号码"+fpurl);
			MyTask mytask = new MyTask();
			mytask.execute(fpurl);

		} else {
			Toast.makeText(app, "对不起、您的输入有误", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same pattern as the single-lookup task: doInBackground fills the fields, returns null, and
	 * onPostExecute reads the fields.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * Holds up to 9 entries per inner array. Each inner array writes again from index 0, so
		 * the last one wins. A 10th entry throws, and the failure is shown as 服务器异常.
		 */
		String[] con = new String[9];
		String[] values = new String[9];
		/**
		 * Starts empty. On success it is overwritten by statusType, and on any exception by 服务器异常.
		 */
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil requestutil = new HttpRequestUtil(app);
				String result = requestutil.putGet(params[0]);
				// strip a leading UTF-8 byte order mark
				if (result != null && result.startsWith("\ufeff")) {
					result = result.substring(1);
				}
				// A null or malformed reply throws here, skips all parsing, and leaves con and
				// values entirely null.
				JSONObject jsonobject = new JSONObject(result);

				// getString throws if statusType is absent. tishi then becomes 服务器异常, which
				// the result screen shows as a toast.
				tishi = jsonobject.getString("statusType");
				JSONArray jsonarray = jsonobject.getJSONArray("data");
				// Example: data [[t1..t9],[u1,u2]] ends with con = [u1,u2,t3,...,t9], because the
				// later inner array overwrites only its own indices.
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONArray jsons = jsonarray.getJSONArray(i);
					for (int j = 0; j < jsons.length(); j++) {
						JSONObject jbj = jsons.getJSONObject(j);
						con[j] = jbj.getString("title");
						values[j] = jbj.getString("value");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				tishi = "服务器异常";
			}

			return null;
		}

		/**
		 * Runs even when doInBackground failed; the next screen then toasts tishi 服务器异常.
		 */
		protected void onPostExecute(String result) {
			// pdialog must already exist; onClick assigns it before execute.
			pdialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(app, WlFpCX_Result.class);
			Bundle bundle = new Bundle();
			// The keys fptitle and fpvalue differ from the array_title and array_content keys used
			// by FpCxOne_Click, so each sender must stay paired with its own result activity.
			bundle.putString("datatishi", tishi);
			bundle.putStringArray("fptitle", con);
			bundle.putStringArray("fpvalue", values);
			intent.putExtras(bundle);
			app.startActivity(intent);
		}
	}
}
