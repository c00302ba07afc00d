/*
 * Click handler that opens a date picker and writes the chosen date into the given TextView as
 * year-month-day, so the field is filled by picking rather than typing.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 只读日期时间框
 */
public  class TextCancalOnclick implements View.OnClickListener{
   /**
    * Captured once when the listener is built, so the dialog opens on that day rather than the day
    * of the click.
    */
   protected Calendar calendar=Calendar.getInstance();
   protected DatePickerDialog.OnDateSetListener onsetlisten;
   private TextView tx;
   private Activity app;
   public TextCancalOnclick(Activity app,TextView tx ){
		this.tx=tx;
		this.app=app;
	}
	public TextView getTx() {
	return tx;
	}
	public void setTx(TextView tx) {
		this.tx = tx;
	}
	public Activity getApp() {
		return app;
	}
	public void setApp(Activity app) {
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		onsetlisten=new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months start at 0, so 1 is added; there is no zero padding, so
					// month index 2 shows as "3".
					tx.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);						
				}
		};
		DatePickerDialog timedialog=new DatePickerDialog(app,onsetlisten, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
				timedialog.show();	
		
	}
  	
}
