/*
 * Opens a date picker when clicked and writes the chosen date into timeEdtext as year-month-day. A
 * new listener and dialog are built on each click; the calendar field fixes the date the picker
 * starts on.
 */
package com.lanlario.cdgsapps;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class Fragment_FpCx_Body_DateClick implements View.OnClickListener {

	protected EditText timeEdtext;
	protected FragmentActivity app;
	/**
	 * Captured once when this listener is constructed. The picker therefore opens on that day, not
	 * on the day of the click, and is never moved to the last chosen date.
	 */
	protected Calendar calendar = Calendar.getInstance();
	protected DatePickerDialog.OnDateSetListener onsetlisten;
	protected DatePickerDialog timedialog;

	public Fragment_FpCx_Body_DateClick(FragmentActivity app,
			EditText timeEdtext) {
		this.app = app;
		this.timeEdtext = timeEdtext;
	}

	public FragmentActivity getApp() {
		return app;
	}

	public void setApp(FragmentActivity app) {
		this.app = app;
	}

	public EditText getTimeEdtext() {
		return timeEdtext;
	}

	public void setTimeEdtext(EditText timeEdtext) {
		this.timeEdtext = timeEdtext;
	}

	@Override
	public void onClick(View v) {
		onsetlisten = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear counts from 0, so 1 is added. Nothing is zero-padded: month index 0
				// with day 5 gives ...-1-5.
				timeEdtext.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);

			}
		};
		timedialog = new DatePickerDialog(app, onsetlisten,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		timedialog.show();
	}

}
