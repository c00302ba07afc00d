/*
 * Handles the tap on the single lookup button: when both the fpdm and fphm fields hold text, it
 * shows a progress dialog and starts MyTask with a GET address built from the two values. MyTask
 * fetches and parses the reply on a background thread. On the UI thread it dismisses the dialog
 * and starts FpCx_Result with the status text and the title/value arrays in a Bundle. The pdialog
 * field links the two halves: onClick must create it before execute, because onPostExecute
 * dismisses it. If either field is empty, the click shows a toast and nothing else.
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

public class FpCxOne_Click implements View.OnClickListener {

	private EditText fpdm;
	private EditText fphm;
	private Activity app;
	/**
	 * Shared with MyTask. onClick assigns a new dialog on each valid click, and onPostExecute
	 * dismisses whichever dialog the field holds when it runs.
	 */
	protected ProgressDialog pdialog;

	public Activity getApp() {
		return app;
	}

	public void setApp(Activity app) {
		this.app = app;
	}

	public EditText getFpdm() {
		return fpdm;
	}

	public void setFpdm(EditText fpdm) {
		this.fpdm = fpdm;
	}

	public EditText getFphm() {
		return fphm;
	}

	public void setFphm(EditText fphm) {
		this.fphm = fphm;
	}

	public FpCxOne_Click(Activity app, EditText fpdm, EditText fphm) {
		this.app = app;
		this.fpdm = fpdm;
		this.fphm = fphm;
	}

	@Override
	public void onClick(View v) {

		// This only tests for empty text, so a field holding spaces passes and its spaces are
		// encoded into the query.
		if (!fpdm.getText().toString().equals("")
				&& !fphm.getText().toString().equals("")) {
			pdialog = new ProgressDialog(app);
			pdialog.setTitle("加载中....");
			pdialog.setMessage("请稍后...");
			pdialog.setIndeterminate(false);
			pdialog.setProgress(0);
			pdialog.show();
			Log.d("-t-", fpdm.getText() + "号码" + fphm.getText());
			MyTask mytask = new MyTask();
			// Uri.encode percent-escapes each value, so an & or space typed by the user cannot
			// split the query. fphm goes right after the base string returned by
			// HttpRequestUtil.server, then &fpdm is appended.
			mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getfpcx?fphm=")
					+ Uri.encode(fphm.getText().toString())
					+ "&fpdm=" + Uri.encode(fpdm.getText().toString()));

		} else {
			Toast.makeText(app, "对不起、您的输入有误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Results travel to onPostExecute through the fields below, not through the return value,
	 * which is null on every path.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * Holds up to 7 entries per inner array. Each inner array writes again from index 0, so
		 * only the last one's values remain. An 8th entry throws, and the failure is shown as
		 * 服务器异常.
		 */
		String[] array_title = new String[7];
		/**
		 * Pairs with array_title by index. FpCx_Result reads title[j] and value[j] together.
		 */
		String[] array_content = new String[7];
		/**
		 * Holds the statusType text on success or 服务器异常 on any exception. FpCx_Result builds the
		 * table only when this equals the literal text null.
		 */
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(app);
				String result = util.putGet(params[0]);
				// strip a leading UTF-8 byte order mark
				if (result != null && result.startsWith("\ufeff")) {
					result = result.substring(1);
				}
				// A null or non-JSON reply throws here and is handled by the catch, so the result
				// screen still opens.
				JSONObject jsonObject = new JSONObject(result);
				// get().toString() turns a JSON null into the text null. That is exactly the value
				// FpCx_Result treats as success, so a reply with statusType null shows the data.
				tishi = jsonObject.get("statusType").toString();
				JSONArray jsons = jsonObject.getJSONArray("data");
				Log.d("-dsa-", "" + jsons);
				// Example: data [[a,b,c],[d]] leaves array_title as [d,b,c,null,null,null,null],
				// because the second inner array overwrites only index 0.
				for (int i = 0; i < jsons.length(); i++) {
					JSONArray jsm = jsons.getJSONArray(i);
					for (int j = 0; j < jsm.length(); j++) {
						JSONObject jbj = jsm.getJSONObject(j);
						array_title[j] = jbj.getString("title");
						Log.d("-dsa-",array_title[j]+"");
						array_content[j] = jbj.getString("value");
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				tishi = "服务器异常";
			}
			return null;
		}

		/**
		 * Also runs after a failed request or parse. In that case the result screen gets tishi
		 * 服务器异常 and shows it as a toast.
		 */
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(app, FpCx_Result.class);
			Bundle bundle = new Bundle();
			// Always logs 7, the fixed array size, not the number of entries filled.
			Log.d("-dsa-", array_title.length + "");
			bundle.putString("datatishi", tishi);
			// Unfilled slots stay null and are sent as they are. The receiver loops over the full
			// array length.
			bundle.putStringArray("array_title", array_title);
			bundle.putStringArray("array_content", array_content);
			intent.putExtras(bundle);
			app.startActivity(intent);

		}

	}
}
