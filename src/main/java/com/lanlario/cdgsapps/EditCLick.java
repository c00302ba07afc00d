/*
 * Click handler that opens a date picker, accepts only dates after tomorrow, then asks the server
 * whether the chosen date is open before writing it into the target EditText. The picker callback
 * checks the date against a Time reset to now on each click. A valid date is formatted into dqsj,
 * and an AsyncTask fetches the answer off the UI thread and updates the field on completion. dqsj
 * is shared between callback and task, so the field shows the date formatted last.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 
 * 类功能描述 该类的主要作用是创建点击日期点击事件
 *
 *
 */
public class EditCLick implements View.OnClickListener {
	protected Activity app;
	protected DatePickerDialog.OnDateSetListener onsetlisten;
	protected EditText ksDate;
	/**
	 * Captured once at construction, so the picker opens on that date, not necessarily today.
	 */
	protected Calendar calendar = Calendar.getInstance();
	/**
	 * Last accepted date as yyyy-MM-dd, read later by onPostExecute.
	 */
	String dqsj = "";
	private boolean ifyx = false;
	
	/**
	 * Reset to the current moment on every click; all date checks compare against it.
	 */
	Time time = new Time();
	public Activity getApp() {
		return app;
	}

	public void setApp(Activity app) {
		this.app = app;
	}

	public EditText getKsDate() {
		return ksDate;
	}

	public void setKsDate(EditText ksDate) {
		this.ksDate = ksDate;
	}

	public EditCLick(Activity app, EditText edtext) {
		this.app = app;
		this.ksDate = edtext;

	}

	@Override
	public void onClick(View v) {
		time.setToNow();
		onsetlisten = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Log.d("-test-", "你选择的是" + year + "年" + (monthOfYear + 1)
						+ "yue" + dayOfMonth + "日");
				// maxnum is the length of the current month; a later month is refused only when
				// today is its last day and the pick is the 1st of the next month. E.g. on
				// December 31, 2023, January 1, 2024 gives 24288 on both sides of the month-index
				// test and is refused, while January 2 passes.
				int maxnum = time.getActualMaximum(Time.MONTH_DAY);
				// time.month and monthOfYear are both zero-based, so adding one to each leaves the
				// comparison unchanged.
				if (year == time.year && monthOfYear + 1 == time.month + 1
						&& dayOfMonth < time.monthDay) {
					Toast.makeText(app, "不能选择之前的日期", Toast.LENGTH_SHORT).show();
				} else if (year==time.year&&monthOfYear + 1 ==time.month + 1 && dayOfMonth <time.monthDay+2) {
					Toast.makeText(app, "不能选择今天或之前日期", Toast.LENGTH_SHORT).show();
				} else if (year==time.year&&monthOfYear + 1==time.month+1 && dayOfMonth>=time.monthDay+2) {
					// Zero-pads month and day: year 2024, monthOfYear 2, day 5 gives 2024-03-05.
					dqsj = year+"-" + ((monthOfYear + 1)>9 ? (monthOfYear + 1) : "0"+(monthOfYear+1))   + "-"
							+ (dayOfMonth > 9 ? dayOfMonth : "0"+dayOfMonth);
					MyTask my = new MyTask();
					my.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getyysqbool?yysj=") + dqsj);
				} else if (year>time.year||year==time.year&&monthOfYear>time.month) {
					
					// 今天是月末时，下月1日即明天
					if (time.monthDay<maxnum||dayOfMonth >= 2||year*12+monthOfYear>time.year*12+time.month+1) {
						
						dqsj = year+"-" + ((monthOfYear + 1)>9 ? (monthOfYear + 1) : "0"+(monthOfYear+1))   + "-"
								+ (dayOfMonth > 9 ? dayOfMonth : "0"+dayOfMonth);
						MyTask my = new MyTask();
						my.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getyysqbool?yysj=") + dqsj);
					} else {
						Toast.makeText(app, "不能选择今天或之前日期",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any earlier year, or an earlier month of this year.
					Toast.makeText(app, "您只能预约今天以后的日期",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		DatePickerDialog timedialog = new DatePickerDialog(app, onsetlisten,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		timedialog.show();
	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		String tishi = "";

		protected String doInBackground(String... params) {
			HttpRequestUtil access;
			try {
				access = new HttpRequestUtil(app);
				String jsonstringtemp = access.putGet(params[0]);
				// A leading byte-order mark is stripped first, since JSONObject would not parse
				// it.
				if (jsonstringtemp != null
						&& jsonstringtemp.startsWith("\uFEFF")) {
					jsonstringtemp = jsonstringtemp.substring(1);
				}
				JSONObject jsold = new JSONObject(jsonstringtemp);
				String tishiStr = jsold.getString("statusType");
				if (tishiStr == null) {
					tishi = "访问服务器失败";
				} else {
					tishi = jsold.getString("statusType");
				}
			} catch (Exception e) {

				// Failures leave tishi empty, which onPostExecute treats as a refusal.
				e.printStackTrace();
			}
			return null;

		}

		protected void onPostExecute(String result) {

			// Only this exact status text accepts the date; any other text, including the empty
			// default, is shown to the user and the field is overwritten with an invalid-date
			// message.
			if (tishi.equals("当前可以预约")) {
				ifyx = true;
				ksDate.setText(dqsj);
			} else {
				Toast.makeText(app, tishi, Toast.LENGTH_SHORT).show();
				ksDate.setText("当前选择的日期无效");
				ifyx = false;
			}
		}

	}
}
