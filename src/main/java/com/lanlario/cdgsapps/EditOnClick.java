/*
 * Click handler that opens a date picker and writes whatever date is picked into the given
 * EditText, with no range check and no server call.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * 
 * 类功能描述 该类的主要作用是创建点击日期点击事件
 *
 *
 */
public class EditOnClick implements View.OnClickListener {
	protected Activity app;
	protected DatePickerDialog.OnDateSetListener onsetlisten;
	protected EditText ksDate;
	/**
	 * Taken once at construction, so the picker starts on that date rather than the day of the
	 * click.
	 */
	protected Calendar calendar = Calendar.getInstance();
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

	public EditOnClick(Activity app, EditText edtext) {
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
				
				
				// No zero padding, unlike EditCLick: March 5, 2024 becomes 2024-3-5.
				ksDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		};
		DatePickerDialog timedialog = new DatePickerDialog(app, onsetlisten,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		timedialog.show();
	}

}
